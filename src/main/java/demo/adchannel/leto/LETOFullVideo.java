/*
 * Plays a LetoAdApi full-screen video under the BaseFullVideo state fields. creator creates one
 * video object and registers load, error, close and click callbacks that forward to this instance.
 * Unlike the other Leto ads here, that object is never replaced. loadAd and showAd move through
 * the inherited _loadstate, and only state 0 starts _ad.load(). The callbacks report readiness,
 * failures, clicks and closing through the inherited reporters.
 */
package demo.adchannel.leto;

import android.app.Activity;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.BaseFullVideo;
import demo.adchannel.interfaces.IFullScreenAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETOFullVideo extends BaseFullVideo implements IFullScreenAD {

    // 广告管理
    private LetoAdApi _api = null;
    // 广告
    private LetoAdApi.FullVideo _ad = null;

    public static LETOFullVideo creator(Activity activity, String id) {
        // final lets the anonymous callbacks below capture ad.
        final LETOFullVideo ad = new LETOFullVideo();
        ad.TAG = "LETOFullVideo(" + id + "):";
        ad._context = activity;
        ad._id = id;

        // 获得广告管理对象
        ad._api = new LetoAdApi(activity);
        // 添加广告回调函数
        ad._ad = ad._api.createFullVideoAd();

        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onFullScreenVideoAdLoad(jsonObject);
            }
        });

        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onError(jsonObject);
            }
        });

        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onPageDismiss(jsonObject);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onAdClicked(jsonObject);
            }
        });


        ad._initState();

        return ad;
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // Only state 0 starts a load. States 1 and 2 leave the current request or loaded ad in
        // place.
        if (_loadstate == 2) {
            return;
        }
        if (_loadstate == 0) {
            _load();
        }
    }

    @Override
    protected void _load() {
        Log.d(TAG, "_load");

        _ad.load();

        toLoad();
    }

    @Override
    public void showAd(JSONObject info) throws JSONException {
        Log.d(TAG, "showAd");

        // Readiness here is judged by _loadstate alone, not by a check on the ad object as in the
        // Kuaishou video classes.
        if (_loadstate == 2) {
            _show();
        } else {
            if (_loadstate == 1) {
                // getBoolean throws JSONException if "wait" is missing; with wait the video shows
                // once loaded.
                _waitplay = info.getBoolean("wait");
                SysMgr.getInst().runJS("hw_jsbridge_showfullscreenvideoback_" + _id + "('loading')");
            } else if (_loadstate == 0) {
                // A show asked for before any load both starts the load and marks it to be shown.
                _waitplay = true;
                _load();
            }
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");
        // Shows the single video object created in creator.
        _ad.show();

        toShow();
    }

    public void onFullScreenVideoAdLoad(JSONObject jsonObject) {
        Log.i(TAG, "onRewardedVideoAdLoaded");

        // The callback JSON is ignored, and only readiness is reported.
        adLoadedAndReady();
    }

    public void onError(JSONObject jsonObject) {
        Log.i(TAG, "onRewardedVideoAdFailed:");
        // The callback JSON is not read, so both fields are "0". _waitplay decides between show
        // failure and load failure.
        if (_waitplay) {
            adShowFail("0", "0");
        } else {
            adLoadFail("0", "0");
        }
    }

    public void onSkippedVideo() {
        Log.i(TAG, "onSkippedVideo");
        adSkip();
    }

    public void onPageDismiss(JSONObject jsonObject) {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // Only reports the close. _ad is neither cleared nor recreated.
        adClose();
    }

    public void onAdClicked(JSONObject jsonObject) {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        // Click events are reported without reading the callback JSON.
        adClick();
    }
}
