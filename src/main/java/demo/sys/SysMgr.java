/*
 * Coordinates the app's system setting helpers. preInit stores the context and creates five
 * helpers. afterInit installs a default OkHttpClient for OkHttpUtils and then calls each helper's
 * Init. Activity lifecycle, window-focus and permission callbacks are forwarded to the matching
 * helper. preInit must run before afterInit or any forwarding method, since the helpers stay null
 * until then.
 */
package demo.sys;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.zhy.http.okhttp.OkHttpUtils;

import demo.mpsdk.MpsdkMgr;
import demo.sys.setting.LayaSetting;
import demo.sys.setting.NetworkSetting;
import demo.sys.setting.PermissionsSetting;
import demo.sys.setting.UpdateSetting;
import demo.sys.setting.VirtualMenuSetting;

import layaair.game.browser.ConchJNI;

import okhttp3.OkHttpClient;

public class SysMgr {
    private static final String TAG = "SysMgr";
    private static SysMgr _inst;
    private Context _context;

    private VirtualMenuSetting _virtualMenuSetting;
    private PermissionsSetting _permissionsSetting;
    private LayaSetting _layaSetting;
    private NetworkSetting _networkSetting;
    private UpdateSetting _updateSetting;

    public static SysMgr getInst() {
        if (_inst == null) {
            _inst = new SysMgr();
        }
        return _inst;
    }

    public void preInit(Context context) {
        _context = context;
        _virtualMenuSetting = new VirtualMenuSetting();
        _permissionsSetting = new PermissionsSetting();
        _layaSetting = new LayaSetting();
        _networkSetting = new NetworkSetting();
        _updateSetting = new UpdateSetting();
    }

    public void afterInit() {
        // The client is installed first, so any OkHttpUtils request made during the helpers' Init
        // has a client.
        initHttps();
        _virtualMenuSetting.Init();
        _permissionsSetting.Init();
        _layaSetting.Init();
        _networkSetting.Init();
        _updateSetting.Init();//更新信息
    }

    public LayaSetting getLayaSetting() {
        return _layaSetting;
    }

    private void initHttps(){
        OkHttpUtils.initClient(new OkHttpClient());
    }

    /**
     * Only the virtual menu helper reacts to focus changes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        _virtualMenuSetting.onWindowFocusChanged(hasFocus);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        _permissionsSetting.onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }

    public void initLayaEngine() {
        _layaSetting.initEngine();
    }

    public boolean isOpenNetwork() {
        return _networkSetting.isOpenNetwork();
    }

    public void onPause() {
        _layaSetting.onPause();
        // The Toutiao AppLog statistics are paired with the onResume call below, using the context
        // stored in preInit.
        AppLog.onPause(_context);//头条统计
    }

    public void onDestroy() {
        _layaSetting.onDestroy();
    }

    public void onResume() {
        _layaSetting.onResume();
        AppLog.onResume(_context);//头条统计
        // The flag is cleared before the check runs, so one flagged resume triggers exactly one
        // update check.
        if (_updateSetting.getNetSetting()) {
            _updateSetting.setNetSetting(false);
            _updateSetting.checkApkUpdate();
        }

        // Every resume attempts a splash ad; the timing gates in showSplashAd decide whether it is
        // actually shown.
        MpsdkMgr.getInst().showSplashAd();//展示广告
    }

    public void runJS(String js) {
        // The script is dropped with an error log rather than queued if the Laya helper is missing
        // or the game is not ready.
        if (_layaSetting != null && _layaSetting.getGameReady()) {
            ConchJNI.RunJS(js);
        } else {
            Log.e(TAG, "laya还未启动,不能执行js");
        }
    }
}
