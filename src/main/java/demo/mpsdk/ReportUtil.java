/*
 * Sends analytics events as HTTP GET requests carrying the game id, a user id and an event id,
 * plus up to two extra parameters. The user id comes from getOpenid: the custom GameOpenid if it
 * is non-empty, otherwise the device UUID from the SDK. Each request is fire-and-forget: success
 * and failure are only logged, and nothing is retried or returned to the caller.
 */
package demo.mpsdk;

import android.util.Log;

import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;

import okhttp3.Call;

public class ReportUtil {

    private static final String TAG = "ReportUtil";
    //事件上报
    private static final String BaseUrl = "https://log.minigame-service.example/MiniGameLog/log/event.action";
    //ks、头条转化
    private static final String ksTransformUrl = "https://ksad.minigame-service.example/active/index";
    private static final String ttTransformUrl = "https://ksad.minigame-service.example/up/index";

    /**
     * Public and static so other code can set a custom user id; a null or empty value means the
     * device UUID is used instead.
     */
    public static String GameOpenid;
    public static String getOpenid() {
        String openid = GameOpenid;
        if (openid == null || openid.equals("")) {
            //自定义openid为空，使用设备号
            openid = MpsdkNativeUtils.getLocalDeviceUUID(MainActivity.Inst);
        }
        return openid;
    }

    /**
     * The openid is resolved once when the request is built, so a later change to GameOpenid does
     * not affect a request already sent.
     */
    public static void reportEvent(String eventid) {
        final String openid = getOpenid();
        OkHttpUtils.get().url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", openid)
                .addParams("eventid", eventid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG,"上报失败:"+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                // The response body is only logged; its content is not checked.
                Log.d(TAG,"reportEvent eventid:"+eventid + ", response"+ s);
            }

        });
    }

    /**
     * Same request as the single-argument form with "param1" added; the user id is read at build
     * time.
     */
    public static void reportEvent(String eventid, String param1) {
        OkHttpUtils.get().url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", getOpenid())
                .addParams("eventid", eventid)
                .addParams("param1", param1)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG,"上报失败:"+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG,"reportEvent eventid:" + eventid + ", param1:" + param1 + ", response:" + s);
            }
        });
    }

    /**
     * Adds both "param1" and "param2"; otherwise identical to the other overloads.
     */
    public static void reportEvent(String eventid, String param1, String param2) {
        OkHttpUtils.get().url(BaseUrl)
                .addParams("gameid", PackageConfig.gameId)
                .addParams("userid", getOpenid())
                .addParams("eventid", eventid)
                .addParams("param1", param1)
                .addParams("param2", param2)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG,"上报失败:"+e.getMessage());
            }

            @Override
            public void onResponse(String s, int i) {
                Log.d(TAG,"reportEvent eventid:" + eventid + ", param1:" + param1 + ", param2:" + param2 + ", response:" + s);
            }
        });
    }

}
