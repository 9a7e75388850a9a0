/*
 * Static helpers for connectivity, logout and logging of the stored push token. The stored state
 * lives in FastSave, not in this class.
 */
package com.selveno.callamechanic_u.utills;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selveno.callamechanic_u.custom.FastSave;

public class Utility {

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection, so the result is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Ends the stored session and closes the screens of the task.
    public static void doLogout(Context context) {
        FastSave.getInstance().clearSession();
        // With a context that is not an Activity, the session is cleared but no screen closes.
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
    }

    public static void displayFirebaseRegId(Context context) {
        VLogger.infoLog("Firebase reg id: " + FastSave.getInstance().getString("com.stringflixreg_id"));
    }
}
