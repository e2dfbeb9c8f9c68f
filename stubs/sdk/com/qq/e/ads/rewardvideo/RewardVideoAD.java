/**
 * Stand-in for a GDT reward video: carries the ad source JSON that the server sent in the fields
 * that ADInfoGetUtils reads for SDK 4.294.1164.
 */
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
    private final AdLoader c;

    public RewardVideoAD(String adSourceJson) {
        c = new AdLoader(new AdResponseInfo(new String[]{adSourceJson}));
    }

    private static class AdLoader {
        private final AdResponseInfo a;

        AdLoader(AdResponseInfo info) {
            a = info;
        }
    }

    private static class AdResponseInfo {
        private final String[] h;

        AdResponseInfo(String[] adSources) {
            h = adSources;
        }
    }
}
