// Stand-in for the Xiaomi ads SDK (not served by any registry): the ad callbacks.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdLoaded(int num);

    void onAdPresent();

    void onStimulateSuccess();
}
