/*
 * Checks behaviour shared across screens: the about page contents, no sending without a network,
 * handling of a failed request, logout when the server rejects the session, storing the device
 * location with a GPS prompt, and the slide transitions on start and restart. Tests change an
 * Android system service or the JVM's default proxy selector. They then build a screen and check
 * toasts, dialogs, stored preferences and the server's records.
 */
package com.selveno.callamechanic_u.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selveno.callamechanic_u.R;
import com.selveno.callamechanic_u.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SharedRulesTest extends ServerTestBase {

    /**
     * Depth-first search that returns the text of the first TextView found, or null when there is
     * none. The loop's instanceof check sends a view that is not a group straight to null.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void aboutPageShowsItsRowsAndTheCopyrightTapShowsTheYear() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about page's views come from the about-page library's layout, so that library's
        // resource ids are used here.
        assertTrue(text(a.findViewById(mehdi.sakout.aboutpage.R.id.description)).startsWith("We offer guidelines"));
        ImageView logo = a.findViewById(mehdi.sakout.aboutpage.R.id.image);
        assertEquals(R.drawable.ic_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        String copyright = "Copyright © " + Calendar.getInstance().get(Calendar.YEAR) + " Call A Mechanic";
        ViewGroup rows = a.findViewById(mehdi.sakout.aboutpage.R.id.about_providers);
        List<String> texts = new ArrayList<>();
        View copyrightRow = null;
        // Rows without any text are skipped, so the list holds only labelled rows, in screen
        // order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String t = text(rows.getChildAt(i));
            if (t != null) texts.add(t);
            if (copyright.equals(t)) copyrightRow = rows.getChildAt(i);
        }
        assertEquals(Arrays.asList("Version 3.1", "Advertise with us", "Connect with us", "Contact us",
                "Visit our website", "Rate us on the Play Store", copyright), texts);
        copyrightRow.performClick();
        assertEquals(copyright, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConnectionNothingIsSentAndNoInternetShows() {
        // With no active network, tapping update is expected to stop at a toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserProfileActivity_ a = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
        a.edtFanme.setText("Rakesh");
        a.txtUpdate.performClick();
        assertEquals(string(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // No progress dialog and an unchanged first name show the check happens before any request
        // is made.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Ravi", server.user("1").get("first_name"));
    }

    @Test
    public void aFailedRequestHidesTheProgressAndSaysSomethingWentWrong() throws Exception {
        // the server is made unreachable for the app's own client: every connection goes to a closed port
        int closed;
        // Binding port 0 gets a free port. Closing the socket leaves nothing listening there, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The previous selector is kept so the finally block can restore it and later code reaches
        // the server again.
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is routed through an HTTP proxy on that closed port.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
            }

            // Left empty, since nothing needs to happen when a connection through the proxy fails.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            UserProfileActivity_ a = Robolectric.buildActivity(UserProfileActivity_.class).setup().get();
            a.edtFanme.setText("Rakesh");
            a.txtUpdate.performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            // After the error toast, the progress dialog must be gone and the update button
            // enabled again.
            waitForToast(string(R.string.something_went_wrong));
            assertFalse(progress.isShowing());
            assertTrue(a.txtUpdate.isEnabled());
        } finally {
            ProxySelector.setDefault(before);
        }
        // Runs after the proxy is restored, so this read reaches the server and shows the failed
        // update changed nothing.
        assertEquals("Ravi", server.user("1").get("first_name"));
    }

    @Test
    public void aSessionTheServerDoesNotKnowIsLoggedOut() throws Exception {
        // Signs in with an id that has no user on the server.
        signInAs("9");
        BookAppointmentActivity_ a = Robolectric.buildActivity(BookAppointmentActivity_.class).setup().get();
        waitFor(a::isFinishing);
        // The saved user id and first name are reset to empty strings, and the progress dialog is
        // dismissed.
        assertEquals("", fastSave.getString("com.stringflixuser_id"));
        assertEquals("", fastSave.getString("com.stringflixuser_f_name"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theDeviceLocationIsStoredAndWithLocationOffAnAlertShowsAndZeroIsSent() throws Exception {
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        // With location available, the stored coordinates hold the device location and no alert is
        // shown.
        assertEquals("23.0225", fastSave.getString("com.stringflixcurr_lat"));
        assertEquals("72.5714", fastSave.getString("com.stringflixcurr_lng"));
        assertNull(ShadowDialog.getLatestDialog());

        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the listing screen shows the settings alert and stores 0.0
        // for both coordinates.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AllProviderListing_ a = Robolectric.buildActivity(AllProviderListing_.class).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(alert.isShowing());
        assertEquals("GPS settings", shadowOf(alert).getTitle().toString());
        assertEquals("0.0", fastSave.getString("com.stringflixcurr_lat"));
        assertEquals("0.0", fastSave.getString("com.stringflixcurr_lng"));
        waitFor(() -> a.rvProvider.getChildCount() > 0);
        // Providers are still requested with the 0.0 coordinates, which changes the distances and
        // so the nearest row.
        assertEquals("Suresh Desai", text(a.rvProvider.getChildAt(0).findViewById(R.id.txtVendorName)));
        assertEquals("8223.69 Km", text(a.rvProvider.getChildAt(0).findViewById(R.id.txtDistance)));
        // The positive button opens the system location settings.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void screensSlideInFromTheLeftAndOnLaterStartsFromTheRight() {
        ActivityController<AboutUsActivity> c = Robolectric.buildActivity(AboutUsActivity.class).setup();
        ShadowActivity s = shadowOf(c.get());
        assertEquals(R.anim.anim_slide_in_left, s.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_left, s.getPendingTransitionExitAnimationResourceId());
        // After going through stop and restart, the screen uses the right-hand transition pair
        // instead of the left-hand pair set on the first start.
        c.pause().stop().restart().start();
        assertEquals(R.anim.anim_slide_in_right, s.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_right, s.getPendingTransitionExitAnimationResourceId());
    }
}
