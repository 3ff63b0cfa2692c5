/*
 * Persists the chosen shortcut value under the key shortcut in the private settings preferences
 * file. It writes synchronously with commit, so the returned boolean reports whether the write
 * reached storage.
 */
package com.star.bearhaunt.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsHelper {
    public static boolean saveShortcut(Context context, int shortcut) {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("shortcut", shortcut);
        return editor.commit();
    }
}
