package com.valnoria.motoroto.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Preference {

    private final SharedPreferences preferences;

    private Preference(Context context) {
        preferences = context.getSharedPreferences("motoroto", Context.MODE_PRIVATE);
    }

    public static Preference getInstance(Context context) {
        return new Preference(context);
    }

    /** True when the portal is to open in an outside browser. */
    public boolean getCheckBoxStatus() {
        return preferences.getBoolean("checkBoxStatus", false);
    }
}
