/*
 * Holds an access_token and openid string pair, with getters only.
 */
package com.zenreria.app.keweimengtiku.bean.login;

public class AccessTokenBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
