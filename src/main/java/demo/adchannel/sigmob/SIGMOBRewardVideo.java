/*
 * Adapts the Sigmob WindRewardedVideoAd to the shared reward-video base class, acting as its
 * listener so SDK callbacks feed the base class's reporting methods. Readiness is asked of the SDK
 * with isReady(_id) before _loadstate is consulted. A load error becomes a show failure when a
 * show request is waiting and a load failure otherwise.
 */
package demo.adchannel.sigmob;

import android.app.Activity;
import android.util.Log;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import demo.adchannel.BaseRewardVideo;
import demo.sys.SysMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class SIGMOBRewardVideo extends BaseRewardVideo implements WindRewardedVideoAdListener
{
    private WindRewardedVideoAd _ad;
    private WindRewardAdRequest _request;

    public static SIGMOBRewardVideo creator(Activity context, String id)
    {
        SIGMOBRewardVideo ad = new SIGMOBRewardVideo();
        ad.TAG = "SIGMOBRewardVideo(" + id + "):";
        ad._context = context;
        ad._id = id;

        // The SDK object comes from sharedInstance rather than being created per ad; the request
        // carries only the placement id.
        ad._ad = WindRewardedVideoAd.sharedInstance();
        ad._ad.setWindRewardedVideoAdListener(ad);
        ad._request = new WindRewardAdRequest(id, null, null);
        ad._initState();
        return ad;
    }

    public void loadAd()
    {
        Log.d(TAG, "loadAd");
        // The SDK's ready flag overrides the local state: if it reports ready, _loadstate is set
        // to 2 and no new load starts.
        if( _ad.isReady(_id))
        {
            _loadstate = 2;
            return;
        }
        if( _loadstate == 0)
            _load();
    }

    protected void _load()
    {
        Log.d(TAG, "_load");
        _ad.loadAd(_context, _request);
        toLoad();
    }

    public void showAd(JSONObject info) throws JSONException
    {
        Log.d(TAG, "showAd");
        _info = info;
        // Same branching as loadAd: ready plays at once, state 1 reports 'loading' to the script
        // and records whether to wait, and state 0 starts a load with _waitplay forced true.
        if( _ad.isReady(_id))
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
        _ad.show(_context, _request);
        toShow();
    }

    /**
     * Preload results are only logged; load outcomes are reported from onVideoAdLoadSuccess and
     * onVideoAdLoadError.
     */
    @Override
    public void onVideoAdPreLoadSuccess(String s)
    {
        Log.i(TAG, "onVideoAdPreLoadSuccess->激励视频广告数据返回成功");
    }

    @Override
    public void onVideoAdPreLoadFail(String s)
    {
        Log.i(TAG, "onVideoAdPreLoadFail->激励视频广告数据返回失败");
    }

    @Override
    public void onVideoAdLoadSuccess(String s)
    {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        adLoadedAndReady();
    }

    @Override
    public void onVideoAdLoadError(WindAdError windAdError, String s)
    {
        Log.i(TAG, "onRewardedVideoAdFailed:"+windAdError.getMessage());
        // The numeric error code is converted to text and sent together with the error's name.
        if( _waitplay)
            adShowFail("" + windAdError.getErrorCode(), windAdError.name());
        else
            adLoadFail("" + windAdError.getErrorCode(), windAdError.name());
    }

    @Override
    public void onVideoAdPlayStart(String s)
    {
        Log.i(TAG, "onRewardedVideoAdPlayStart");
        adStart(_id);
    }

    @Override
    public void onVideoAdPlayEnd(String s)
    {
        Log.i(TAG, "onRewardedVideoAdPlayEnd");
        adEnd();
    }

    @Override
    public void onVideoAdPlayError(WindAdError windAdError, String s)
    {
        Log.i(TAG, "onRewardedVideoAdPlayFailed");
        // A playback error is always a show failure, whatever _waitplay holds.
        adShowFail("" + windAdError.getErrorCode(), windAdError.name());
    }

    @Override
    public void onVideoAdClosed(WindRewardInfo windRewardInfo, String s)
    {
        Log.i(TAG, "onRewardedVideoAdClosed");
        // The reward is granted only when the SDK marks playback complete. adClose runs in both
        // cases, while adEnd comes from onVideoAdPlayEnd.
        if (windRewardInfo.isComplete())
            adReward(_id);
        adClose();
    }

    @Override
    public void onVideoAdClicked(String s)
    {
        Log.i(TAG, "onRewardedVideoAdPlayClicked");
        adClick();
    }
}
