/*
 * Plays a Kuaishou full-screen video ad under the BaseFullVideo state fields. creator builds the
 * KsScene from the numeric id. loadAd and showAd start an SDK fetch, and its result arrives in
 * onFullScreenVideoAdLoad or onError. A fetched ad is reused for as long as isAdEnable holds, and
 * onPageDismiss drops it so that a later request fetches again. Playback events from the SDK are
 * passed to the inherited adStart, adEnd, adSkip, adClick and adClose reporters.
 */
package demo.adchannel.ks;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import demo.adchannel.BaseFullVideo;
import demo.sys.SysMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSFullVideo extends BaseFullVideo implements KsLoadManager.FullScreenVideoAdListener, KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    // 广告数据
    private KsFullScreenVideoAd _ad = null;

    // 广告场景配置
    private KsScene _adScene = null;

    public static KSFullVideo creator(Activity activity, String id) {
        KSFullVideo ad = new KSFullVideo();
        ad.TAG = "KSFullVideo(" + id + "):";
        ad._context = activity;
        ad._id = id;

        ad._adScene = new KsScene.Builder(Long.valueOf(id)).build();

        ad._initState();

        return ad;
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // A cached ad that is still enabled counts as loaded without another request. Otherwise
        // only state 0 starts a fetch.
        if (_ad != null && _ad.isAdEnable()) {
            _loadstate = 2;
        } else {
            if (_loadstate == 0) {
                _load();
            }
        }
    }

    @Override
    protected void _load() {
        Log.d(TAG, "_load");
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(_adScene, this);

        toLoad();
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");

        if (_ad != null && _ad.isAdEnable()) {
            _show();
        } else {
            if (_loadstate == 1) {
                // getBoolean throws JSONException if "wait" is missing. The JS side is told that
                // the ad is still loading.
                _waitplay = info.getBoolean("wait");
                SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('loading')");
            } else if (_loadstate == 0) {
                _waitplay = true;
                _load();
            }
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");
        // showLandscape(false) plays the video in portrait. The listener is set before showing so
        // that start, end and dismiss events reach this object.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();

        _ad.setFullScreenVideoAdInteractionListener(this);
        _ad.showFullScreenVideoAd(_context, videoPlayConfig);

        toShow();
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        // Only the first entry is used. On a null or empty list _ad is left unchanged, but
        // readiness is still reported.
        if (adList != null && adList.size() > 0) {
            _ad = adList.get(0);
        }

        adLoadedAndReady();
    }

    @Override
    public void onError(int code, String msg) {
        Log.i(TAG, "onRewardedVideoAdFailed:" + msg);

        // Failures after a show request are reported as show failures and all others as load
        // failures. The second field is always "0".
        if (_waitplay) {
            adShowFail("" + code, "0");
        } else {
            adLoadFail("" + code, "0");
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        adStart(_id);
    }

    @Override
    public void onVideoPlayEnd() {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        adEnd();
    }

    @Override
    public void onSkippedVideo() {
        Log.i(TAG, "onSkippedVideo");
        adSkip();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        // Player errors are always reported as show failures, with the extra code as the second
        // field.
        adShowFail("" + code, "" + extra);
    }

    @Override
    public void onPageDismiss() {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // Clearing _ad stops the isAdEnable checks in loadAd and showAd from reusing the ad that
        // has just played.
        _ad = null;

        adClose();
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        adClick();
    }
}
