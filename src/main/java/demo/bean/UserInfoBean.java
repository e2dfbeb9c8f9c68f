/*
 * Nickname and head image URL, read only through getters; both stay null unless filled.
 */
package demo.bean;

/**
 * 微信用户信息
 */
public class UserInfoBean {
    private String nickname;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
