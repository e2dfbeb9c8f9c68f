/*
 * Build-wide settings kept as public static fields that other classes read directly: the game id,
 * app ids, the game's entry URL, the report platform, and the service URLs for the auth exchange
 * and the update check.
 */
package config;

import demo.def.PlatformTypeDef;

/**
 * 包配置
 */
public class PackageConfig {
    public static String gameId = "10086";
    public static String wxAppId = "wx0000000000000000";
    //游戏服务器:用微信code换取access_token和openid
    public static String getWXOpenId = "https://auth.minigame-service.example/MiniGame/wx/getOpenId.action";
    //激活、次留转化上报的平台
    public static String actReportPF = PlatformTypeDef.PF_KS;
    //游戏地址
    public static String gameUrl = "http://stand.alone.version/index.js";
    //检查更新
    public static String updateUrl = "https://auth.minigame-service.example/MiniGame/app/checkUpdate.action";
    //快手广告appid
    public static String ksAppId = "500000001";
}
