/*
 * Runs a WeChat login and passes the user's profile to the web page through JavaScript bridge
 * calls. loginPlatform sends an auth request to the installed WeChat client. getAccessToken trades
 * the returned code for a token and open id through the game server, and on success calls
 * getUserInfo to fetch the profile. Each outcome runs one of the hw_jsbridge_login* functions:
 * failure, cancel, denial or completion. Each outcome except a JSON parse failure also reports an
 * event tagged "wx" with a reason. The open id is kept per instance, while the parsed profile sits
 * in a static field that ShareByMob reads.
 */
package demo.mob;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.PackageConfig;

import demo.MainActivity;
import demo.bean.UserInfoBean;
import demo.mpsdk.MpsdkMgr;
import demo.mpsdk.ReportDef;
import demo.sys.SysMgr;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 使用第三方登录
 */
public class LoginByMob {

    private static String TAG = "LoginByMob";
    /**
     * Set by getUserInfo before its request goes out, so it holds the open id even if the profile
     * request then fails; null until then.
     */
    private String _openId = null;
    /**
     * Static and replaced on each profile response or fallback; ShareByMob.drawBitmap reads the
     * nickname and avatar URL from it.
     */
    public static UserInfoBean userInfo = null;
    private IWXAPI _api;

    public LoginByMob(IWXAPI api) {
        _api = api;
    }

    public String getOpenId() {
        return _openId;
    }

    /**
     * Returns false for every platform.
     */
    public boolean isAuthValid(String platform) {
        return false;
    }

    /**
     * The platform argument is not read. With no API object it reports reason "3" and returns
     * early, skipping setNoSplashStamp, which the other two branches reach; a missing client gives
     * a toast and reason "0".
     */
    public void loginPlatform(String platform) {

        if (_api == null) {
            SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "3");
            return;
        } else if (!_api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.Inst, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "0");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The WeChat client echoes state and transaction back in its response, which lets the
            // response handler match it to this request.
            req.state = "wechat_test_state";
            req.transaction = "TYPE_LOGIN";
            _api.sendReq(req);
            MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_START, "wx");
        }
        MpsdkMgr.getInst().setNoSplashStamp();
    }

    /**
     * Sends the code with the game id to the server URL from PackageConfig; the result arrives
     * later in one of the callbacks below.
     */
    public void getAccessToken(final String code) {
        Log.i(TAG, "getAccessToken->" + code);
        OkHttpUtils.get().url(PackageConfig.getWXOpenId)
                .addParams("gameId", PackageConfig.gameId)
                .addParams("code", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "getAccessToken::onError->" + e.getMessage());
                        SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
                        // The reason carries the request id, so id 0 gives "error_open_0".
                        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "error_open_" + id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the response carries the access token, so it is not logged
                        Log.d(TAG, "getAccessToken::onResponse" + id);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt and getString throw if a key is missing; the page then gets
                            // the error callback.
                            int errorCode = jsonObject.getInt("error");
                            // Error 0 means success, and the token and open id go straight into
                            // the profile request; any other value, such as 5, is reported as
                            // "error_response_5".
                            if (errorCode == 0) {
                                getUserInfo(jsonObject.getString("access_token"), jsonObject.getString("openid"));
                            } else {
                                SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
                                MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "error_response_" + errorCode);
                            }
                        } catch (JSONException e) {
                            // A parse failure or missing key reaches the page as an error but
                            // sends no report event.
                            e.printStackTrace();
                            SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
                        }
                    }
                });

    }

    /**
     * Both callbacks below end in onComplete, so the page sees a completed login even when the
     * profile cannot be fetched.
     */
    public void getUserInfo(String accessToken, String openid) {
        Log.d(TAG, "getUserInfo-> openid:" + openid);
        _openId = openid;
        OkHttpUtils.get().url("https://api.weixin.qq.com/sns/userinfo")
                .addParams("access_token", accessToken)
                .addParams("openid", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "getUserInfo::onError->" + e.getMessage());
                        // fallback user info when the profile request fails
                        String userInfoJson = String.format("{\"openid\":\"%s\",\"nickname\":\"\",\"sex\":1,\"language\":\"zh_CN\",\"city\":\"\",\"province\":\"\",\"country\":\"CN\",\"headimgurl\":\"\",\"privilege\":[],\"unionid\":\"\"}", openid);
                        // Only the open id is known here; the other fields are fixed defaults so
                        // the page and the share code still receive a profile that parses.
                        userInfo = new Gson().fromJson(userInfoJson, UserInfoBean.class);
                        onComplete(userInfoJson);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "getUserInfo::onResponse" + id + ", response" + response);
                        // The raw response goes to the page unchanged; this parse only fills the
                        // static field for the share code.
                        userInfo = new Gson().fromJson(response, UserInfoBean.class);
                        onComplete(response);
                    }
                });
    }

    public void onComplete(String res) {

        // 授权完成回调.
        // escape the text so it stays inside the single-quoted JS string
        String escaped = res == null ? null : res.replace("\\", "\\\\").replace("'", "\\'");
        // Backslashes are doubled before quotes are escaped, because the reverse order would
        // double the backslash just added before each quote; a'b becomes a\'b. A null res formats
        // as the text null.
        String s = String.format("hw_jsbridge_logincomplete('%s')", escaped);
        SysMgr.getInst().runJS(s);
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_END, "wx");
    }

    /**
     * Cancel uses its own JS function with reason "1"; denial uses the error function with reason
     * "2".
     */
    public void onCancel() {
        Log.d(TAG, "login onCancel: platform: wx");
        SysMgr.getInst().runJS("hw_jsbridge_logincancel('')");
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "1");
    }

    public void onDenied() {
        Log.d(TAG, "login onDenied: platform: wx");
        SysMgr.getInst().runJS("hw_jsbridge_loginerror('')");
        MpsdkMgr.getInst().reportEvent(ReportDef.REPORT_LOGINPLATFORM_ERROR, "wx", "2");
    }

}
