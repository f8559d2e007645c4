/*
 * Message codes that playback tasks post to their own and parent Handlers.
 */
package com.dorvefen.lxyplayer.threadTask;

public interface PlayTaskContants {
    // 开始
    public static final int PLAY_START = 0x7D1;
    // 下一个
    public static final int PLAY_NEXT = 0x7D2;
    // 播放结束
    public static final int PLAY_FINSN = 0x7D3;
}
