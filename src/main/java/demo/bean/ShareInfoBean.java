/*
 * JSBridge._shareInfo fills this object with Gson from the game's JSON. Each field matches the
 * JSON key of the same name, and keys that are missing leave their field null.
 */
package demo.bean;

/**
 * 游戏传来的分享信息
 */
public class ShareInfoBean {
    private String title;
    private String text;
    private String imageUrl;
    private String url;
    private String qrcodeUrl;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }
}
