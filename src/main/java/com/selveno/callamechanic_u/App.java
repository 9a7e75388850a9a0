package com.selveno.callamechanic_u;

import android.app.Application;

import com.selveno.callamechanic_u.custom.FastSave;

/**
 * Named in the manifest, so FastSave gets its Context once, before any screen runs.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
