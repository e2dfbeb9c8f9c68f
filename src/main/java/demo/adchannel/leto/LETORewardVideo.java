/*
 * Wraps a Leto rewarded-video ad behind the shared reward-video base class: creator builds the SDK
 * ad object and routes its load, show, error, close and click events into the base class's
 * reporting methods. loadAd and showAd branch on _loadstate: 0 starts a load, 1 answers the caller
 * with 'loading', and 2 lets the ad play right away. A failure is reported as a show failure when
 * a show request is pending and as a load failure otherwise, so _waitplay links showAd to the
 * error callback.
 */
package demo.adchannel.leto;

import android.app.Activity;
import android.util.Log;

import com.mgc.leto.game.base.LetoAdApi;

import demo.adchannel.BaseRewardVideo;
import demo.adchannel.interfaces.IRewardAD;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class LETORewardVideo extends BaseRewardVideo implements IRewardAD
{
    private LetoAdApi                    _api;
    private LetoAdApi.RewardedVideo      _ad;

    public static LETORewardVideo creator(Activity context, String id)
    {
        final LETORewardVideo ad = new LETORewardVideo();
        ad.TAG = "LETORewardVideo(" + id + "):";
        ad._context = context;
        ad._id = id;

        // Each instance creates its own LetoAdApi and ad object, and every callback below captures
        // the final local ad, so SDK events reach this instance.
        ad._api = new LetoAdApi(context);
        ad._ad = ad._api.createRewardedVideoAd();
        ad._ad.onLoad(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onRewardedVideoAdLoaded(jsonObject);
            }
        });

        ad._ad.onShow(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onRewardedVideoAdPlayStart(jsonObject);
            }
        });

        ad._ad.onError(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onRewardedVideoAdFailed(jsonObject);
            }
        });

        ad._ad.onClose(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onRewardedVideoAdClosed(jsonObject);
            }
        });

        ad._ad.onClick(new LetoAdApi.ILetoAdApiCallback()
        {
            @Override
            public void onApiEvent(JSONObject jsonObject)
            {
                ad.onRewardedVideoAdPlayClicked(jsonObject);
            }
        });

        ad._initState();
        return ad;
    }

    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        if( _loadstate == 2)
            return;
        if( _loadstate == 0)
            _load();
    }

    protected void _load()
    {
        Log.d(TAG, "_load");
        _ad.load();
        toLoad();
    }

    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG, "showAd");
        _info = info;
        // State 2 plays at once. State 1 only records whether the caller wants to wait and tells
        // the script side through a JavaScript call named after this ad id. State 0 forces
        // _waitplay so that a failure of the load it starts is reported as a show failure.
        if( _loadstate == 2)
        {
            _show();
        }
        else if( _loadstate == 1)
        {
            _waitplay = info.getBoolean("wait");
            SysMgr.getInst().runJS("hw_jsbridge_showrewardvideoback_" + _id + "('loading')");
        }
        else if( _loadstate == 0)
        {
            _waitplay = true;
            _load();
        }
    }

    protected void _show()
    {
        Log.d(TAG, "_show");
        _ad.show();
        toShow();
    }

    public void onRewardedVideoAdLoaded(JSONObject jsonObject)
    {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        adLoadedAndReady();
    }

    public void onRewardedVideoAdFailed(JSONObject jsonObject)
    {
        Log.i(TAG, "onRewardedVideoAdFailed:" + jsonObject.toString());

        // The SDK error payload is only logged; both codes are sent as "0".
        if( _waitplay)
            adShowFail("0", "0");
        else
            adLoadFail("0", "0");
    }

    public void onRewardedVideoAdPlayStart(JSONObject jsonObject)
    {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        adStart(_id);
    }

    public void onRewardedVideoAdClosed(JSONObject jsonObject)
    {
        // Closing grants the reward before reporting end and close, with no check of how far
        // playback went.
        Log.i(TAG, "onRewardedVideoAdClosed");
        adReward(_id);
        adEnd();
        adClose();
    }

    public void onRewardedVideoAdPlayClicked(JSONObject jsonObject)
    {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        adClick();
    }
}
