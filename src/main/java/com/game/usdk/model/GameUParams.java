/*
 * Wraps the key/value config so lookups never hit a null map: a null argument becomes an empty
 * map, and getString then returns null for every key.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏配置参数 (assets/config_sdk.properties)
 */
public class GameUParams {
    private final Map<String, String> configs;

    public GameUParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
