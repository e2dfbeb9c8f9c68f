/*
 * Checks app startup: the view stack, the launch reports, SDK init and the splash ad. It also
 * checks that scripts are gated on game readiness, lifecycle forwarding, the network-dependent
 * update check, and how splash ads are timed. Each test starts from the fresh launch in
 * AppTestBase and reads its results from logs and backend requests.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;
import demo.sys.setting.UpdateSetting;
import demo.view.ViewMgr;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {
    private static final String EVENT = "/MiniGameLog/log/event.action";
    private static final String UPDATE = "/MiniGame/app/checkUpdate.action";

    @Test
    public void startShowsGameWithContainersReportsAndSplash() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view plus the two ViewMgr containers, added in that order, so the splash
        // container is on top.
        assertEquals(3, content.getChildCount());
        assertSame(ViewMgr.getInst().getExpressContainer(), content.getChildAt(1));
        assertSame(ViewMgr.getInst().getSplashContainer(), content.getChildAt(2));

        String uuid = MpsdkNativeUtils.getLocalDeviceUUID(activity);
        // The activation report is logged during launch with the device UUID.
        assertTrue(logs("Report").contains("KSTransformActive:10086," + uuid + ",1,0"));
        assertTrue(logs("KsAdSDK").contains("init appId:500000001"));
        waitFor(() -> backend.requests(EVENT).stream().anyMatch(q ->
                "mpsdk_complete".equals(q.get("eventid")) && uuid.equals(q.get("userid")) && "10086".equals(q.get("gameid"))));

        // the UMS config names a Leto splash ad: shown in the splash container, removed when it closes
        waitFor(() -> ViewMgr.getInst().getSplashContainer().getChildCount() == 1);
        idleFor(3500);
        assertEquals(0, ViewMgr.getInst().getSplashContainer().getChildCount());
    }

    @Test
    public void runJSReachesTheEngineOnlyWhenTheGameIsReady() {
        // Scripts sent while the game is not ready are dropped, not queued, so only "after()"
        // reaches the engine.
        SysMgr.getInst().getLayaSetting().setGameReady(false);
        SysMgr.getInst().runJS("before()");
        JSBridge.gameReady();
        SysMgr.getInst().runJS("after()");
        assertEquals(Collections.singletonList("after()"), js());
    }

    @Test
    public void lifecycleReachesEngineAndAppLog() {
        controller.pause().resume();
        // Launch logs onResume first, so the pause and resume add two more entries.
        assertEquals(Arrays.asList("onResume", "onPause", "onResume"), logs("AppLog"));
        // The engine logs one entry before the launch's onResume, so the comparison starts at
        // index 1.
        assertEquals(Arrays.asList("onResume", "onPause", "onResume"), logs("GameEngine").subList(1, 4));
        controller.destroy();
        assertTrue(logs("GameEngine").contains("onDestroy"));
    }

    @Test
    public void withoutNetworkTheSettingsOpenAndTheReturnChecksForAnUpdateOnce() throws Exception {
        // The launch makes exactly one update check, logged once.
        waitFor(() -> logs("UpdateSetting").size() == 1);
        int checks = backend.requests(UPDATE).size();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next launch count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // the resume that ends the launch makes no check; the return from the settings makes one, later resumes none
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        // Offline, the launch opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        idleFor(300);
        assertEquals(checks, backend.requests(UPDATE).size());
        controller.pause().resume();
        waitFor(() -> logs("UpdateSetting").size() == 2);
        // Coming back from the settings makes one update check.
        assertEquals(checks + 1, backend.requests(UPDATE).size());
        controller.pause().resume();
        idleFor(300);
        assertEquals(checks + 1, backend.requests(UPDATE).size());
    }

    @Test
    public void updateCheckDownloadsANewerVersionAndLeavesAnEqualOne() throws Exception {
        waitFor(() -> logs("UpdateSetting").size() == 1);
        assertTrue(logs("DownloadMgr").isEmpty());

        // 2 is newer than the installed version, so the next check must download.
        backend.data().getJSONObject("update").put("versionCode", 2);
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;
        new UpdateSetting().checkApkUpdate();
        waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the app id and holds the backend's 256 KiB body.
        assertEquals(256 * 1024, new java.io.File(activity.getFilesDir(), "com.tesuto.dgdww.apk").length());
    }

    @Test
    public void splashAdKeepsItsTimeWindowsAndNeedsAConfig() throws Exception {
        MpsdkMgr mgr = new MpsdkMgr();
        // With no UMS config, showSplashAd logs showSplashAd2.
        mgr.showSplashAd();
        assertTrue(logs("MpsdkMgr").contains("showSplashAd2"));

        // a config without a code shows nothing and does not start the 15 s wait
        mgr.setUMSConfig(new JSONObject().put("splashads", "{\"channel\":\"leto\"}"));
        mgr.showSplashAd();
        mgr.setUMSConfig(new JSONObject().put("splashads", "{\"channel\":\"leto\",\"code\":\"77\"}"));
        mgr.showSplashAd();
        // The second show falls within the wait that the first one started, so the ad is shown
        // only once.
        mgr.showSplashAd();
        assertEquals(1, logs("LETOSplashAd(77):").stream().filter("showAd"::equals).count());

        mgr = new MpsdkMgr();
        mgr.setUMSConfig(new JSONObject().put("splashads", "{\"channel\":\"leto\",\"code\":\"78\"}"));
        // After setNoSplashStamp the config's splash ad is not shown.
        mgr.setNoSplashStamp();
        mgr.showSplashAd();
        assertFalse(logs("LETOSplashAd(78):").contains("showAd"));
    }
}
