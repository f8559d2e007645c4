package com.dorvefen.lxyplayer.web.service.socketService;

import android.os.Environment;

import java.io.File;

public class Const {
    // 截屏保存目录，以 '/' 结尾 (ScreenUtils.screenShot 直接拼接 "screenshot.png")
    public static String LOCAL_SCRREENSHOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "lxy_screenshot" + File.separator;
}
