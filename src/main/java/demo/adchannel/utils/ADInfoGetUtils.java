/*
 * Pulls the advertised app's name, package name and description, plus a company name for CSJ, out
 * of rewarded-video ad objects from several ad SDKs by reading their private fields through
 * ReflectionUtils. Each successful read is reported to a logging endpoint, and the package name is
 * returned. The public entry points choose a reader by comparing a hard-coded SDK version string.
 * GetAdInfo_TOPON first unwraps a mediated ad by its network firm ID and then routes it to those
 * entry points. Readers return null when an object on the field path is null or a field lookup or
 * JSON parse fails, and report only on success; GAMEID and USERID are static state to set before
 * any report.
 */
package demo.adchannel.utils;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Array;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ADInfoGetUtils {

    //上报广告名、包名。
    private static final String BaseUrl = "https://adlog.example/MiniGameLog/log/adContentCensus.action";
    private static String TAG = "ADInfoGetUtils";

    /**
     * 用于上报，需要自行赋值。
     */
    public static String GAMEID;
    /**
     * 用于上报，需要自行赋值。
     */
    public static String USERID;

    /**
     * Each constant selects which reader its channel's entry point uses, because the readers
     * depend on private field names that change between SDK builds, so a value that does not match
     * the bundled SDK makes lookups throw or return null.
     */
    private static String CSJ_SDK_VERSION = "open_ad_sdk_3.3.0.1";
    private static String KS_SDK_VERSION = "kssdk-ad-3.3.5-publishRelease";
    private static String GDT_SDK_VERSION = "GDTSDK.unionNoPlugin.4.294.1164";

    //穿山甲
    public static String GetAdInfo_CSJ(TTRewardVideoAd ttRewardVideoAd, String mainId, String subId){
        // With CSJ_SDK_VERSION as assigned above, the third branch matches and GetAdInfo_CSJ_3300
        // runs; an unrecognised string returns null without reading or reporting anything.
        if (CSJ_SDK_VERSION.equals("open_ad_sdk_3.3.0.0")) {
            return GetAdInfo_CSJ_3300(ttRewardVideoAd, mainId, subId);
        }else if (CSJ_SDK_VERSION.equals("open_ad_sdk_3.2.5.1")){
            return GetAdInfo_CSJ_3251(ttRewardVideoAd, mainId, subId);
        }else if (CSJ_SDK_VERSION.equals("open_ad_sdk_3.3.0.1")){   //与3.3.0.0使用相同实现
            return GetAdInfo_CSJ_3300(ttRewardVideoAd, mainId, subId);
        }else {
            return null;
        }
    }

    //广点通
    public static String GetAdInfo_GDT(RewardVideoAD rewardVideoAD, String mainId, String subId){
        // As assigned, GDT_SDK_VERSION selects GetAdInfo_GDT_42941164, the JSON-based reader,
        // while the other two readers take values straight from adapter fields.
        if (GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.270.1140")){
            return GetAdInfo_GDT_42701140(rewardVideoAD, mainId, subId);
        }else if (GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.251.1121")){
            return GetAdInfo_GDT_42511121(rewardVideoAD, mainId, subId);
        }else if (GDT_SDK_VERSION.equals("GDTSDK.unionNoPlugin.4.294.1164")){
            return GetAdInfo_GDT_42941164(rewardVideoAD, mainId, subId);
        }else {
            return null;
        }
    }

    //快手
    public static String GetAdInfo_KS(KsRewardVideoAd ksRewardVideoAd, String mainId, String subId){
        // All three known strings map to the same reader, so only an unrecognised string changes
        // the outcome, and it returns null.
        if (KS_SDK_VERSION.equals("kssdk-ad-3.3.3.2-publishRelease")){
            return GetAdInfo_KS_330(ksRewardVideoAd, mainId, subId);
        }else if (KS_SDK_VERSION.equals("ks_adsdk-ad-3.3.0-publishRelease")){
            return GetAdInfo_KS_330(ksRewardVideoAd, mainId, subId);
        }else if (KS_SDK_VERSION.equals("kssdk-ad-3.3.5-publishRelease")){
            return GetAdInfo_KS_330(ksRewardVideoAd, mainId, subId);
        }else {
            return null;
        }
    }

    //******************************************** 具体实现API ********************************************
    //请注意dsp返回字段的变化，随着版本升级，字段可能丢失。如果获取不到请关注sdk版本。

    private static String GetAdInfo_CSJ_3251(TTRewardVideoAd ad, String mainId, String subId) {
        String packagename = null;
        String appname = null;
        String desc = null;
        String companyname = null;
        // A null ad returns null before any reflection, so no report is sent.
        if (ad == null) return null;
        try {
            // These are the SDK's internal field names for this build; a renamed field throws
            // NoSuchFieldException, which is caught below and yields null with no report.
            Object ttBaseAd = ReflectionUtils.getPrivateField(ad, "b");
            if (ttBaseAd == null) return null;
            Object mAppInfo = ReflectionUtils.getPrivateField(ttBaseAd, "V");
            if (mAppInfo == null) return null;
            desc = (String) ReflectionUtils.getPrivateField(ttBaseAd, "k");
            companyname = (String) ReflectionUtils.getPrivateField(mAppInfo, "b");
            packagename = (String) ReflectionUtils.getPrivateField(mAppInfo, "e");
            appname = (String) ReflectionUtils.getPrivateField(mAppInfo, "f");
            // The app name falls back to two fields of the outer ad object, tried in order, and
            // each fallback is read only while the name is still null or empty.
            if (appname == null || appname.equals("")){
                appname = (String) ReflectionUtils.getPrivateField(ttBaseAd, "l");
            }
            if (appname == null || appname.equals("")){
                appname = (String) ReflectionUtils.getPrivateField(ttBaseAd, "r");
            }
            // Only the CSJ readers pass a company name; the other channels pass null, which
            // _report replaces with an empty string.
            _report(ADChannelDef.CSJ, mainId, subId, appname, packagename, desc, companyname);
            Log.i(TAG, "type = " + ADChannelDef.CSJ + " desc = " + desc + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return packagename;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * Follows the same path as GetAdInfo_CSJ_3251 with this build's field names, but has no
     * app-name fallbacks, so the app name may be reported null or empty.
     */
    private static String GetAdInfo_CSJ_3300(TTRewardVideoAd ad, String mainId, String subId){
        String packagename = null;
        String appname = null;
        String desc = null;
        String companyname = null;
        if (ad == null) return null;
        try {
            Object ttBaseAd = ReflectionUtils.getPrivateField(ad, "b");
            if (ttBaseAd == null) return null;
            Object mAppInfo = ReflectionUtils.getPrivateField(ttBaseAd, "p");
            if (mAppInfo == null) return null;
            desc = (String) ReflectionUtils.getPrivateField(ttBaseAd, "l");
            companyname = (String) ReflectionUtils.getPrivateField(mAppInfo, "g");
            packagename = (String) ReflectionUtils.getPrivateField(mAppInfo, "c");
            appname = (String) ReflectionUtils.getPrivateField(mAppInfo, "b");
            _report(ADChannelDef.CSJ, mainId, subId, appname, packagename, desc, companyname);
            Log.i(TAG, "type = " + ADChannelDef.CSJ + " desc = " + desc + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);

            return packagename;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks ad, then loader, then response, then adapter. The ad info and description are declared
     * on the adapter's superclass, so they are read with the overload that takes parentCls,
     * because a lookup on the adapter's own class does not see inherited fields.
     */
    private static String GetAdInfo_GDT_42511121(RewardVideoAD rewardVideoAD, String mainId, String subId){
        String packagename = null;
        String appname = null;
        String desc = null;
        if (rewardVideoAD == null) return null;
        try {
            Object adLoader = ReflectionUtils.getPrivateField(rewardVideoAD, "c");
            if (adLoader == null) return null;

            Object adResp = ReflectionUtils.getPrivateField(adLoader, "a");
            if (adResp == null) return null;

            Object mAdapter = ReflectionUtils.getPrivateField(adResp, "u");
            if (mAdapter == null) return null;
            Class cls = mAdapter.getClass();
            if (cls == null) return null;
            Class parentCls = cls.getSuperclass();
            if (parentCls == null) return null;

            // The ad info object then supplies package name and app name through its own declared
            // fields.
            Object mRVADAdInfo = ReflectionUtils.getPrivateField(mAdapter, parentCls, "r");
            if (mRVADAdInfo == null) return null;
            desc = (String) ReflectionUtils.getPrivateField(mAdapter, parentCls, "b");
            packagename = (String) ReflectionUtils.getPrivateField(mRVADAdInfo, "a");
            appname = (String) ReflectionUtils.getPrivateField(mRVADAdInfo, "h");
            _report(ADChannelDef.GDT, mainId, subId, appname, packagename, desc, null);
            Log.i(TAG, "type = " + ADChannelDef.GDT + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);

            return packagename;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Instead of reading adapter fields, this build parses the first element of a string array on
     * the ad response as JSON, and later blocks in that JSON override earlier values.
     */
    private static String GetAdInfo_GDT_42941164(RewardVideoAD rewardVideoAD, String mainId, String subId){
        // packagename starts empty rather than null, so if no ext block supplies one, the method
        // reports and returns an empty string instead of null.
        String packagename = "";
        String appname = null;
        String desc = null;
        if (rewardVideoAD == null) return null;
        try {
            Object adLoader = ReflectionUtils.getPrivateField(rewardVideoAD, "c");
            if (adLoader == null) return null;
            Object mAdResponseInfo = ReflectionUtils.getPrivateField(adLoader, "a");
            if (mAdResponseInfo == null) return null;

            Object adSources = ReflectionUtils.getPrivateField(mAdResponseInfo, "h");//单子的详细内容
            if (adSources == null) return null;
            // The field is checked to be an array at runtime and read through
            // java.lang.reflect.Array, so its element type need not be known; an empty array
            // yields null.
            if (!adSources.getClass().isArray()) return null;
            int length = Array.getLength(adSources);
            if (length < 1) return null;

            // Only the first source is read, and any further entries are ignored.
            Object adJsonObject = Array.get(adSources, 0);
            if (adJsonObject == null || adJsonObject.equals("")) return null;
            JSONObject jsonObject = new JSONObject((String) adJsonObject);
            // getString throws JSONException on a missing top-level key. The catch below turns
            // that into a null return with no report. The endcard_info and ext blocks and their
            // keys are optional.
            desc = jsonObject.getString("desc");
            appname = jsonObject.getString("txt");
            // For appname, ext.appname wins over endcard_info.appname, which wins over txt; for
            // desc, endcard_info.desc wins over desc. Example: txt "A", endcard appname "B" and
            // ext appname "" give appname "B".
            JSONObject endCardObject = jsonObject.optJSONObject("endcard_info");
            if (endCardObject != null) {//endCard参数
                String endCardAppName = endCardObject.optString("appname");
                String endCardDesc = endCardObject.optString("desc");
                if (endCardAppName != null && !"".equals(endCardAppName)) appname = endCardAppName;
                if (endCardDesc != null && !"".equals(endCardDesc)) desc = endCardDesc;
            }
            JSONObject extJsonObject = jsonObject.optJSONObject("ext");
            if (extJsonObject != null){
                String extAppname = extJsonObject.optString("appname");
                // The package name comes from ext.packagename when non-empty, otherwise from
                // ext.pkg_name. optString returns an empty string for a missing key, which is why
                // the fallback tests for "" rather than null.
                String extPackagename = extJsonObject.optString("packagename");
                String appPackagename = extJsonObject.optString("pkg_name");
                if (extAppname != null && !"".equals(extAppname)) appname = extAppname;
                if (extPackagename != null && !"".equals(extPackagename)) packagename = extPackagename;
                if ("".equals(extPackagename) && appPackagename != null && !"".equals(appPackagename)) packagename = appPackagename;
            }

            _report(ADChannelDef.GDT, mainId, subId, appname, packagename, desc, null);
            Log.i(TAG,  "type = " + ADChannelDef.GDT + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);
            return packagename;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same chain as GetAdInfo_GDT_42511121; only the superclass field names for the ad
     * info and description differ in this build.
     */
    private static String GetAdInfo_GDT_42701140(RewardVideoAD rewardVideoAD, String mainId, String subId) {
        String packagename = null;
        String appname = null;
        String desc = null;
        if (rewardVideoAD == null) return null;
        try {
            Object adLoader = ReflectionUtils.getPrivateField(rewardVideoAD, "c");
            if (adLoader == null) return null;

            Object adResp = ReflectionUtils.getPrivateField(adLoader, "a");
            if (adResp == null) return null;

            Object mAdapter = ReflectionUtils.getPrivateField(adResp, "u");
            if (mAdapter == null) return null;
            Class cls = mAdapter.getClass();
            if (cls == null) return null;
            Class parentCls = cls.getSuperclass();
            if (parentCls == null) return null;

            Object mRVADAdInfo = ReflectionUtils.getPrivateField(mAdapter, parentCls, "q");
            if (mRVADAdInfo == null) return null;
            desc = (String) ReflectionUtils.getPrivateField(mAdapter, parentCls, "c");
            packagename = (String) ReflectionUtils.getPrivateField(mRVADAdInfo, "a");
            appname = (String) ReflectionUtils.getPrivateField(mRVADAdInfo, "h");
            _report(ADChannelDef.GDT, mainId, subId, appname, packagename, desc, null);
            Log.i(TAG, "type = " + ADChannelDef.GDT + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);
            return packagename;

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the KS ad's inner object, then its ad base info, whose fields carry readable names;
     * productName stands in for the app name when appName is null or empty.
     */
    private static String GetAdInfo_KS_330(KsRewardVideoAd ksRewardVideoAd, String mainId, String subId) {
        String packagename = null;
        String appname = null;
        String desc = null; //广告描述
        if (ksRewardVideoAd == null) return null;
        try {
            Object mKsRewardVideoAd = ReflectionUtils.getPrivateField(ksRewardVideoAd, "b");
            if (mKsRewardVideoAd == null) return null;
            Object mAdInfo = ReflectionUtils.getPrivateField(mKsRewardVideoAd, "adBaseInfo");
            if (mAdInfo == null) return null;
            desc = (String) ReflectionUtils.getPrivateField(mAdInfo, "adDescription");
            packagename = (String) ReflectionUtils.getPrivateField(mAdInfo, "appPackageName");
            appname = (String) ReflectionUtils.getPrivateField(mAdInfo, "appName");
            if (appname == null || appname.equals("")){
                appname = (String) ReflectionUtils.getPrivateField(mAdInfo, "productName");
            }
            _report(ADChannelDef.KS, mainId, subId, appname, packagename, desc, null);
            Log.i(TAG, "type = " + ADChannelDef.KS + " desc = " + desc + " packagename:" + packagename + " appname:" + appname);
            return packagename;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The network firm ID picks both the private adapter field that holds the underlying SDK ad
     * and the channel entry point that handles it. For example, ID 15 reads field e and routes to
     * GetAdInfo_CSJ. The network placement ID becomes the report's subId.
     */
    public static String GetAdInfo_TOPON(ATAdInfo atAdInfo, String mainId) {
        if (atAdInfo == null) return null;
        int network_type = -1;
        Object ad;
        try {
            network_type = atAdInfo.getNetworkFirmId();

            if (network_type == 8) { // GDT
                Object mBaseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                if (mBaseAdapter == null) return null;
                ad = ReflectionUtils.getPrivateField(mBaseAdapter, "a");
                if (ad == null) return null;
                return GetAdInfo_GDT((RewardVideoAD) ad, mainId, atAdInfo.getNetworkPlacementId());
            } else if (network_type == 15) { //CSJ
                Object mBaseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                if (mBaseAdapter == null) return null;
                ad = ReflectionUtils.getPrivateField(mBaseAdapter, "e");
                if(ad == null) return null;
                return GetAdInfo_CSJ((TTRewardVideoAd) ad, mainId, atAdInfo.getNetworkPlacementId());
            } else if (network_type == 28) { //KS
                Object mBaseAdapter = ReflectionUtils.getPrivateField(atAdInfo, "mBaseAdapter");
                if (mBaseAdapter == null) return null;
                ad = ReflectionUtils.getPrivateField(mBaseAdapter, "b");
                if(ad == null) return null;
                return GetAdInfo_KS((KsRewardVideoAd) ad, mainId, atAdInfo.getNetworkPlacementId());
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached for firm IDs other than 8, 15 or 28, or when a field lookup throws.
        return null;
    }

    /**
     * 将广告信息上报
     */
    private static void _report(String mainChannel, String mainid, String subid, String appname, String packagename, String desc, String companyname){
        // A missing GAMEID or USERID is only logged; the request is still built and sent with
        // whatever values they hold.
        if (GAMEID == null || USERID == null){
            Log.e(TAG, "请先赋值变量后再上报");
        }
        // Only companyname is defaulted; the other parameters are passed exactly as the caller
        // gave them.
        if (companyname == null) {
            companyname = "";
        }
        // execute with a callback runs the request asynchronously, so the calling reader returns
        // before the server answers, and the outcome is only logged, never retried or returned.
        OkHttpUtils.get()
                .url(BaseUrl)
                .addParams("gameid", GAMEID)
                .addParams("userid", USERID)
                .addParams("platform", mainChannel)
                .addParams("appname", appname)
                .addParams("mainid", mainid)
                .addParams("subid", subid)
                .addParams("packagename", packagename)
                .addParams("desc", desc)
                .addParams("companyname", companyname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "上报失败:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d(TAG, "上报成功");
                    }
                });
    }

}
