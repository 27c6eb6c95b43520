package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

/**
 * 平台用户: the platform's account (puid) and token with the game's ids, sent to the token verification.
 */
public class GameUPlatformUser {
    private String puid;
    private String ptoken;
    private final String gameId;
    private final String sqGameId;
    private final String childGameId;
    private final String pid;
    private final String deviceId;

    public GameUPlatformUser(Context context) {
        GameUSDK sdk = GameUSDK.getInstance();
        gameId = sdk.getAppId();
        sqGameId = sdk.getSQGameId();
        childGameId = sdk.getGameChannel().fx_c_game_id;
        pid = sdk.getPlatformId();
        deviceId = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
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

    public String getGameId() {
        return gameId;
    }

    public String getSqGameId() {
        return sqGameId;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public String getPid() {
        return pid;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
