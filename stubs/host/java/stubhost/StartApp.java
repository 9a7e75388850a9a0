// The Android host stand-in for running the app on this machine: Robolectric plays the device. Through
// ServerTestBase it starts the stub server, signs in as user 1 of the server's seed data with the device at a fixed
// location, then it opens the launcher screen, prints what it shows and saves it as target/start-screen.png. Run by
// the README's start command.
package stubhost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;
import com.selveno.callamechanic_u.activity.AllProviderListing_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvProvider);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + ((TextView) activity.findViewById(R.id.txtTitle)).getText()
                + " (device at 23.0225, 72.5714)");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(" - " + texts(list.getChildAt(i)));
        }
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved as target/start-screen.png");
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder line = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    line.append(line.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return line.toString();
    }
}
