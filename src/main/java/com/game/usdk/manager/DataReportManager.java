/*
 * Lazily created singleton holding shared report fields: the channel and OAID, which are set from
 * outside, and a GUID fixed at construction.
 */
package com.game.usdk.manager;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUChannel;

import java.util.UUID;

/**
 * 数据上报用的公共信息: 渠道参数, OAID 和本次运行的 GUID
 */
public class DataReportManager {
    private static DataReportManager instance;
    private GameUChannel gameChannel;
    /**
     * Starts as the empty string, not null, so callers get "" until setOAID runs.
     */
    private String oaid = "";
    /**
     * A fresh random UUID per instance; since there is only one instance, it stays the same for
     * the whole process and changes on every launch.
     */
    private final String guid = UUID.randomUUID().toString();

    private DataReportManager() {
    }

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public GameUChannel getGameChannel() {
        return gameChannel;
    }

    public void setGameChannel(GameUChannel gameChannel) {
        this.gameChannel = gameChannel;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid;
    }

    public String getGUID() {
        return guid;
    }

    /**
     * 设备所在的分发平台, 即拦截后的平台ID
     */
    public String getDevicePlatform() {
        return GameUSDK.getInstance().getInterceptorPid();
    }
}
