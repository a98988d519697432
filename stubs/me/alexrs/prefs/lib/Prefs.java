// Stand-in for the Prefs library (me.alexrs.prefs.lib.Prefs): typed reads and writes over the
// app's default SharedPreferences.
package me.alexrs.prefs.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {
    private final SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
