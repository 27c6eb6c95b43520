/*
 * Holds the channel parameters as plain public fields with no logic; fx_c_game_id is the value
 * GameUInitParams sends as childGameId.
 */
package com.game.usdk.model;

/**
 * 渠道参数 (assets/channel.cfg and config_sdk.properties, filled in by GameUSDK.initConfigFromAssets)
 */
public class GameUChannel {
    public String third_platform;
    public String pt_code;
    public String browser;
    public String plat_form;
    public String referer_type;
    public String referer;
    public String referer_param;
    public String ad_param;
    public String ad_type;
    public String bid;
    public String lid;
    public String pt_type;
    public String c_game_id;
    public String fx_c_game_id;
}
