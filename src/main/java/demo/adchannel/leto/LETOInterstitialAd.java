/*
 * Shows a LetoAdApi interstitial ad. _createAd gets a new interstitial object from _api and wires
 * its load, error, close, click and show callbacks to this instance. It runs at creation and again
 * after every close or error. loadAd and showAd advance the inherited _loadstate, _playstate and
 * _waitplay fields. Load errors skip the shared failure reporters and call the JS bridge directly.
 */
package demo.adchannel.leto;

import android.app.Activity;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.BaseInterstitialAd;
import demo.adchannel.interfaces.IInterstitialAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETOInterstitialAd extends BaseInterstitialAd implements IInterstitialAD {

    // 广告管理
    private LetoAdApi _api = null;
    // 广告
    private LetoAdApi.InterstitialAd _ad = null;

    public static LETOInterstitialAd creator(Activity activity, String id) {
        LETOInterstitialAd ad = new LETOInterstitialAd();
        ad.TAG = "LETOInterstitialAd(" + id + "):";
        ad._context = activity;
        ad._id = id;

        // 获得广告管理对象
        ad._api = new LetoAdApi(activity);
        // 添加广告回调函数
        _createAd(ad);

        ad._initState();

        return ad;
    }

    /**
     * Static with an explicit owner so that the callbacks capture the instance. Callers destroy
     * the previous object before calling it, as closeAd and the close and error callbacks do.
     */
    private static void _createAd(final LETOInterstitialAd ad) {
        ad._ad = ad._api.createInterstitialAd();
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onInterstitialAdLoaded(jsonObject);
            }
        });

        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onInterstitialAdVideoError(jsonObject);
            }
        });

        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onInterstitialAdClose(jsonObject);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onInterstitialAdClicked(jsonObject);
            }
        });

        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onInterstitialAdShow(jsonObject);
            }
        });
    }

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        // Delegates to closeAd, so destroying also leaves a fresh, unloaded ad object in place.
        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // Only state 0 starts a load. States 1 and 2 return without a request.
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

        // has() guards the lookup, so a missing "more" falls through to the normal path. For
        // {"more":1} the ad shows at once and skips the play and load checks below.
        if (info.has("more") && info.getInt("more") == 1)
        {
            _show();
            return;
        }

        // While playing, the call is logged and ignored.
        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");

            return;
        }

        if (_loadstate == 2) {
            _show();
        } else if (_loadstate == 1) {
            // _waitplay marks a pending show. If the load fails, onInterstitialAdVideoError then
            // answers the show callback instead of the load callback.
            _waitplay = true;
        } else if (_loadstate == 0) {
            _waitplay = true;
            _load();
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");
        _ad.show();

        toShow();
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        // Runs whether or not anything is playing, so every close throws away the current object,
        // loaded or not, and builds a new one.
        _ad.destroy();
        _createAd(this);

        toClose();
    }

    public void onInterstitialAdLoaded(JSONObject jsonObject) {
        Log.i(TAG, "onInterstitialAdLoaded:");
        adLoadedAndReady();
    }

    public void onInterstitialAdClicked(JSONObject jsonObject) {
        Log.i(TAG, "onInterstitialAdClicked:");
        adClick();
    }

    public void onInterstitialAdShow(JSONObject jsonObject) {
        Log.i(TAG, "onInterstitialAdShow:");

        // The SDK's show event counts as the ad's start.
        adStart(_id);
    }

    public void onInterstitialAdClose(JSONObject jsonObject) {
        Log.i(TAG, "onInterstitialAdClose:");
        // The shown object is replaced before anything is reported. adEnd is called before
        // adClose, so the end is reported first.
        _ad.destroy();
        _createAd(this);

        adEnd();
        adClose();
    }

    public void onInterstitialAdVideoError(JSONObject jsonObject) {
        Log.i(TAG, "onInterstitialAdVideoError:");
        _ad.destroy();
        _createAd(this);

        // Setting state 0 directly lets the next loadAd or showAd start a new load on the fresh
        // object.
        _loadstate = 0;
        // A failure after a show request clears the play and wait flags and answers the show
        // callback with 'error'. Otherwise the load callback gets 'fail'; for id "123" that is
        // hw_jsbridge_loadinterstitialback_123('fail').
        if (_waitplay) {
            _playstate = 0;
            _waitplay = false;
            SysMgr.getInst().runJS("hw_jsbridge_showinterstitialback_" + _id + "('error')");
        } else {
            SysMgr.getInst().runJS("hw_jsbridge_loadinterstitialback_" + _id + "('fail')");
        }
    }
}
