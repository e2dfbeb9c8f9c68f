/*
 * Static entry points the game calls from its own thread. Calls that drive SDK or UI work (login,
 * sharing, ads) are posted through one shared main-looper Handler. They return at once and run
 * later, in the order they were posted. Queries, reports and gameReady run directly on the
 * caller's thread. The share methods decode the game's JSON into a ShareInfoBean before handing it
 * on.
 */
package demo;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import demo.adchannel.AdChannelMgr;
import demo.bean.ShareInfoBean;
import demo.mob.ShareSDKMgr;
import demo.mpsdk.MpsdkMgr;
import demo.sys.SysMgr;

/**
 * 游戏调用的java接口;游戏在自己的线程调用,这里转到主线程
 */
public class JSBridge {
    /**
     * Looper.getMainLooper works from any thread, so this is valid whichever thread first loads
     * the class.
     */
    private static final Handler m_Handler = new Handler(Looper.getMainLooper());

    public static void gameReady() {
        // Not posted: this only sets a flag in LayaSetting, on the caller's thread.
        SysMgr.getInst().getLayaSetting().setGameReady(true);
    }

    //登录
    public static void loginPlatform(final String platform) {
        // Returns before the login starts, and the platform string is passed on unchanged.
        m_Handler.post(() -> ShareSDKMgr.getInst().loginPlatform(platform));
    }

    public static boolean isAuthValid(String platform) {
        // Runs synchronously on the game's thread so that the answer can be returned.
        return ShareSDKMgr.getInst().isAuthValid(platform);
    }

    public static String getOpenId() {
        return ShareSDKMgr.getInst().getOpenId();
    }

    //分享
    public static void shareWX(final String json) {
        // _shareInfo runs inside the posted lambda, so the JSON is parsed on the main thread.
        // Malformed text throws there, not in the game's call.
        m_Handler.post(() -> ShareSDKMgr.getInst().shareWX(_shareInfo(json)));
    }

    public static void shareWXPYQ(final String json) {
        m_Handler.post(() -> ShareSDKMgr.getInst().shareWXPYQ(_shareInfo(json)));
    }

    public static void shareWXWithQR(final String json) {
        m_Handler.post(() -> ShareSDKMgr.getInst().shareWXWithQR(_shareInfo(json)));
    }

    public static void shareQQ(final String json) {
        m_Handler.post(() -> ShareSDKMgr.getInst().shareQQ(_shareInfo(json)));
    }

    public static void shareQZone(final String json) {
        m_Handler.post(() -> ShareSDKMgr.getInst().shareQZone(_shareInfo(json)));
    }

    public static void onekeyShare(String title, String text, String imageUrl, String url) {
        // Takes the fields directly, so no ShareInfoBean is built.
        m_Handler.post(() -> ShareSDKMgr.getInst().onekeyShare(title, text, imageUrl, url));
    }

    private static ShareInfoBean _shareInfo(String json) {
        // JSON keys that are absent leave their bean field null, and a null json string gives a
        // null bean. A new Gson is created on each call.
        return new Gson().fromJson(json, ShareInfoBean.class);
    }

    //上报
    public static void reportEvent(String eventid) {
        // Report calls are not posted and run on the game's thread.
        MpsdkMgr.getInst().reportEvent(eventid);
    }

    public static void reportEvent(String eventid, String param1) {
        MpsdkMgr.getInst().reportEvent(eventid, param1);
    }

    public static void reportEvent(String eventid, String param1, String param2) {
        MpsdkMgr.getInst().reportEvent(eventid, param1, param2);
    }

    public static void reportTransformNextDayRetention() {
        MpsdkMgr.getInst().reportTransformNextDayRetention();
    }

    public static void getOAID() {
        MpsdkMgr.getInst().getOAID();
    }

    //广告
    public static void loadRewardVideo(final String platform, final String id) {
        // Because the call is posted, it reaches AdChannelMgr's ad maps on the main thread.
        m_Handler.post(() -> AdChannelMgr.getInst().loadRewardVideo(platform, id));
    }

    public static void showRewardVideo(final String platform, final String id, final String info) {
        // info is the game's JSON text. AdChannelMgr parses it and logs, without showing the ad,
        // when the text is invalid.
        m_Handler.post(() -> AdChannelMgr.getInst().showRewardVideo(platform, id, info));
    }

    public static void loadFullScreenVideo(final String platform, final String id) {
        m_Handler.post(() -> AdChannelMgr.getInst().loadFullScreenVideo(platform, id));
    }

    public static void showFullScreenVideo(final String platform, final String id, final String info) {
        m_Handler.post(() -> AdChannelMgr.getInst().showFullScreenVideo(platform, id, info));
    }

    public static void loadInterstitialAd(final String platform, final String id) {
        m_Handler.post(() -> AdChannelMgr.getInst().loadInterstitialAd(platform, id));
    }

    public static void showInterstitialAd(final String platform, final String id, final String info) {
        m_Handler.post(() -> AdChannelMgr.getInst().showInterstitialAd(platform, id, info));
    }

    public static void closeInterstitialAd(final String platform, final String id) {
        m_Handler.post(() -> AdChannelMgr.getInst().closeInterstitialAd(platform, id));
    }

    public static void loadExpressAd(final String platform, final String id) {
        m_Handler.post(() -> AdChannelMgr.getInst().loadExpressAd(platform, id));
    }

    public static void showExpressAd(final String platform, final String id, final int param, final String info) {
        // param becomes the express ad's stored vertical position.
        m_Handler.post(() -> AdChannelMgr.getInst().showExpressAd(platform, id, param, info));
    }

    public static void closeExpressAd(final String platform, final String id) {
        m_Handler.post(() -> AdChannelMgr.getInst().closeExpressAd(platform, id));
    }
}
