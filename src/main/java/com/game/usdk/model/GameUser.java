/*
 * Bean for the verified login user. Platform.loginVerifyToken fills it from the server's data and
 * stores it in GameUSDK, and sdkLogout replaces it with an empty instance whose fields are all
 * null.
 */
package com.game.usdk.model;

/**
 * 登录用户 (the answer of the token verification)
 */
public class GameUser {
    private String uid;
    private String uname;
    private String token;
    private String puid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
