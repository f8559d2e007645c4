/*
 * Reads and sets the music stream volume through AudioManager, which is fetched from the given
 * Context on each call.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {
    /**
     * 获取音量
     */
  public static int getSystemVolume(Context context) {

      AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

      return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
  }

    public static void setSystemVolume(Context context,int volume) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

       // FLAG_PLAY_SOUND makes the system play a short sound at the new level.
       audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);


    }




}
