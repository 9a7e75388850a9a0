package com.selveno.callamechanic_u.custom;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store for the session values, kept in SharedPreferences so they survive restarts.
 * App.onCreate calls init once; getInstance returns that one instance.
 */
public class FastSave {

    private static final String PREFS_NAME = "callamechanic_u";
    private static FastSave instance;

    private final SharedPreferences preferences;

    private FastSave(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new FastSave(context);
    }

    public static FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(Context) was not called");
        }
        return instance;
    }

    // An unset key reads as "", since callers compare the result with equalsIgnoreCase("").
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    // Removes every stored key (used on logout).
    public void clearSession() {
        preferences.edit().clear().apply();
    }
}
