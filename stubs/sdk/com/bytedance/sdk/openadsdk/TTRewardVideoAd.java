/**
 * Stand-in for a CSJ (Pangle) reward video: carries the advertiser's info in the fields that
 * ADInfoGetUtils reads for SDK 3.3.0.x.
 */
package com.bytedance.sdk.openadsdk;

public class TTRewardVideoAd {
    private final BaseAd b;

    public TTRewardVideoAd(String appName, String packageName, String desc, String companyName) {
        b = new BaseAd(desc, new AppInfo(appName, packageName, companyName));
    }

    private static class BaseAd {
        private final String l;
        private final AppInfo p;

        BaseAd(String desc, AppInfo appInfo) {
            l = desc;
            p = appInfo;
        }
    }

    private static class AppInfo {
        private final String b;
        private final String c;
        private final String g;

        AppInfo(String appName, String packageName, String companyName) {
            b = appName;
            c = packageName;
            g = companyName;
        }
    }
}
