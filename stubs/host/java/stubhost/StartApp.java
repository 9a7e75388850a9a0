// The Android host stand-in for running the app on this machine: Robolectric plays the device. It starts the stub
// server, signs in as user 1 of the server's seed data with the device at a fixed location, opens the launcher
// screen, prints what it shows and saves it as target/start-screen.png. Run by the README's start command.
package stubhost;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.activity.AllProviderListing_;
import com.selveno.callamechanic_u.custom.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.ensureRunning();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> user = StubServer.ensureRunning().user("1");
        FastSave fastSave = FastSave.getInstance();
        fastSave.saveString("com.stringflixuser_id", "1");
        fastSave.saveString("com.stringflixuser_f_name", user.get("first_name"));
        fastSave.saveString("com.stringflixuser_l_name", user.get("last_name"));
        fastSave.saveString("com.stringflixuser_email", user.get("email"));
        fastSave.saveString("com.stringflixuser_mobile", user.get("phone"));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.0225);
        location.setLongitude(72.5714);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        Activity activity = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvProvider);
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }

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
