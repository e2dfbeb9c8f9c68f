/**
 * Stand-in for a Kuaishou reward video: a show plays through on the main thread (start, reward
 * verify, end, dismiss) and uses the ad up. Carries the advertiser's info in the fields that
 * ADInfoGetUtils reads.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsRewardVideoAd {
    private final AdTemplate b;
    private boolean _enable = true;
    private RewardAdInteractionListener _listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        b = new AdTemplate(posId);
    }

    public boolean isAdEnable() {
        return _enable;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        _listener = listener;
    }

    /**
     * Ignores the activity and the config and shows nothing; it only marks the ad as used and
     * posts the callbacks, where the real SDK plays a video.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        _enable = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(_listener::onVideoPlayStart);
        handler.post(_listener::onRewardVerify);
        handler.post(_listener::onVideoPlayEnd);
        handler.post(_listener::onPageDismiss);
    }

    private static class AdTemplate {
        private final AdBaseInfo adBaseInfo;

        AdTemplate(long posId) {
            adBaseInfo = new AdBaseInfo(posId);
        }
    }

    private static class AdBaseInfo {
        private final String adDescription;
        private final String appPackageName;
        private final String appName;
        private final String productName;

        /**
         * Fixed values made from posId, with an empty app name, in place of the server's
         * advertiser data.
         */
        AdBaseInfo(long posId) {
            adDescription = "ks ad " + posId;
            appPackageName = "com.kwad.demo.ad" + posId;
            appName = "";
            productName = "KS App " + posId;
        }
    }
}
