/*
 * Static helpers for screen control: two methods broadcast the custom screen-on or screen-off
 * actions that ScreenOffReciver defines, one reads the power manager's screen state, and one saves
 * an activity's window as a PNG. The one-argument broadcast picks its action from
 * ScreenOffReciver.isScrrenOn, while the two-argument form takes the wanted state from the caller.
 */
package com.dorvefen.lxyplayer.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {

    public static void sendToggenBroadCastMessage(Context context) {
        boolean ison = ScreenOffReciver.isScrrenOn;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
//获取电源管理器对象
        pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE |
                PowerManager.PARTIAL_WAKE_LOCK, "bright");

        String action ;
        // Sends the opposite of the last recorded state: a false flag (screen off) sends actionOn,
        // and a true flag sends actionOff.
        if (!ison) {
            action = ScreenOffReciver.actionOn;
        } else {
            action = ScreenOffReciver.actionOff;
        }
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
        Log.d("ender", "sendToggenBroadCastMessage ison="+ison+">>>>>>");
    }

    /**
     * Here the boolean is the target state, not the current one: true sends actionOn, which is the
     * reverse of the one-argument overload's mapping.
     */
    public  static void sendToggenBroadCastMessage(Context context,boolean ison) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
// 获取电源管理器对象
        pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE |
                PowerManager.PARTIAL_WAKE_LOCK, "bright");

        String action ;
        if (ison) {
            action = ScreenOffReciver.actionOn;
        } else {
            action = ScreenOffReciver.actionOff;
        }
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

      /*
* 获取屏幕状态
*/
    public static boolean getScrenStatus(Context context){
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }


    /** 截屏截图*/
    public static boolean screenShot(Activity act, String path) {
        // A null or empty path returns false before any drawing-cache work is done.
        if (path ==null||path.equals("")){
          return false;
        }
        View dView = act.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache());
        if (bmp != null) {
            try {
                Environment.getExternalStorageDirectory().getPath();
                // 保存截屏图片到指定目录
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdir();
                }
                // The name is joined with no separator, so the path must end in one:
                // "/sdcard/shot/" writes "/sdcard/shot/screenshot.png", and any earlier file with
                // that name is overwritten.
                String fileName =path+ "screenshot.png";
                file = new File(fileName);
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (Exception e) {
            }
        }
        // Reached when the bitmap is null or when creating or writing the file threw an exception.
        return false;
    }
}
