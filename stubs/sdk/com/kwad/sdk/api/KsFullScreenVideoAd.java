/**
 * Stand-in for a Kuaishou full-screen video: a show plays through on the main thread (start,
 * end, dismiss) and uses the ad up.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsFullScreenVideoAd {
    private boolean _enable = true;
    private FullScreenVideoAdInteractionListener _listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public boolean isAdEnable() {
        return _enable;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        _listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        _enable = false;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(_listener::onVideoPlayStart);
        handler.post(_listener::onVideoPlayEnd);
        handler.post(_listener::onPageDismiss);
    }
}
