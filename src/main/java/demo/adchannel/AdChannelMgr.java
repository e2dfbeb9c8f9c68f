/*
 * Turns the game's ad requests, named by a platform string and an ad id, into calls on ad objects.
 * There are four maps, one per ad kind, and each caches its ads under the key "platform_id". Each
 * _get method creates the ad on first use through that platform's creator with MainActivity.Inst.
 * Later load, show and close calls with the same key then reach the same object and its state. An
 * unknown platform logs an error and yields null, which every public method skips.
 */
package demo.adchannel;

import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.interfaces.IExpressAD;
import demo.adchannel.interfaces.IFullScreenAD;
import demo.adchannel.interfaces.IInterstitialAD;
import demo.adchannel.interfaces.IRewardAD;
import demo.adchannel.ks.KSExpressAd;
import demo.adchannel.ks.KSFullVideo;
import demo.adchannel.ks.KSRewardVideo;
import demo.adchannel.leto.LETOExpressAd;
import demo.adchannel.leto.LETOFullVideo;
import demo.adchannel.leto.LETOInterstitialAd;
import demo.adchannel.leto.LETORewardVideo;
import demo.adchannel.leto.LETOSplashAd;
import demo.adchannel.qm.QMExpressAd;
import demo.adchannel.sigmob.SIGMOBRewardVideo;
import demo.adchannel.utils.ADInfoGetUtils;
import demo.mpsdk.ReportUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告渠道管理:按平台和广告id找到或创建广告,再调用它
 */
public class AdChannelMgr {
    private static final String TAG = "AdChannelMgr";
    /**
     * Created on the first getInst call and kept from then on.
     */
    private static AdChannelMgr _inst;

    /**
     * Keyed by platform + "_" + id. Entries are never removed, so each ad object lives as long as
     * the manager.
     */
    private final HashMap<String, IRewardAD> _rewardAds = new HashMap<>();
    private final HashMap<String, IFullScreenAD> _fullScreenAds = new HashMap<>();
    private final HashMap<String, IInterstitialAD> _interstitialAds = new HashMap<>();
    private final HashMap<String, IExpressAD> _expressAds = new HashMap<>();

    public static AdChannelMgr getInst() {
        if (_inst == null) {
            _inst = new AdChannelMgr();
        }
        return _inst;
    }

    /**
     * mpsdk初始化完成后调用
     */
    public void InitActive(String type) {
        Log.i(TAG, "InitActive:" + type);
        // ADInfoGetUtils receives the game id and ReportUtil's openid before the SDK is
        // initialized.
        ADInfoGetUtils.GAMEID = PackageConfig.gameId;
        ADInfoGetUtils.USERID = ReportUtil.getOpenid();
        // Uses MainActivity.Inst, so this must run after MainActivity.onCreate has set it.
        KsAdSDK.init(MainActivity.Inst, new SdkConfig.Builder().appId(PackageConfig.ksAppId).build());
    }

    public void showSplashAd(String code, String platform) {
        // platform must be non-null. Splash ads are not cached: each call creates a new one and
        // shows it at once.
        if (platform.equals("leto")) {
            LETOSplashAd.creator(MainActivity.Inst, code).showAd();
        } else {
            Log.e(TAG, "showSplashAd:未知平台 " + platform);
        }
    }

    //激励视频
    private IRewardAD _getRewardAd(String platform, String id) {
        // For example, platform "ks" and id "123" give the key "ks_123".
        String key = platform + "_" + id;
        // An unknown platform stores nothing, so every call with that key logs the error again and
        // gets null back.
        if (!_rewardAds.containsKey(key)) {
            if (platform.equals("ks")) {
                _rewardAds.put(key, KSRewardVideo.creator(MainActivity.Inst, id));
            } else if (platform.equals("leto")) {
                _rewardAds.put(key, LETORewardVideo.creator(MainActivity.Inst, id));
            } else if (platform.equals("sigmob")) {
                _rewardAds.put(key, SIGMOBRewardVideo.creator(MainActivity.Inst, id));
            } else {
                Log.e(TAG, "rewardvideo:未知平台 " + platform);
            }
        }
        return _rewardAds.get(key);
    }

    public void loadRewardVideo(String platform, String id) {
        IRewardAD ad = _getRewardAd(platform, id);
        if (ad != null) {
            ad.loadAd();
        }
    }

    public void showRewardVideo(String platform, String id, String info) {
        IRewardAD ad = _getRewardAd(platform, id);
        try {
            if (ad != null) {
                // When info is not a valid JSON object, the constructor throws and the catch logs
                // it, so showAd is not called. The ad has still been created and cached by then.
                ad.showAd(new JSONObject(info));
            }
        } catch (JSONException e) {
            Log.e(TAG, "showRewardVideo:" + e.getMessage());
        }
    }

    //全屏视频
    private IFullScreenAD _getFullScreenAd(String platform, String id) {
        String key = platform + "_" + id;
        if (!_fullScreenAds.containsKey(key)) {
            // Full-screen videos exist only for ks and leto; any other platform goes to the error
            // branch.
            if (platform.equals("ks")) {
                _fullScreenAds.put(key, KSFullVideo.creator(MainActivity.Inst, id));
            } else if (platform.equals("leto")) {
                _fullScreenAds.put(key, LETOFullVideo.creator(MainActivity.Inst, id));
            } else {
                Log.e(TAG, "fullscreenvideo:未知平台 " + platform);
            }
        }
        return _fullScreenAds.get(key);
    }

    public void loadFullScreenVideo(String platform, String id) {
        IFullScreenAD ad = _getFullScreenAd(platform, id);
        if (ad != null) {
            ad.loadAd();
        }
    }

    public void showFullScreenVideo(String platform, String id, String info) {
        IFullScreenAD ad = _getFullScreenAd(platform, id);
        try {
            if (ad != null) {
                // On a JSON error the ad is still created and cached by _getFullScreenAd, but
                // showAd is not called.
                ad.showAd(new JSONObject(info));
            }
        } catch (JSONException e) {
            Log.e(TAG, "showFullScreenVideo:" + e.getMessage());
        }
    }

    //插屏
    private IInterstitialAD _getInterstitialAd(String platform, String id) {
        String key = platform + "_" + id;
        if (!_interstitialAds.containsKey(key)) {
            // Interstitials exist only for leto.
            if (platform.equals("leto")) {
                _interstitialAds.put(key, LETOInterstitialAd.creator(MainActivity.Inst, id));
            } else {
                Log.e(TAG, "interstitial:未知平台 " + platform);
            }
        }
        return _interstitialAds.get(key);
    }

    public void loadInterstitialAd(String platform, String id) {
        IInterstitialAD ad = _getInterstitialAd(platform, id);
        if (ad != null) {
            ad.loadAd();
        }
    }

    public void showInterstitialAd(String platform, String id, String info) {
        IInterstitialAD ad = _getInterstitialAd(platform, id);
        try {
            if (ad != null) {
                ad.showAd(new JSONObject(info));
            }
        } catch (JSONException e) {
            Log.e(TAG, "showInterstitialAd:" + e.getMessage());
        }
    }

    public void closeInterstitialAd(String platform, String id) {
        // Closing goes through _getInterstitialAd, so closing an id that was never loaded creates
        // the ad object first.
        IInterstitialAD ad = _getInterstitialAd(platform, id);
        if (ad != null) {
            ad.closeAd();
        }
    }

    //信息流
    private IExpressAD _getExpressAd(String platform, String id) {
        String key = platform + "_" + id;
        if (!_expressAds.containsKey(key)) {
            // Express ads exist for ks, leto and qm.
            if (platform.equals("ks")) {
                _expressAds.put(key, KSExpressAd.creator(MainActivity.Inst, id));
            } else if (platform.equals("leto")) {
                _expressAds.put(key, LETOExpressAd.creator(MainActivity.Inst, id));
            } else if (platform.equals("qm")) {
                _expressAds.put(key, QMExpressAd.creator(MainActivity.Inst, id));
            } else {
                Log.e(TAG, "express:未知平台 " + platform);
            }
        }
        return _expressAds.get(key);
    }

    public void loadExpressAd(String platform, String id) {
        IExpressAD ad = _getExpressAd(platform, id);
        if (ad != null) {
            ad.loadAd();
        }
    }

    public void showExpressAd(String platform, String id, int param, String info) {
        IExpressAD ad = _getExpressAd(platform, id);
        try {
            if (ad != null) {
                // info is parsed before showAd is entered, so a JSON error means neither param nor
                // info reaches the ad.
                ad.showAd(param, new JSONObject(info));
            }
        } catch (JSONException e) {
            Log.e(TAG, "showExpressAd:" + e.getMessage());
        }
    }

    public void closeExpressAd(String platform, String id) {
        // As with interstitials, closing an unknown key first creates the ad.
        IExpressAD ad = _getExpressAd(platform, id);
        if (ad != null) {
            ad.closeAd();
        }
    }
}
