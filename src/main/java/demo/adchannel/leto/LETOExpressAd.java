/*
 * Shows a feed ad through the LetoAdApi SDK. _createAd asks the API for a feed ad object and wires
 * its load, error, click and show callbacks back to this instance. It runs at creation and again
 * whenever an object is destroyed after playing or failing. loadAd and showAd drive the inherited
 * _loadstate and _waitplay fields. The callbacks report through adLoadedAndReady, adStart,
 * adClick, adShowFail and adLoadFail.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.BaseExpressAd;
import demo.adchannel.interfaces.IExpressAD;

import org.json.JSONObject;

public class LETOExpressAd extends BaseExpressAd implements IExpressAD {

    // 广告管理
    private LetoAdApi _api = null;
    private LetoAdApi.FeedAd _ad = null;

    public static LETOExpressAd creator(Context context, String id) {
        LETOExpressAd ad = new LETOExpressAd();
        ad.TAG = "LETOExpressAd(" + id + "):";
        ad._context = context;
        ad._id = id;

        // _api must exist before _createAd, which uses it to build the feed ad.
        ad._api = new LetoAdApi(context);

        _createAd(ad);

        ad._initState();

        return ad;
    }

    /**
     * Static and given the owner explicitly, so that the callbacks capture ad and report to the
     * instance that holds this feed ad. Each new feed object gets its own set of callbacks.
     */
    private static void _createAd(final LETOExpressAd ad) {
        ad._ad = ad._api.createFeedAd(null);

        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onNativeAdLoaded();
            }
        });

        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onNativeAdLoadFail(jsonObject);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onAdClicked(jsonObject);
            }
        });

        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback() {
            @Override
            public void onApiEvent(JSONObject jsonObject) {
                ad.onAdImpressed(jsonObject);
            }
        });
    }

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        // Only delegates to closeAd, so a playing ad is hidden, replaced and reloaded here as
        // well.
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
    public void showAd(int param, JSONObject info) {
        Log.d(TAG, "showAd");
        _param = param;

        if (_loadstate == 2) {
            _show();
        } else if (_loadstate == 1) {
            // As with the Kuaishou feed ad, the ad shows once loaded.
            _waitplay = true;
        } else if (_loadstate == 0) {
            // A show asked for before any load both starts the load and marks the ad to be shown
            // once it is ready.
            _waitplay = true;
            _load();
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");
        _ad.show(null);

        toShow();
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        // Only a playing ad is torn down. The replacement object is loaded at once so that the
        // next showAd can use it.
        if (_playstate == 1) {
            _ad.hide();
            _ad.destroy();
            _createAd(this);

            _load();
        }

        toClose();
    }

    private int getADParams() {
        return _param;
    }

    public void onNativeAdLoaded() {
        Log.i(TAG, "onNativeAdLoaded");
        adLoadedAndReady();
    }

    public void onNativeAdLoadFail(JSONObject jsonObject) {
        Log.i(TAG, "onNativeAdLoadFail" + jsonObject.toString());

        // The failed object is discarded and a new one is built, so the next _load starts from a
        // fresh feed ad with fresh callbacks.
        _ad.hide();
        _ad.destroy();
        _createAd(this);

        // The callback JSON is only logged. Failures report the fixed fields "0" and "1", with
        // _waitplay choosing between show failure and load failure.
        if (_waitplay) {
            adShowFail("0", "1");
        } else {
            adLoadFail("0", "1");
        }
    }

    public void onAdImpressed(JSONObject jsonObject) {
        Log.i(TAG, "onAdImpressed:");
        // The SDK's show event counts as the ad's start.
        adStart(_id);
    }

    public void onAdClicked(JSONObject jsonObject) {
        Log.i(TAG, "onAdClicked");
        adClick();
    }
}
