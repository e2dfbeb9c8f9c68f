/*
 * Holds one promoted game's appid, title, banner and download URL behind getters only. Each field
 * stays null unless something fills it directly.
 */
package demo.bean;

/**
 * 推广的游戏
 */
public class OutGameBean {
    private String appid;
    private String title;
    private String banner;
    private String download_url;

    public String getAppid() {
        return appid;
    }

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getDownload_url() {
        return download_url;
    }
}
