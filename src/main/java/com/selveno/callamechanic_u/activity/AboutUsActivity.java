package com.selveno.callamechanic_u.activity;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.selveno.callamechanic_u.R;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutUsActivity extends BaseActivity {

    /**
     * Stays null if the package lookup fails, and string concatenation then renders it as "null"
     * in the version row.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 (DAY) turns the default night mode off unless the current configuration is
        // already in day mode.
        simulateDayNight(0);
        Element adsElement = new Element();
        adsElement.setTitle(getResources().getString(R.string.advertise_with_us));

        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        setContentView(new AboutPage(this)
                .isRTL(false)
                .setDescription("We offer guidelines on recommended prices to give you an indication of what your job should actually cost, so that you don’t get ripped off. There are so many types of BabySitter you can find on this app.")
                .setImage(R.drawable.ic_logo)
                .addItem(new Element().setTitle(getResources().getString(R.string.version)+" "+version))
                .addItem(adsElement)
                .addGroup(getResources().getString(R.string.connect_with_us))
                .addEmail("contact@support-mail.example")
                .addWebsite("https://www.app-website.example/")
                .addPlayStore("com.selveno.callamechanic_u")
                .addItem(getCopyRightsElement())
                .create());
    }

    Element getCopyRightsElement() {
        Element copyRightsElement = new Element();
        // The copy_right resource must hold a format placeholder that accepts an int, because the
        // current calendar year is passed as the only argument.
        final String copyrights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyrights);
        copyRightsElement.setIconDrawable(R.drawable.about_icon_copy);
        copyRightsElement.setIconTint(R.color.about_item_icon_color);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        copyRightsElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(AboutUsActivity.this, copyrights, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightsElement;
    }

    /**
     * Maps a setting code to an AppCompat night mode: 0 for day, 1 for night, 3 to follow the
     * system. Any other code does nothing. A day or night request that already matches the current
     * mode also does nothing.
     */
    void simulateDayNight(int currentSetting) {
        final int DAY = 0;
        final int NIGHT = 1;
        final int FOLLOW_SYSTEM = 3;

        // Masking uiMode keeps only the night bits, so the result compares directly with
        // UI_MODE_NIGHT_NO and UI_MODE_NIGHT_YES.
        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentSetting == DAY
                && (currentNightMode != Configuration.UI_MODE_NIGHT_NO)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentSetting == NIGHT
                && (currentNightMode != Configuration.UI_MODE_NIGHT_YES)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (currentSetting == FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
