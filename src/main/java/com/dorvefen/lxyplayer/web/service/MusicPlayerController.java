/*
 * Wraps one MediaPlayer at a time. start releases any previous player and builds a new looping one
 * that begins playing once asynchronous preparation finishes. stop halts playback, and relesss
 * frees the player. Preparation and playback errors are logged and swallowed.
 */
package com.dorvefen.lxyplayer.web.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.solratro.zzqlog.log.LogZzq;

import java.io.File;

/**
 * 节目背景音乐播放：循环播放一个本地音频文件。
 */
public class MusicPlayerController {
    private Context mContext;
    private MediaPlayer mediaPlayer;

    public MusicPlayerController(Context context) {
        // Only the application context is kept, so the controller holds no reference to the
        // Context it was given.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 循环播放 path 指向的本地文件；正在播放的先停掉。
     */
    public void start(String path) {
        // The old player is released first, so two tracks never play at once.
        relesss();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogZzq.e("ender", "MusicPlayerController onError what:" + what + " extra:" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(mContext, Uri.fromFile(new File(path)));
            // prepareAsync returns at once, and playback begins later in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On failure the player stays non-null but unprepared, so nothing plays until the next
            // start or relesss replaces it.
            LogZzq.e("ender", "MusicPlayerController start error:" + path, e);
        }
    }

    /**
     * 停止播放，播放器保留到 relesss()。
     */
    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogZzq.e("ender", "MusicPlayerController stop error", e);
            }
        }
    }

    /**
     * 释放播放器
     */
    public void relesss() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting it to null makes repeated relesss and later stop calls no-ops.
            mediaPlayer = null;
        }
    }
}
