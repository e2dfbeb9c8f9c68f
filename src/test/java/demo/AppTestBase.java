package demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import backend.Backend;

import com.zhy.http.okhttp.OkHttpUtils;

import demo.mob.LoginByMob;
import demo.mpsdk.ReportUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as MainActivity joins it, against the backend replacement, with the game ready.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        // versionCode 1 is treated as no newer version, so the launch does not start a download;
        // tests may raise it.
        backend = Backend.get();
        backend.data().getJSONObject("update").put("versionCode", 1);
        // answers to an earlier test's requests are handled before its objects are dropped
        waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Runs callbacks already posted by the earlier test's requests before its objects are
        // dropped.
        shadowOf(Looper.getMainLooper()).idle();
        // FileProvider caches path setups per authority, and these point at an earlier test's
        // files directory; clearing the cache rebuilds them for the new app.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Nulls each lazily created singleton, so this launch builds new managers instead of
        // keeping the previous test's views and state.
        for (String cls : new String[]{"demo.sys.SysMgr", "demo.mpsdk.MpsdkMgr", "demo.mob.ShareSDKMgr",
                "demo.adchannel.AdChannelMgr", "demo.view.ViewMgr", "demo.utils.DownloadMgr"}) {
            Field f = Class.forName(cls).getDeclaredField("_inst");
            f.setAccessible(true);
            f.set(null, null);
        }
        // A null path never equals a real request path, so every request goes through to the
        // backend.
        answer(null, null);
        // With both cleared, reports use the device UUID as user id, as ReportTest expects.
        LoginByMob.userInfo = null;
        ReportUtil.GameOpenid = null;
        // setup runs create, start, resume and the first layout on the main looper.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Without this, runJS drops scripts, as the runJS test in StartTest shows.
        JSBridge.gameReady();
    }

    /** Answers the requests to the path with the body; the rest reach the backend. */
    protected void answer(String path, ResponseBody body) throws Exception {
        // The OkHttpUtils instance is cleared first so that initClient installs the new client.
        Field f = OkHttpUtils.class.getDeclaredField("_inst");
        f.setAccessible(true);
        f.set(null, null);
        // The path override comes before the backend interceptor, so a matching request is
        // answered here and never reaches the backend.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> !chain.request().url().encodedPath().equals(path)
                ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(body).build()).addInterceptor(backend.interceptor()).build());
    }

    /** Runs the main looper until the condition holds, or fails after a few seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 tries with 20 ms sleeps give about 5 seconds; each round runs the main looper so
        // posted callbacks can change the condition.
        for (int i = 0; i < 250; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail("timed out");
    }

    protected static void idleFor(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due in that span,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Messages are returned in the order they were logged.
     */
    protected static List<String> logs(String tag) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            list.add(item.msg);
        }
        return list;
    }

    /** The scripts the game received. */
    protected static List<String> js() {
        // Scripts sent to the engine are logged under this tag, one message for each script.
        return logs("ConchJNI");
    }

    protected Map<String, String> lastRequest(String path) {
        List<Map<String, String>> list = backend.requests(path);
        // Returns null when the path has had no requests, otherwise the newest one.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
