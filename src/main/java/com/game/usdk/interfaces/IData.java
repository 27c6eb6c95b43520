/*
 * Single-method interface for reporting a GameUGameData.
 */
package com.game.usdk.interfaces;

import com.game.usdk.model.GameUGameData;

/**
 * 游戏数据上报
 */
public interface IData {
    void reportData(GameUGameData gameData);
}
