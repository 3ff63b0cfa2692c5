// Stand-in for the Xiaomi ads SDK (not served by any registry): one ad position's worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String positionId);

    void recycle();
}
