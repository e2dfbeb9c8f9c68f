/**
 * Stand-in for the Kuaishou SDK's load manager: every load succeeds with one ad, answered on the
 * main thread.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    /**
     * Ignores the scene and never calls onError; unlike the real SDK, which can fail to load,
     * every load answers with one new ad.
     */
    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        _handler.post(() -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd())));
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        _handler.post(() -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        _handler.post(() -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene.posId))));
    }
}
