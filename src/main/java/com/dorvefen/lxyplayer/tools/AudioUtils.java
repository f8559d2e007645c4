package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    /**
     * 获取音量
     */
  public static int getSystemVolume(Context context) {

      AudioManager mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
      int mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      return mVolume;
  }

    public static void setSystemVolume(Context context,int mVolume) {

        AudioManager mAudioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);

       mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume, AudioManager.FLAG_PLAY_SOUND);


    }




}
