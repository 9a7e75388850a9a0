package com.selveno.callamechanic_u.utills;

import android.content.Context;

/**
 * Created by BaseActivity for every screen; the stored values themselves live in FastSave.
 */
public class VPreferences {

    private final Context context;

    public VPreferences(Context context) {
        this.context = context;
    }
}
