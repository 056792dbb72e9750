/*
 * Wraps the private preferences file named config, and every instance opens that same file. Writes
 * use apply, so they are saved in the background but seen at once by later reads, including reads
 * through new instances, such as the ones ToolUtils.token creates.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
