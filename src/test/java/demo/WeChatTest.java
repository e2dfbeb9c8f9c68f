/*
 * Drives WeChat login and sharing through JSBridge inside a Robolectric activity, then checks what
 * reaches the JS side, the event log and WeChat. installWeChat registers a package that carries
 * the SDK's own WeChat signature, so the SDK treats WeChat as present. sentToWeChat catches the
 * next activity started in that package. deliver feeds a response back to WXEntryActivity as an
 * intent. Login results are read from the recorded JS calls and from the event.action requests the
 * test backend logged, and each is polled with waitFor because the work finishes asynchronously.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tesuto.dgdww.wxapi.WXEntryActivity;

import demo.bean.UserInfoBean;
import demo.mob.LoginByMob;
import demo.mpsdk.ReportUtil;

import java.lang.reflect.Field;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeChatTest extends AppTestBase {
    /**
     * Event-report endpoint; loginError searches its recorded requests by userid and eventid.
     */
    private static final String EVENT = "/MiniGameLog/log/event.action";
    /**
     * Extras of the last intent that sentToWeChat caught; it is a field because the waitFor lambda
     * assigns it, and a lambda cannot assign a local.
     */
    private Bundle sent;

    /** A WeChat client with WeChat's own signature, as the SDK checks it. */
    private void installWeChat() throws Exception {
        // Reads by reflection the signature constant the SDK compares against, so the installed
        // package's signature matches what the SDK expects.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) f.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // Same value deliver sends as the sdkVersion extra; the two should stay equal.
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // Installs into Robolectric's shadow package manager, so WeChat is present only in tests
        // that call this.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Delivers WeChat's answer to WXEntryActivity as WeChat does. */
    private void deliver(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Writes the response fields into the bundle that WXEntryActivity reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        // The extras imitate what WeChat sends; the checksum call is passed the same content,
        // version and package as the other extras, so all of them must change together.
        Intent intent = new Intent(activity, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        // setup() runs create, start and resume, and the activity handles the response intent
        // during those steps; callers then poll for the outcome.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /**
     * Builds an auth response; the cancel and deny cases pass a null code.
     */
    private SendAuth.Resp auth(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    /**
     * Waits until an event.action request with this userid and eventid loginplatform_error is
     * recorded, then returns param2 of the first match, such as "1" for a cancel.
     */
    private String loginError(String userid) throws Exception {
        waitFor(() -> backend.requests(EVENT).stream().anyMatch(q -> userid.equals(q.get("userid")) && "loginplatform_error".equals(q.get("eventid"))));
        return backend.requests(EVENT).stream().filter(q -> userid.equals(q.get("userid")) && "loginplatform_error".equals(q.get("eventid"))).findFirst().get().get("param2");
    }

    private Bundle sentToWeChat() throws Exception {
        // getNextStartedActivity removes each intent from the queue, so intents to other packages
        // are dropped while this keeps polling for one aimed at com.tencent.mm that has extras.
        waitFor(() -> {
            Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName()) && (sent = i.getExtras()) != null;
        });
        return sent;
    }

    @Test
    public void loginCodeGoesThroughTheGameServerAndUserInfoToTheGame() throws Exception {
        // Without this the login ends in loginerror with param2 "0", as
        // cancelDeniedAndMissingWeChatReachTheirCallbacks checks.
        installWeChat();
        JSBridge.loginPlatform("wx");
        // A scope in the sent extras shows that the SendAuth request reached the WeChat package.
        assertNotNull(sentToWeChat().getString("_wxapi_sendauth_req_scope"));

        // The code is exchanged through the backend; its reply supplies the nickname and image URL
        // checked below.
        deliver(auth(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        waitFor(() -> js().stream().anyMatch(s -> s.startsWith("hw_jsbridge_logincomplete")));
        // Takes the last recorded JS call, which is expected to be the logincomplete call.
        String complete = js().get(js().size() - 1);
        assertTrue(complete, complete.contains("\"nickname\":\"玩家一号\""));
        // the user info's escaped slashes are escaped again for the single-quoted JS string
        assertTrue(complete, complete.contains("http:\\\\/\\\\/127.0.0.1"));
        // The openid comes from the backend's answer for wx-code-1: 33 characters that start with
        // o.
        assertTrue(JSBridge.getOpenId().startsWith("o"));
        assertEquals(JSBridge.getOpenId().length(), 33);
    }

    @Test
    public void cancelDeniedAndMissingWeChatReachTheirCallbacks() throws Exception {
        // No installWeChat here, so WeChat counts as missing; the error event uses ReportUtil's
        // openid as its userid.
        String uuid = ReportUtil.getOpenid();
        JSBridge.loginPlatform("wx");
        waitFor(() -> js().contains("hw_jsbridge_loginerror('')"));
        assertEquals("0", loginError(uuid));

        // Setting GameOpenid changes the userid on later error events, so each case's event can be
        // found on its own.
        ReportUtil.GameOpenid = "cancel-user";
        // A cancel posts logincancel to JS and gives param2 "1"; the deny case below gives "2".
        deliver(auth(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertTrue(js().contains("hw_jsbridge_logincancel('')"));
        assertEquals("1", loginError("cancel-user"));

        ReportUtil.GameOpenid = "denied-user";
        deliver(auth(BaseResp.ErrCode.ERR_AUTH_DENIED, null));
        assertEquals("2", loginError("denied-user"));
    }

    @Test
    public void loginErrorCodeAndFailedUserInfo() throws Exception {
        ReportUtil.GameOpenid = "bad-code-user";
        deliver(auth(BaseResp.ErrCode.ERR_OK, "unknown-code"));
        // An unknown code fails the login, and param2 carries the backend's error code.
        assertEquals("error_response_40029", loginError("bad-code-user"));
        // a reply without the keys is a login error too
        answer("/MiniGame/wx/getOpenId.action", ResponseBody.create(null, "{}"));
        new LoginByMob(null).getAccessToken("any");
        waitFor(() -> js().stream().filter("hw_jsbridge_loginerror('')"::equals).count() == 2);

        // a failed user-info request completes the login with the openid and an empty profile
        new LoginByMob(null).getUserInfo("bad-token", "o-fallback");
        waitFor(() -> js().stream().anyMatch(s -> s.contains("\"openid\":\"o-fallback\"")));
        assertEquals("", LoginByMob.userInfo.getNickname());
    }

    @Test
    public void shareWebPageToChatAndMomentsAndTheQRPoster() throws Exception {
        installWeChat();
        // imageUrl points at the backend, so the thumbnail has to be downloaded; non-empty
        // thumbdata shows that it was fetched and attached.
        JSBridge.shareWX("{\"title\":\"t1\",\"text\":\"x\",\"url\":\"https://game.example/s\",\"imageUrl\":\"" + backend.base() + "/files/thumb.png\"}");
        Bundle chat = sentToWeChat();
        assertEquals("t1", chat.getString("_wxobject_title"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.getInt("_wxapi_sendmessagetowx_req_scene"));
        assertTrue(chat.getByteArray("_wxobject_thumbdata").length > 0);

        // No imageUrl here; the share is still sent, with the timeline scene.
        JSBridge.shareWXPYQ("{\"title\":\"t2\",\"text\":\"x\",\"url\":\"https://game.example/s\"}");
        Bundle moments = sentToWeChat();
        assertEquals("t2", moments.getString("_wxobject_title"));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.getInt("_wxapi_sendmessagetowx_req_scene"));

        // Set by hand so the poster has a nickname and a head image URL without a login.
        LoginByMob.userInfo = new Gson().fromJson("{\"nickname\":\"玩家\",\"headimgurl\":\"" + backend.base() + "/files/head.png\"}", UserInfoBean.class);
        // A 300 by 300 PNG from the backend helper, sent as a data URL, stands as the QR code.
        String qr = Base64.encodeToString(backend.png(300, 300, 0x000000), Base64.NO_WRAP);
        JSBridge.shareWXWithQR("{\"qrcodeUrl\":\"data:image/png;base64," + qr + "\"}");
        Bundle poster = sentToWeChat();
        // Only checks that image data is present, not what it contains.
        assertTrue(poster.getByteArray("_wximageobject_imageData").length > 0);
    }
}
