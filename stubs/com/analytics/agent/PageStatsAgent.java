// Stand-in for the page-statistics agent (not served by any registry): each page event goes to
// Android's log under the tag "PageStats".
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class PageStatsAgent {
    private static final String TAG = "PageStats";

    public static void onResume(Context context) {
        Log.i(TAG, context.getClass().getName() + " resume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, context.getClass().getName() + " pause");
    }
}
