/*
 * Fills one shared map with the package, activation, channel and version fields, logs it and hands
 * it to AppQuality as its context; setUniqueUser records the current user and logs it.
 */
package com.game.usdk.manager;

import android.content.Context;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.component.appquality.AppQuality;

import java.util.HashMap;

/**
 * 质量监控: 保存监控的公共信息和当前用户
 */
public class AppQualityManager {
    /**
     * This same map object is given to AppQuality.setContext, so a repeated init overwrites its
     * entries in place and AppQuality's later logs show the new values.
     */
    private static final HashMap<String, String> qualityContext = new HashMap<>();
    private static UniqueUser uniqueUser;

    public static synchronized void init(Context context, boolean enable, String activationCode, String activationTime,
                                         String pid, String gameId, String guid, String cGameId, String referer,
                                         String refererParam, String sqSdkVersion) {
        qualityContext.put("package", context.getPackageName());
        // enable is stored as the text "true" or "false", because the map holds only strings.
        qualityContext.put("enable", "" + enable);
        qualityContext.put("activation_code", activationCode);
        qualityContext.put("activation_time", activationTime);
        qualityContext.put("pid", pid);
        qualityContext.put("game_id", gameId);
        qualityContext.put("guid", guid);
        qualityContext.put("c_game_id", cGameId);
        qualityContext.put("referer", referer);
        qualityContext.put("referer_param", refererParam);
        qualityContext.put("sq_sdk_version", sqSdkVersion);
        LoggerU.i("[AppQuality] context: " + qualityContext);
        AppQuality.setContext(qualityContext);
    }

    public static synchronized void setUniqueUser(UniqueUser user) {
        uniqueUser = user;
        // A null user is accepted and logged as none.
        LoggerU.i("[AppQuality] user: " + (user == null ? "none" : user.uid + "/" + user.uname + "/" + user.loginType));
    }

    /**
     * Fields are package-private and final, set once by the constructor.
     */
    public static class UniqueUser {
        final String uid;
        final String uname;
        final String loginType;

        public UniqueUser(String uid, String uname, String loginType) {
            this.uid = uid;
            this.uname = uname;
            this.loginType = loginType;
        }
    }
}
