// Stand-in for the Xiaomi ads SDK (not served by any registry): keeps where a float ad would sit.
package com.miui.zeus.mimo.sdk.ad;

public class FloatAd {
    static int gravity;

    public static void setGravity(int gravity) {
        FloatAd.gravity = gravity;
    }
}
