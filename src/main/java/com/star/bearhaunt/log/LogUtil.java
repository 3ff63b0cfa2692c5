/*
 * Writes non-empty messages to logcat under one fixed tag at WARN priority, so they still appear
 * where verbose and debug output is filtered out.
 */
package com.star.bearhaunt.log;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {
    private static String appTag = "Bear";
    private static int logLevel = Log.WARN;
    private static long lastLogTime;

    public static void log(String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Log.println(logLevel, appTag, log);
    }

}
