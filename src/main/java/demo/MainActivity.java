/*
 * Hosts the game. onCreate records this activity as the shared Inst and then initializes SysMgr,
 * the views, MpsdkMgr and ShareSDKMgr in a fixed order. Lifecycle, focus and permission callbacks
 * are forwarded to SysMgr.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;
import demo.view.ViewMgr;

public class MainActivity extends Activity {
    /**
     * Read by LayaSetting, NetworkSetting, PermissionsSetting, UpdateSetting and AdChannelMgr. It
     * is null until onCreate runs and is replaced on each new creation.
     */
    public static MainActivity Inst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the SysMgr calls below, because the settings read MainActivity.Inst
        // while they initialize.
        Inst = this;
        SysMgr.getInst().preInit(this);
        SysMgr.getInst().afterInit();
        SysMgr.getInst().initLayaEngine();
        ViewMgr.getInst().Init(this);
        MpsdkMgr.getInst().Init();
        ShareSDKMgr.getInst().Init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SysMgr.getInst().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SysMgr.getInst().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysMgr.getInst().onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SysMgr.getInst().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request code and arrays on to SysMgr unchanged.
        SysMgr.getInst().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
