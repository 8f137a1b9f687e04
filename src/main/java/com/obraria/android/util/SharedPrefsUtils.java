/*
 * Reads or writes one value in a named private preferences file. The typed getter or setter is
 * chosen from the runtime class of the default or the value.
 */
package com.obraria.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * Reads the stored value with the type of def (Boolean, Integer, else String).
     */
    public static Object getPreference(Context context, String file, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        }
        // Any other default is read as a string; a Long of 5 becomes "5". Reading a stored int
        // with a String default throws ClassCastException from SharedPreferences.
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void putPreference(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        editor.apply();
    }
}
