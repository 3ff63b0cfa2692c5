/*
 * Shows short toasts through one shared Toast built from the application context. Later calls
 * reuse it via setText, so a new message replaces the visible one instead of queueing behind it;
 * null or empty text is ignored.
 */
package com.star.bearhaunt.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.star.bearhaunt.App;

/**
 * Description:
 * Toast message
 */

public class ToastUtil {
    private static Toast toast;

    public static void show(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            displayToast(txt);
        }
    }

    private static void displayToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();

    }
}
