/*
 * Shows a Leto splash ad inside the view container provided by ViewMgr. showAd only requests a
 * load, the load callback displays the ad, and either an error or a dismissal runs closeAd, which
 * empties the container and destroys the SDK ad. Click events are only logged.
 */
package demo.adchannel.leto;

import android.content.Context;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.interfaces.ISplashAD;
import demo.view.ViewMgr;

import org.json.JSONObject;

public class LETOSplashAd implements ISplashAD
{
    private Context                     _context;
    private String                      _id;
    private String                      TAG;
    private LetoAdApi                   _api;
    private LetoAdApi.SplashAd          _ad;

    public static LETOSplashAd creator(Context context, String id)
    {
        final LETOSplashAd ad = new LETOSplashAd();
        ad.TAG = "LETOSplashAd(" + id + "):";
        ad._context = context;
        ad._id = id;

        ad._api = new LetoAdApi(context);
        // The container is fetched once here; closeAd fetches it again and skips the clearing when
        // it is null.
        ad._ad = ad._api.createSplashAd(ViewMgr.getInst().getSplashContainer());
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onAdLoaded(jsonObject);
            }
        });

        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onNoAdError(jsonObject);
            }
        });

        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onAdDismiss(jsonObject);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onAdClick(jsonObject);
            }
        });
        return ad;
    }

    @Override
    public String getId()
    {
        // Returns the id passed to creator, which also appears in TAG.
        return _id;
    }

    @Override
    public void showAd()
    {
        Log.d(TAG, "showAd");
        _show();
    }

    /**
     * Display is deferred: load() here leads to onAdLoaded, which then calls show().
     */
    private void _show()
    {
        _ad.load();
        Log.d(TAG, "_show");
    }

    /**
     * Runs for both no-fill and dismissal, so the container is cleared on either path before the
     * SDK ad is destroyed.
     */
    public void closeAd()
    {
        Log.d(TAG, "closeAd");
        if(ViewMgr.getInst().getSplashContainer()!=null)
        {
            ViewMgr.getInst().getSplashContainer().removeAllViews();
        }
        if( _ad != null)
            _ad.destroy();
    }

    /**
     * Showing from the load callback makes the ad appear as soon as content arrives, with no
     * separate ready check.
     */
    public void onAdLoaded(JSONObject jsonObject)
    {
        _ad.show();
        Log.i(TAG, "onAdLoaded");
    }

    public void onNoAdError(JSONObject jsonObject)
    {
        Log.i(TAG, "onNoAdError:" + jsonObject.toString());
        closeAd();
    }

    public void onAdShow(JSONObject jsonObject)
    {
        Log.i(TAG, "onAdShow");
    }

    public void onAdDismiss(JSONObject jsonObject)
    {
        Log.i(TAG, "onAdDismiss");
        closeAd();
    }

    public void onAdClick(JSONObject jsonObject)
    {
        Log.i(TAG, "onAdClick");
    }
}
