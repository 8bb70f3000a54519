/*
 * Holds openid, nickname, headimgurl and unionid strings, read through getters.
 */
package com.zenreria.app.keweimengtiku.bean.login;

public class WXUserInfoBean {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
