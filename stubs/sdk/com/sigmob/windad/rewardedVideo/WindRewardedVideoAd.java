/**
 * Stand-in for the Sigmob reward video manager: a load makes the placement ready on the main
 * thread; a show of a ready placement plays through (start, end, close with the reward) and uses
 * it up, and a show of one not ready is a play error.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {
    private static WindRewardedVideoAd _inst;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final Set<String> _ready = new HashSet<>();
    private WindRewardedVideoAdListener _listener;

    public static WindRewardedVideoAd sharedInstance() {
        if (_inst == null) {
            _inst = new WindRewardedVideoAd();
        }
        return _inst;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        _listener = listener;
    }

    public boolean isReady(String placementId) {
        return _ready.contains(placementId);
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
        String id = request.placementId;
        _handler.post(() -> {
            _ready.add(id);
            _listener.onVideoAdPreLoadSuccess(id);
            _listener.onVideoAdLoadSuccess(id);
        });
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        String id = request.placementId;
        if (!_ready.remove(id)) {
            _handler.post(() -> _listener.onVideoAdPlayError(WindAdError.ERROR_SIGMOB_AD_NOT_READY, id));
            return;
        }
        _handler.post(() -> _listener.onVideoAdPlayStart(id));
        _handler.post(() -> _listener.onVideoAdPlayEnd(id));
        _handler.post(() -> _listener.onVideoAdClosed(new WindRewardInfo(true), id));
    }
}
