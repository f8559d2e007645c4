package com.dorvefen.lxyplayer.web.service;

import com.dorvefen.lxyplayer.web.entity.InterrupteMessageBData;

/**
 * 插播
 */

public interface OnInterruptMessageListner {
    /**
     * 插播消息
     *
     * @param data
     */
    void OnInterruptMessage(InterrupteMessageBData data);

    /**
     * 停止插播消息
     */
    void OnStopInterruptMessage();
}
