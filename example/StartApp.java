import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.Backend;

import com.zhy.http.okhttp.OkHttpUtils;

import demo.JSBridge;
import demo.MainActivity;

import java.time.Duration;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app under Robolectric against the backend replacement in stubs/ and
 * prints its log. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // routes the app's fixed URLs to the backend; the app's own client comes second and is not kept
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(Backend.get().interceptor()).build());
        Robolectric.buildActivity(MainActivity.class).setup();
        JSBridge.gameReady();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
