package com.dorvefen.lxyplayer.web.service.commond;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.solratro.zzqlog.log.LogZzq;

import java.io.File;

/**
 * 远程命令里的系统操作：安装升级包、重启、关机。
 * 重启/关机需要系统权限 (REBOOT / SHUTDOWN，系统签名)，没有权限时只记日志。
 */
public class SystemCmdUtils {

    /**
     * 打开系统安装界面安装 apkPath (targetSdkVersion 22，直接用 file:// Uri)。
     */
    public static void install_apk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 重启
     */
    public static void reboot(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        try {
            pm.reboot(null);
        } catch (SecurityException e) {
            LogZzq.e("ender", "reboot error", e);
        }
    }

    /**
     * 关机：ACTION_REQUEST_SHUTDOWN (隐藏常量，Android 7.0 起改名)，不弹确认框。
     */
    public static void shutdownBox(Context context) {
        String action = Build.VERSION.SDK_INT >= 24
                ? "com.android.internal.intent.action.REQUEST_SHUTDOWN"
                : "android.intent.action.ACTION_REQUEST_SHUTDOWN";
        Intent intent = new Intent(action);
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogZzq.e("ender", "shutdown error", e);
        }
    }
}
