package com.obronia.nicepicture.housewallpapers;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Applies the default values of res/xml/commanders.xml to the "commanders" preferences once, when
 * the app starts. Keys that are already stored keep their values.
 */
public class defaults extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.setDefaultValues(this, "commanders", MODE_PRIVATE, R.xml.commanders, false);
    }
}
