/*
 * Builds the common request fields shared by pay and data reports. The game ids are copied from
 * GameUSDK when the object is made, while the device fields are read from the UserInformation
 * singleton each time a getter runs. Platform turns the object into a string map with fastjson,
 * which walks the getters, so only getter-backed values become parameters and the info field
 * itself is never sent. Subclasses add their own getters on top of these.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;

/**
 * 初始化请求参数: the game's ids and the device fields of UserInformation (serialised through the getters).
 */
public class GameUInitParams {
    private final String gameId;
    private final String sqGameId;
    private final String childGameId;
    private final String pid;
    private final UserInformation info = UserInformation.getInstance();

    public GameUInitParams(Context context) {
        GameUSDK sdk = GameUSDK.getInstance();
        gameId = sdk.getAppId();
        sqGameId = sdk.getSQGameId();
        childGameId = sdk.getGameChannel().fx_c_game_id;
        pid = sdk.getPlatformId();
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
        return info.getDeviceId();
    }

    public String getBrand() {
        return info.getBrand();
    }

    public String getModel() {
        return info.getModel();
    }

    public String getOsVersion() {
        return info.getOsVersion();
    }

    public String getScreen() {
        return info.getScreen();
    }

    public String getPackageName() {
        return info.getPackageName();
    }

    public String getVersionName() {
        return info.getVersionName();
    }

    public int getVersionCode() {
        return info.getVersionCode();
    }
}
