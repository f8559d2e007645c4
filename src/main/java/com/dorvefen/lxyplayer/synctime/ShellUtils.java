package com.dorvefen.lxyplayer.synctime;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;

public class ShellUtils {
    /**
     * Where Android ROMs and root tools put su. Host paths such as /usr/bin are left out on
     * purpose (utilcode's DeviceUtils.isDeviceRooted checks /usr/bin too).
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/sbin/su", "/su/bin/su", "/vendor/bin/su"};

    /**
     * True when the app can run commands as root. It asks su ("echo root", AppUtils.isAppRoot)
     * only if an Android su binary exists, so on a machine without one no command is run.
     */
    public static boolean checkRootPermission() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return AppUtils.isAppRoot();
            }
        }
        return false;
    }
}
