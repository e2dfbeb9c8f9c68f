/*
 * Loads a Kuaishou feed ad through the SDK load manager and shows its view in ViewMgr's shared
 * express container. creator builds the KsScene from the numeric id. loadAd or showAd start the
 * fetch, and its result comes back in onFeedAdLoad or onError. _show adds the feed view and
 * registers this object for impression and click events. closeAd detaches the view and, if an ad
 * was playing, loads the next one.
 */
package demo.adchannel.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import demo.adchannel.BaseExpressAd;
import demo.utils.Utils;
import demo.view.ViewMgr;

import java.util.List;

import org.json.JSONObject;

public class KSExpressAd extends BaseExpressAd implements KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {
    // 广告数据
    private KsFeedAd _ad = null;
    /**
     * Kept so that closeAd can detach the exact view that _show added.
     */
    private View _adView = null;
    private KsScene _adScene;

    public static KSExpressAd creator(Context context, String id) {
        KSExpressAd ad = new KSExpressAd();
        ad.TAG = "KSExpressAd(" + id + "):";
        ad._context = context;
        ad._id = id;

        // Long.valueOf throws NumberFormatException for a non-numeric id, so creation fails for
        // such ids.
        ad._adScene = new KsScene.Builder(Long.valueOf(id)).build();

        ad._initState();

        return ad;
    }

    @Override
    public void destroyAd() {
        Log.d(TAG, "destroyAd");

        // 销毁时不再加载下一个
        toClose();
        closeAd();
    }

    @Override
    public void loadAd() {
        Log.d(TAG, "loadAd");

        // Only state 0 starts a fetch. States 1 and 2 return without sending another request.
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

        KsAdSDK.getLoadManager().loadFeedAd(_adScene, this);

        toLoad();
    }

    @Override
    public void showAd(int param, JSONObject info) {
        Log.d(TAG, "showAd");
        _param = param;

        if (_playstate == 1) {
            Log.e(TAG, "showAd:广告正在播放中");
            return;
        }

        if (_loadstate == 2) {
            _show();
        } else if (_loadstate == 1) {
            // _waitplay records that a show was asked for before the ad was ready. onError uses it
            // to report a show failure instead of a load failure.
            _waitplay = true;
        } else if (_loadstate == 0) {
            _waitplay = true;
            _load();
        }
    }

    @Override
    protected void _show() {
        Log.d(TAG, "_show");

        if (_ad == null) {
            onError(0, "_show->_ad is null");
            return;
        }

        // Clearing first leaves the container holding only this ad's view, even if an earlier view
        // was never removed.
        ViewMgr.getInst().getExpressContainer().removeAllViews();

        _adView = _ad.getFeedView(_context);
        if (_adView != null) {
            ViewMgr.getInst().getExpressContainer().addView(_adView);

            _ad.setAdInteractionListener(this);

            Utils.setViewPosition(ViewMgr.getInst().getExpressContainer(), getADParams());

            toShow();
        }
        else {
            onError(0, "_show->");
        }
    }

    @Override
    public void closeAd() {
        Log.d(TAG, "closeAd");

        if (_adView != null) {
            Utils.removeSelf(_adView);
        }
        if (_playstate == 1) {
            _load();
        }

        toClose();
    }

    private int getADParams() {
        return _param;
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {
        Log.i(TAG, "onFeedAdLoad");
        // A null or empty list counts as a failure. If the list holds only nulls, _ad keeps its
        // previous value, and _show reports an error when that value is null.
        if (adList == null || adList.isEmpty()) {
            onError(0, "onFeedAdLoad->null");
        }
        else {
            for (KsFeedAd ad : adList) {
                if (ad != null) {
                    _ad = ad;
                    break ;
                }
            }
            adLoadedAndReady();
        }
    }

    @Override
    public void onError(int code, String message) {
        // Handles both SDK load failures and the failures _show raises with code 0. The message is
        // only logged.
        Log.i(TAG, "onNativeAdLoadFail, " + message);

        if (_waitplay) {
            adShowFail("" + code, "0");
        } else {
            adLoadFail("" + code, "0");
        }
    }

    @Override
    public void onAdShow() {
        Log.i(TAG, "onAdShow:");
        adStart(_id);
    }

    @Override
    public void onAdClicked() {
        Log.i(TAG, "onAdClicked");
        adClick();
    }

    @Override
    public void onDislikeClicked() {
        Log.i(TAG, "onDislikeClicked");
    }
}
