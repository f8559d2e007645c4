/*
 * Broadcast receiver that reacts to four actions. SCREEN_ON and SCREEN_OFF set a static flag, the
 * demo action asks ScreenUtils to broadcast the opposite screen action, and WITHOUT_SYS_RESTART
 * flips a stored boolean preference. The flag is shared across the process, and ScreenUtils reads
 * it to choose the toggle direction.
 */
package com.dorvefen.lxyplayer.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvefen.lxyplayer.PlayerApplication;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;

public class ScreenOffReciver extends BroadcastReceiver {

    public static final String actionOff = "new.alarm.ScreenOff"; //广播名称
    public static final String actionOn = "new.alarm.ScreenWakeUp";
    /**
     * Starts true, so a toggle requested before any SCREEN_ON or SCREEN_OFF broadcast sends the
     * off action.
     */
    public static boolean isScrrenOn = true;    //屏幕是否点亮
    @Override
    public void onReceive(Context context, Intent intent) { //处理监听到的广播
        Log.d("ender", "ScreenOffReciver.onReceive: "+intent.getAction());
        if (intent.getAction().equals("com.jallafen.demo")){
            ScreenUtils.sendToggenBroadCastMessage(context);
        }
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")){
            isScrrenOn = true;
        }
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")){
            isScrrenOn = false;
        }
        if (intent.getAction().equals(PlayerApplication.WITHOUT_SYS_RESTART)){
            // The stored value defaults to true, so the first receipt saves false and each later
            // receipt inverts it again.
            boolean showLog = ! SharedPreferencesUtils.getBoolean(context,PlayerApplication.WITHOUT_SYS_RESTART, true);
            Log.d("ender", "showLog is " + showLog);
            SharedPreferencesUtils.saveBoolean(context,PlayerApplication.WITHOUT_SYS_RESTART,showLog);
        }
    }

}
