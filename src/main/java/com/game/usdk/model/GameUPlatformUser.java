/*
 * Adds the platform account id and token to the common init fields. Platform.loginVerifyToken
 * flattens the whole object, inherited getters included, into the verify request, so both values
 * must be set before that call.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * 平台用户: the platform's account (puid) and token with the game's ids and device fields, sent to the token
 * verification.
 */
public class GameUPlatformUser extends GameUInitParams {
    private String puid;
    private String ptoken;

    public GameUPlatformUser(Context context) {
        super(context);
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }
}
