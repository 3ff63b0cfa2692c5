/*
 * Forwards every ad lifecycle callback from the Mimo ad SDK to two sinks. One is a MiStat count
 * event keyed by the event id given at construction, with a fixed label for each callback. The
 * other is a log line through LogUtil. The event id is the only state kept, so the SDK may call
 * the callbacks in any order.
 */
package com.star.bearhaunt.ad;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.star.bearhaunt.log.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class AdEventListener implements MimoAdListener {
    /**
     * Serves both as the MiStat event id and as the log prefix, so giving each ad placement its
     * own listener keeps their counts and log lines apart.
     */
    private final String eventId;

    public AdEventListener(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onAdClick() {
        MiStatInterface.recordCountEvent(eventId, "Ad click");
        LogUtil.log(eventId + " onAdClick");
    }

    @Override
    public void onAdDismissed() {
        MiStatInterface.recordCountEvent(eventId, "Ad dismiss");
        LogUtil.log(eventId + " onAdDismissed");
    }

    @Override
    public void onAdFailed(String msg) {
        MiStatInterface.recordCountEvent(eventId, "Ad failed");
        LogUtil.log(eventId + " onAdFailed " + msg);
    }

    @Override
    public void onAdLoaded(int num) {
        MiStatInterface.recordCountEvent(eventId, "Ad loaded");
        LogUtil.log(eventId + " onAdLoaded " + num);
    }

    @Override
    public void onAdPresent() {
        MiStatInterface.recordCountEvent(eventId, "Ad present");
        LogUtil.log(eventId + " onAdPresent");
    }

    @Override
    public void onStimulateSuccess() {
        MiStatInterface.recordCountEvent(eventId, "Ad stimulate success");
        LogUtil.log(eventId + " onStimulateSuccess");
    }
}
