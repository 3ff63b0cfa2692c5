// Stand-in for the Xiaomi ads SDK (not served by any registry). There is no ad server here, so
// every request fails on the main looper, naming its position id, and no ad is ever shown.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener, final AdType type) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new IAdWorker() {
            @Override
            public void loadAndShow(final String positionId) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("no ad server for " + type + " position " + positionId);
                    }
                });
            }

            @Override
            public void recycle() {
                handler.removeCallbacksAndMessages(null);
            }
        };
    }
}
