package com.jallafen.socket.socketserver.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;

public class ScreenUtils {

    /**
     * 把 view 画成 PNG 存到 dir，文件名 "<当前毫秒>ZZQscreen.png"
     * （ScreenShopManage.checkCurrentFile 按 "ZZQ" 前的毫秒数判断新旧）。
     * 在主线程调用；成功返回完整路径，失败返回 null。
     */
    public static String screenShot(View view, String dir) {
        try {
            Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bmp));
            File file = new File(dir, System.currentTimeMillis() + "ZZQscreen.png");
            if (ImageUtils.save(bmp, file, Bitmap.CompressFormat.PNG, true)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
