/*
 * Each test starts from the same state: the server reset, FastSave filled for a user, fine
 * location granted, and a GPS fix set. Subclasses switch user with signInAs. They poll with
 * waitFor, because request callbacks run only when the main looper is pumped.
 */
package com.selveno.callamechanic_u;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.selveno.callamechanic_u.custom.FastSave;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tests run the app's screens against the stub server on 127.0.0.1, freshly seeded, signed in as user 1 with the
 * device's location on at (23.0225, 72.5714).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StubServer server;
    protected FastSave fastSave;

    @Before
    public void signIn() {
        // reset restores the seed, so addresses or bookings written by an earlier test don't show
        // up.
        server = StubServer.ensureRunning();
        server.reset();
        fastSave = FastSave.getInstance();
        signInAs("1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(23.0225);
        location.setLongitude(72.5714);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Copies the server's record for the user into the FastSave keys the screens read. For an id
     * the server doesn't know, such as "99", the id is still stored, with empty name, email and
     * mobile.
     */
    protected void signInAs(String userId) {
        Map<String, String> user = server.user(userId);
        fastSave.saveString("com.stringflixuser_id", userId);
        fastSave.saveString("com.stringflixuser_f_name", user == null ? "" : user.get("first_name"));
        fastSave.saveString("com.stringflixuser_l_name", user == null ? "" : user.get("last_name"));
        fastSave.saveString("com.stringflixuser_email", user == null ? "" : user.get("email"));
        fastSave.saveString("com.stringflixuser_mobile", user == null ? "" : user.get("phone"));
    }

    /** Runs the main looper until the condition holds: requests are answered on Retrofit's own threads. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with a 20 ms sleep each, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            // The looper is idled first, so callbacks posted from request threads run before the
            // condition is checked.
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    protected void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
