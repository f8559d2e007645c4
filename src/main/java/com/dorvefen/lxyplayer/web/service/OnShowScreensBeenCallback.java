/*
 * Receives the parsed ScreensBean when playback can begin.
 */
package com.dorvefen.lxyplayer.web.service;

import com.dorvefen.lxyplayer.web.bean.ScreensBean;

/**
 * 播放前回调
 */
public interface OnShowScreensBeenCallback {
    void onShow(ScreensBean xmlBean);
}
