/**
 * Stand-in for TopOn's ad info: the network that filled the ad, its placement, and the adapter
 * holding the network's ad in the field that network's adapter uses (GDT 8: a, CSJ 15: e, KS 28: b).
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final int mNetworkFirmId;
    private final String mNetworkPlacementId;
    private final Adapter mBaseAdapter;

    public ATAdInfo(int networkFirmId, String networkPlacementId, Object networkAd) {
        mNetworkFirmId = networkFirmId;
        mNetworkPlacementId = networkPlacementId;
        mBaseAdapter = new Adapter(networkFirmId, networkAd);
    }

    public int getNetworkFirmId() {
        return mNetworkFirmId;
    }

    public String getNetworkPlacementId() {
        return mNetworkPlacementId;
    }

    private static class Adapter {
        private Object a;
        private Object e;
        private Object b;

        Adapter(int networkFirmId, Object ad) {
            if (networkFirmId == 8) {
                a = ad;
            } else if (networkFirmId == 15) {
                e = ad;
            } else if (networkFirmId == 28) {
                b = ad;
            }
        }
    }
}
