// Stand-in for the Xiaomi statistics SDK (not served by any registry). There is no statistics
// server: each record goes to Android's log under the tag "MiStat".
package com.xiaomi.mistatistic.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class MiStatInterface {
    private static final String TAG = "MiStat";

    public static void recordCountEvent(String category, String key) {
        Log.i(TAG, "event " + category + ": " + key);
    }

    public static void recordPageStart(Context context, String pageName) {
        Log.i(TAG, "page start " + pageName);
    }

    public static void recordPageEnd() {
        Log.i(TAG, "page end");
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
