/*
 * Starts MiPush registration with the application context; the outcome arrives later through the
 * XiaoMiPushReceiver callbacks.
 */
package com.star.bearhaunt.push;

import com.star.bearhaunt.App;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushRegister {
    public static void register() {
        MiPushClient.registerPush(App.getContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
    }
}
