/*
 * Models the init response as four optional sections, filled by fastjson through the setters;
 * toString prints it back as JSON. Callers must null-check each getter before reading a section.
 */
package com.game.usdk.model;

import com.alibaba.fastjson.JSON;

/**
 * 初始化请求的返回: each section is null when the server sends none.
 */
public class GameURespOfInit {
    private UpdateConfig updateConfig;
    private NoticeConfig noticeConfig;
    private AdConfig adConfig;
    private BuglyConfig buglyConfig;

    public static class UpdateConfig {
        public String updateUrl;
        public String updateMsg;
    }

    public static class NoticeConfig {
        public String title;
        public String msg;
    }

    public static class AdConfig {
        /**
         * Defaults to 1 when the section is present but has no state key. An absent section leaves
         * the whole getter null instead.
         */
        public int state = 1;
    }

    public static class BuglyConfig {
        /**
         * Follows the same default rule as AdConfig.state.
         */
        public int state = 1;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public BuglyConfig getBuglyConfig() {
        return buglyConfig;
    }

    public void setBuglyConfig(BuglyConfig buglyConfig) {
        this.buglyConfig = buglyConfig;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
