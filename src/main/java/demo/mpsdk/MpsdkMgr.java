/*
 * Wraps the mini-game SDK and the remote config that drives splash ads. Init starts the SDK and,
 * without waiting for its init callback, fetches a config whose "open" object is kept in _umsJson.
 * When SDK init completes, the callback reports an activation conversion, initialises the ad
 * channel manager and logs an event through ReportUtil. showSplashAd reads the stored config and
 * is throttled by two timestamps. The conversion reports choose a platform-specific Report call
 * from PackageConfig.actReportPF and pass the custom openid, falling back to the device UUID.
 */
package demo.mpsdk;

import android.util.Log;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import com.qmo.game.mpsdk.utils.OnGetOAIDListener;
import com.qmo.game.mpsdk.utils.OnInitCallbackListener;
import com.qmo.game.mpsdk.utils.Report;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.adchannel.AdChannelMgr;
import demo.def.PlatformTypeDef;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MpsdkMgr {

    private static final String TAG = "MpsdkMgr";
    /**
     * Lazily created on the first getInst call and then reused for every caller.
     */
    private static MpsdkMgr _inst;

    /**
     * Passed unchanged to every conversion report; nothing in this class assigns it, so it stays 0
     * unless set from outside.
     */
    public long accountCreateTime;

    //UMS配置服务
    private static final String UMSUrl = "https://auth.minigame-service.example/MiniGame/data/getIp.action";

    //UMS返回的配置
    private JSONObject _umsJson;

    public static MpsdkMgr getInst() {
        if (_inst == null) {
            _inst = new MpsdkMgr();
        }
        return _inst;
    }

    /**
     * Set by setNoSplashStamp to block splash ads for 10 seconds; starting at 0 makes the first
     * span huge, so that gate passes.
     */
    private long _noSplashStamp = 0;
    /**
     * Time the last splash ad was handed to the ad channel, used to keep at least 15 seconds
     * between ads.
     */
    private long _lastSplashStamp = 0;
    public void setNoSplashStamp() {
        _noSplashStamp = System.currentTimeMillis();
    }
    public void setUMSConfig(JSONObject config) {
        _umsJson = config;
    }
    public JSONObject getUMSConfig() {
        return _umsJson;
    }

    public void Init() {
        // The SDK reports completion through this callback, while requestUms below is sent
        // straight away, so the config may arrive before or after init completes.
        MpsdkNativeUtils.initMPSDK(MainActivity.Inst, PackageConfig.gameId,
        new OnInitCallbackListener() {
            @Override
            public void complete() {
                //上报mpsdk初始化完成
                reportTransformActive(1);

                //初始化广告渠道
                AdChannelMgr.getInst().InitActive("create");

                //上报
                ReportUtil.reportEvent(ReportDef.REPORT_MPSDKCOMPLETE, MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst), ReportUtil.getOpenid());
            }
        });
        //获取ums配置
        requestUms();
    }

    public void getOAID() {
        // The OAID is only logged, never stored.
        MpsdkNativeUtils.getOAID(MainActivity.Inst, new OnGetOAIDListener() {
            @Override
            public void complete(String s) {
                Log.i(TAG, s);
            }
        });
    }

    /**
     * Three gates must pass before an ad is requested. Example: setNoSplashStamp at t=0 and a call
     * at t=8000 gives span 8000 < 10000, so it returns. If an ad was shown at t=20000, a call at
     * t=30000 is skipped because 10000 < 15000.
     */
    public void showSplashAd() {
        Log.i(TAG, "showSplashAd");
        long now = System.currentTimeMillis();
        long span = (now - _noSplashStamp);
        if (span < 10 * 1000) {
            Log.i(TAG, "showSplashAd1:"+ span);
            return;
        }

        if (now - _lastSplashStamp < 15 * 1000) return;

        // The config arrives asynchronously; until requestUms succeeds, no ad is shown.
        if (_umsJson == null) {
            Log.i(TAG, "showSplashAd2");
            return;
        }
        try {
            Log.i(TAG, "showSplashAd3");
            if (_umsJson.has("splashads")) {
                Log.i(TAG, "showSplashAd4");
                // "splashads" holds a JSON string that is parsed a second time. If "channel" or
                // "code" is missing, getString throws, so the catch below logs it and no ad is
                // shown.
                String adInfo = _umsJson.getString("splashads");
                JSONObject adInfoJson = new JSONObject(adInfo);
                String platform = adInfoJson.getString("channel");
                String adCode = adInfoJson.getString("code");
                if (platform != null && adCode != null) {
                    Log.i(TAG, "showSplashAd5");
                    AdChannelMgr.getInst().showSplashAd(adCode, platform);
                    // The stamp is recorded only after the request is handed off, so failed parses
                    // do not start the 15-second gap.
                    _lastSplashStamp = now;
                }
            }
        } catch (JSONException e) {
            Log.i(TAG, "showSplashAd" + e.toString());
        }

    }

    /**
     * GET with gameId. On error only a log line is written, so _umsJson keeps its old value, or
     * stays null on the first attempt.
     */
    private void requestUms() {
        OkHttpUtils.get().url(UMSUrl)
            .addParams("gameId", PackageConfig.gameId)
            .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG,"获取ums配置失败:"+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG,"获取ums配置成功:"+s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Without "open", the previous config is kept.
                    if (json.has("open")) {
                        JSONObject openJson = new JSONObject(json.getString("open"));

                        // The config must be stored before showSplashAd, which reads _umsJson.
                        getInst().setUMSConfig(openJson);

                        showSplashAd();

                        // Stamped after the immediate attempt, so showSplashAd calls in the next
                        // 10 seconds are skipped.
                        MpsdkMgr.getInst().setNoSplashStamp();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    //上报接口
    public void reportEvent(String eventid) {
        // These overloads delegate directly to ReportUtil with the same arguments.
        ReportUtil.reportEvent(eventid);
    }
    public void reportEvent(String eventid, String param1) {
        ReportUtil.reportEvent(eventid, param1);
    }
    public void reportEvent(String eventid, String param1, String param2) {
        ReportUtil.reportEvent(eventid, param1, param2);
    }

    /**
     * 转化事件：激活
     */
    public void reportTransformActive(int activeType) {
        // Dispatches on actReportPF. A value matching none of TT, KS or GDT sends nothing.
        String openid = _getOpenid();
        if (PackageConfig.actReportPF.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformActive(PackageConfig.gameId, openid, activeType, accountCreateTime);
        } else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_KS)) {
            Report.getInstance().reportKSTransformActive(PackageConfig.gameId, openid, activeType, accountCreateTime);
        } else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_GDT)) {
            Report.getInstance().reportGDTTransformActive(PackageConfig.gameId, openid, activeType, accountCreateTime);
        }
    }

    /**
     * 转化事件：次留
     */
    public void reportTransformNextDayRetention() {
        // Same platform dispatch as the activation report, without an activation type.
        String openid = _getOpenid();
        if (PackageConfig.actReportPF.equals(PlatformTypeDef.PF_TT)) {
            Report.getInstance().reportTTTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        } else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_KS)) {
            Report.getInstance().reportKSTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        } else if(PackageConfig.actReportPF.equals(PlatformTypeDef.PF_GDT)) {
            Report.getInstance().reportGDTTransformNextDayRetention(PackageConfig.gameId, openid, accountCreateTime);
        }
    }

    private String _getOpenid() {
        //获取自定义openid
        String openid = ReportUtil.GameOpenid;
        // A null or empty custom openid falls back to the SDK's device UUID, the same rule as
        // ReportUtil.getOpenid.
        if (openid == null || openid.equals("")) {
            //自定义openid为空，使用设备号
            openid = MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst);
        }
        return openid;
    }

}
