/*
 * Holds one WeChat API object, shares it between a LoginByMob and a ShareByMob, and forwards the
 * bridge's login and share calls to them. Init must run after MainActivity.Inst is set and before
 * any other method, because the delegates stay null until then. The share calls pass the open id
 * from the last login, which is null if none has completed.
 */
package demo.mob;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.PackageConfig;

import demo.MainActivity;
import demo.bean.ShareInfoBean;

/**
 * @Description: 第三方分享登录SDK
 */
public class ShareSDKMgr {
    private static String TAG = "ShareSDKMgr";
    private LoginByMob _login;
    private ShareByMob _share;
    private static ShareSDKMgr _inst;
    private IWXAPI _api;
    private BroadcastReceiver _receiver;

    /**
     * Created lazily on first call; getInst never calls Init.
     */
    public static ShareSDKMgr getInst() {
        if (_inst == null)
            _inst = new ShareSDKMgr();
        return _inst;
    }

    /**
     * Calling Init again creates a new API object and new delegates but keeps the first receiver.
     * Its callback reads the _api field, so it re-registers the newest object.
     */
    public void Init() {
        // weixin
        _api = WXAPIFactory.createWXAPI(MainActivity.Inst, PackageConfig.wxAppId, true);
        _api.registerApp(PackageConfig.wxAppId);
        // Registers the app id again whenever WeChat broadcasts a refresh, so requests keep
        // working after the client restarts. One receiver on the application, so a new activity
        // neither leaks the old one nor adds another.
        if (_receiver == null) {
            _receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    _api.registerApp(PackageConfig.wxAppId);
                }
            };
            // Registered on the application context, so it outlives the activity.
            MainActivity.Inst.getApplicationContext().registerReceiver(_receiver,
                    new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }

        _login = new LoginByMob(_api);
        _share = new ShareByMob(_api);
    }

    public String getOpenId() {
        return _login.getOpenId();
    }

    public void loginPlatform(String platform) {
        _login.loginPlatform(platform);
    }

    public boolean isAuthValid(String platform) {
        return _login.isAuthValid(platform);
    }

    public void getAccessToken(String code) {
        _login.getAccessToken(code);
    }

    public void onCancel() {
        _login.onCancel();
    }

    public void onDenied() {
        _login.onDenied();
    }

    public void onekeyShare(String title, String text, String imageUrl, String url) {
        // Logs only; the arguments are ignored.
        Log.d(TAG, "onekeyShare:功能暂未实现");
    }

    public void shareWX(ShareInfoBean shareInfo) {
        _share.shareWX(shareInfo, _login.getOpenId());
    }

    public void shareQQ(ShareInfoBean shareInfo) {
        _share.shareQQ(shareInfo);
    }

    public void shareQZone(ShareInfoBean shareInfo) {
        _share.shareQZone(shareInfo);
    }

    public void shareWXPYQ(ShareInfoBean shareInfo) {
        _share.shareWXPYQ(shareInfo, _login.getOpenId());
    }

    public void shareWXWithQR(ShareInfoBean shareInfo) {
        _share.shareWXWithQR(shareInfo, _login.getOpenId());
    }

}
