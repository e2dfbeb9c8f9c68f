/*
 * Plays a Kuaishou rewarded video ad under the BaseRewardVideo state fields. creator builds the
 * KsScene from the numeric id. loadAd and showAd start an SDK fetch, and its result arrives in
 * onRewardVideoAdLoad or onError. A fetched ad is reused while isAdEnable holds and is dropped on
 * dismissal. Playback events are passed to the inherited reporters: the reward comes from
 * onRewardVerify, and ad details are reported once playback starts.
 */
package demo.adchannel.ks;

import android.app.Activity;
import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import demo.adchannel.BaseRewardVideo;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.sys.SysMgr;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KSRewardVideo extends BaseRewardVideo implements KsLoadManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {

    // 广告数据
    private KsRewardVideoAd _ad = null;

    // 广告场景配置
    private KsScene _adScene = null;

    public static KSRewardVideo creator(Activity activity, String id) {
        KSRewardVideo ad = new KSRewardVideo();
        ad.TAG = "KSRewardVideo(" + id + "):";
        ad._context = activity;
        ad._id = id;

        ad._adScene = new KsScene.Builder(Long.valueOf(id)).build();

        ad._initState();

        return ad;
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // An enabled cached ad is marked loaded without a request. Otherwise only state 0 starts a
        // fetch.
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
        KsAdSDK.getLoadManager().loadRewardVideoAd(_adScene, this);

        toLoad();
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");

        // Stored before any branch, so it is set even when the show is deferred.
        _info = info;

        if (_ad != null && _ad.isAdEnable()) {
            _show();
        } else {
            if (_loadstate == 1) {
                // getBoolean throws JSONException if "wait" is missing. The JS side then receives
                // 'loading' on its show callback.
                _waitplay = info.getBoolean("wait");
                SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('loading')");
            } else if (_loadstate == 0) {
                _waitplay = true;
                _load();
            }
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");
        // Portrait playback. The listener is set before showing so that reward and dismiss events
        // reach this object.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();

        _ad.setRewardAdInteractionListener(this);
        _ad.showRewardVideoAd(_context, videoPlayConfig);

        toShow();
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        // Takes the first entry. A null or empty list leaves _ad unchanged but still reports
        // readiness.
        if (adList != null && adList.size() > 0) {
            _ad = adList.get(0);
        }

        adLoadedAndReady();
    }

    @Override
    public void onError(int code, String msg) {
        Log.i(TAG, "onRewardedVideoAdFailed:" + msg);

        // The SDK message is passed on as the second field, and _waitplay picks between show
        // failure and load failure.
        if (_waitplay) {
            adShowFail("" + code, msg);
        } else {
            adLoadFail("" + code, msg);
        }
    }

    @Override
    public void onVideoPlayStart() {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        adStart(_id);

        // After the start is reported, this reports details of the playing ad, which
        // ADInfoGetUtils builds from the ad object and the id passed twice.
        adPkgName(ADInfoGetUtils.GetAdInfo_KS(_ad, _id, _id));
    }

    @Override
    public void onVideoPlayEnd() {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        adEnd();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        adShowFail("" + code, "" + extra);
    }

    @Override
    public void onPageDismiss() {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // Clearing _ad stops the played ad from being reused by the isAdEnable checks.
        _ad = null;

        adClose();
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        adClick();
    }

    @Override
    public void onRewardVerify() {
        Log.i(TAG, "onReward");
        // The reward is reported only from this callback, separately from adEnd.
        adReward(_id);
    }
}
