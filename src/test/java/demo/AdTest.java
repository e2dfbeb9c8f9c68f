/*
 * Drives each ad kind through JSBridge across several channels and checks the scripts returned to
 * the game, which are logged under the engine tag. It also checks where express ads sit in the
 * shared container, and how the "qm" ad's click launches or downloads a game. Tests wait on the
 * main looper because the ad stubs and DownloadMgr post their callbacks. Script names follow the
 * pattern hw_jsbridge_<kind>back_<code>('<state>').
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.tesuto.dgdww.R;

import demo.adchannel.ks.KSFullVideo;
import demo.adchannel.leto.LETOInterstitialAd;
import demo.adchannel.qm.view.QMExpressADView;
import demo.adchannel.sigmob.SIGMOBRewardVideo;
import demo.mpsdk.ReportUtil;
import demo.view.ViewMgr;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.json.JSONObject;
import org.junit.Test;

public class AdTest extends AppTestBase {
    /**
     * Waits for an exact script string, not a substring.
     */
    private static void waitJs(String script) throws InterruptedException {
        waitFor(() -> js().contains(script));
    }

    /**
     * Download events carry the game's appid in param2, so the match is on user, event id and
     * appid together.
     */
    private void waitEvent(String eventid, String appid) throws InterruptedException {
        String userid = ReportUtil.getOpenid();
        waitFor(() -> backend.requests("/MiniGameLog/log/event.action").stream().anyMatch(q ->
                userid.equals(q.get("userid")) && eventid.equals(q.get("eventid")) && appid.equals(q.get("param2"))));
    }

    private static int top(ViewGroup view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    @Test
    public void rewardVideoThroughKsLetoAndSigmobReachesTheGame() throws Exception {
        // Each pair is a channel key and an ad code; the code is the suffix in every callback
        // name.
        String[][] ads = {{"ks", "101"}, {"leto", "102"}, {"sigmob", "103"}};
        for (String[] ad : ads) {
            JSBridge.loadRewardVideo(ad[0], ad[1]);
            waitJs("hw_jsbridge_loadrewardvideoback_" + ad[1] + "('ok')");
            // With wait true, show waits for the load and then plays, so one call leads to
            // 'close'.
            JSBridge.showRewardVideo(ad[0], ad[1], "{\"wait\":true}");
            waitJs("hw_jsbridge_showrewardvideoback_" + ad[1] + "('close')");
            // After 'close', the start, reward and end callbacks must also have been sent for that
            // code.
            for (String result : new String[]{"start", "reward", "end"}) {
                assertTrue(ad[0] + result, js().contains("hw_jsbridge_showrewardvideoback_" + ad[1] + "('" + result + "')"));
            }
        }
        // KS reads the advertiser from the playing ad: to the ad-content log and to the game
        String userid = ReportUtil.getOpenid();
        // The "ks" stub derives its package and app name from the code, here "101".
        waitFor(() -> backend.requests("/MiniGameLog/log/adContentCensus.action").stream().anyMatch(q ->
                userid.equals(q.get("userid")) && "ks".equals(q.get("platform")) && "101".equals(q.get("mainid"))
                        && "com.kwad.demo.ad101".equals(q.get("packagename")) && "KS App 101".equals(q.get("appname"))));
        assertTrue(js().contains("hw_jsbridge_rewardvideopkgname_101('com.kwad.demo.ad101')"));
        // An unknown channel gets no callback at all, not even a failure, so no script contains
        // its code.
        JSBridge.loadRewardVideo("unknown", "104");
        assertFalse(js().stream().anyMatch(s -> s.contains("_104")));
    }

    @Test
    public void fullScreenVideoAndInterstitialPlayThrough() throws Exception {
        // Shown without a prior load; wait true makes the show load first and then play through.
        JSBridge.showFullScreenVideo("ks", "201", "{\"wait\":true}");
        waitJs("hw_jsbridge_showfullscreenvideoback_201('close')");
        assertTrue(js().contains("hw_jsbridge_showfullscreenvideoback_201('start')"));
        assertTrue(js().contains("hw_jsbridge_showfullscreenvideoback_201('end')"));
        JSBridge.showFullScreenVideo("leto", "202", "{\"wait\":true}");
        waitJs("hw_jsbridge_showfullscreenvideoback_202('close')");
        JSBridge.loadInterstitialAd("leto", "203");
        waitJs("hw_jsbridge_loadinterstitialback_203('ok')");
        JSBridge.showInterstitialAd("leto", "203", "{}");
        waitJs("hw_jsbridge_showinterstitialback_203('close')");
        assertTrue(js().contains("hw_jsbridge_showinterstitialback_203('start')"));
    }

    @Test
    public void expressAdsShowInTheContainerAtThePositionAndClose() throws Exception {
        FrameLayout box = ViewMgr.getInst().getExpressContainer();
        // The value 120 becomes the express container's top margin.
        JSBridge.showExpressAd("ks", "301", 120, "{}");
        waitJs("hw_jsbridge_showexpressback_301('start')");
        assertEquals(1, box.getChildCount());
        assertEquals(120, top(box));
        JSBridge.closeExpressAd("ks", "301");
        // Removal is posted, so 10 ms of looper time is run before counting children.
        idleFor(10);
        assertEquals(0, box.getChildCount());

        JSBridge.showExpressAd("leto", "302", 0, "{}");
        waitJs("hw_jsbridge_showexpressback_302('start')");
        JSBridge.closeExpressAd("leto", "302");
        // The test expects a second 'ok' load callback after the close, so closing this channel
        // loads again.
        waitFor(() -> js().stream().filter("hw_jsbridge_loadexpressback_302('ok')"::equals).count() == 2);

        // The "qm" channel takes a game description as its parameter instead of a plain JSON
        // option object.
        JSBridge.showExpressAd("qm", "303", 300, game("com.qm.a", "/files/a.apk"));
        waitJs("hw_jsbridge_showexpressback_303('start')");
        assertTrue(box.getChildAt(0) instanceof QMExpressADView);
        assertEquals(300, top(box));
        JSBridge.closeExpressAd("qm", "303");
        idleFor(10);
        assertEquals(0, box.getChildCount());
    }

    /**
     * Builds the "qm" game JSON; the download URL has spaces around it, and the downloads in these
     * tests still succeed with it.
     */
    private String game(String appid, String file) throws Exception {
        return new JSONObject().put("appid", appid).put("title", "QM " + appid)
                .put("banner", backend.base() + "/files/banner.png").put("download_url", " " + backend.base() + file + " ").toString();
    }

    @Test
    public void qmClickLaunchesAnInstalledGameElseDownloadsIt() throws Exception {
        FrameLayout box = ViewMgr.getInst().getExpressContainer();
        JSBridge.showExpressAd("qm", "304", 0, game("com.qm.b", "/files/b.apk"));
        waitJs("hw_jsbridge_showexpressback_304('start')");
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) ;
        // The game is not installed, so the click downloads it and then starts the installer.
        box.findViewById(R.id.cl_ad).performClick();
        waitEvent("download_start", "com.qm.b");
        waitEvent("download_end", "com.qm.b");
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one click callback is sent, even though the click starts a download.
        assertEquals(1, js().stream().filter("hw_jsbridge_showexpressback_304('click')"::equals).count());

        // a failed download is reported
        JSBridge.showExpressAd("qm", "305", 0, game("com.qm.c", "/files/missing.bin"));
        waitJs("hw_jsbridge_showexpressback_305('start')");
        box.findViewById(R.id.cl_ad).performClick();
        waitEvent("download_fail", "com.qm.c");

        // an installed game is launched
        PackageInfo info = new PackageInfo();
        info.packageName = "com.qm.c";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.qm.c";
        launcher.activityInfo.name = "com.qm.c.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.qm.c"), launcher);
        box.findViewById(R.id.cl_ad).performClick();
        assertEquals("com.qm.c", shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());

        // a download cut off after some progress can be started again
        Buffer part = new Buffer().write(new byte[1000]);
        // The body claims 2000 bytes but supplies 1000 and then throws, so DownloadMgr reports 0.5
        // progress before it fails.
        answer("/files/cut.apk", ResponseBody.create(null, 2000, Okio.buffer(new ForwardingSource(part) {
            @Override
            public long read(Buffer sink, long count) throws IOException {
                if (part.size() == 0) throw new IOException("connection reset");
                return super.read(sink, count);
            }
        })));
        JSBridge.showExpressAd("qm", "306", 0, game("com.qm.d", "/files/cut.apk"));
        waitJs("hw_jsbridge_showexpressback_306('start')");
        box.findViewById(R.id.cl_ad).performClick();
        waitEvent("download_fail", "com.qm.d");
        // A second click after the failure must start a new download, so two download_start events
        // are expected.
        box.findViewById(R.id.cl_ad).performClick();
        waitFor(() -> backend.requests("/MiniGameLog/log/event.action").stream().filter(q ->
                "download_start".equals(q.get("eventid")) && "com.qm.d".equals(q.get("param2"))).count() == 2);
    }

    @Test
    public void showWhileLoadingWaitsOrNotByWait() throws Exception {
        // Per channel, the first code is shown while it is still loading with wait false, and the
        // second with wait true.
        for (String[] ad : new String[][]{{"ks", "401", "402"}, {"leto", "411", "412"}}) {
            JSBridge.loadRewardVideo(ad[0], ad[1]);
            JSBridge.showRewardVideo(ad[0], ad[1], "{\"wait\":false}");
            JSBridge.loadRewardVideo(ad[0], ad[2]);
            JSBridge.showRewardVideo(ad[0], ad[2], "{\"wait\":true}");
            waitJs("hw_jsbridge_showrewardvideoback_" + ad[2] + "('close')");
            // A show without wait on an ad that is still loading answers 'loading'; the load still
            // finishes 'ok', but that show never plays.
            assertTrue(js().contains("hw_jsbridge_showrewardvideoback_" + ad[1] + "('loading')"));
            assertTrue(js().contains("hw_jsbridge_loadrewardvideoback_" + ad[1] + "('ok')"));
            assertFalse(js().contains("hw_jsbridge_showrewardvideoback_" + ad[1] + "('close')"));
        }
        JSBridge.loadFullScreenVideo("leto", "403");
        JSBridge.showFullScreenVideo("leto", "403", "{\"wait\":false}");
        waitJs("hw_jsbridge_loadfullscreenvideoback_403('ok')");
        // The same holds for the full-screen video: it loads, but the show with wait false never
        // closes.
        assertFalse(js().contains("hw_jsbridge_showfullscreenvideoback_403('close')"));
    }

    @Test
    public void sigmobClosedBeforeTheEndGivesNoReward() throws Exception {
        SIGMOBRewardVideo ad = SIGMOBRewardVideo.creator(activity, "701");
        // false means the video did not finish, so only 'close' is sent, with no reward; creating
        // the ad sends no script.
        ad.onVideoAdClosed(new WindRewardInfo(false), "701");
        assertEquals(Arrays.asList("hw_jsbridge_showrewardvideoback_701('close')"), js());
    }

    @Test
    public void loadErrorIsAShowOrALoadFailureByWaitplay() throws Exception {
        KSFullVideo ad = KSFullVideo.creator(activity, "501");
        // An error before any show counts as a failed load.
        ad.onError(1, "x");
        assertEquals("hw_jsbridge_loadfullscreenvideoback_501('fail')", js().get(0));
        ad.showAd(new JSONObject("{}"));
        // After showAd, an error counts as a show error, not a load failure.
        ad.onError(2, "y");
        assertEquals("hw_jsbridge_showfullscreenvideoback_501('error')", js().get(1));
    }

    @Test
    public void letoInterstitialErrorResetsAndMoreShowsAtOnce() throws Exception {
        LETOInterstitialAd ad = LETOInterstitialAd.creator(activity, "601");
        ad.loadAd();
        // A show followed by a video error is reported as a show error, and a later load works
        // again.
        ad.showAd(new JSONObject("{}"));
        ad.onInterstitialAdVideoError(new JSONObject());
        assertEquals("hw_jsbridge_showinterstitialback_601('error')", js().get(0));
        ad.loadAd();
        waitJs("hw_jsbridge_loadinterstitialback_601('ok')");

        LETOInterstitialAd more = LETOInterstitialAd.creator(activity, "602");
        // "more" set to 1 shows the ad without a load callback, and it closes at once.
        more.showAd(new JSONObject("{\"more\":1}"));
        waitJs("hw_jsbridge_showinterstitialback_602('close')");
        assertFalse(js().contains("hw_jsbridge_loadinterstitialback_602('ok')"));
    }
}
