package com.solratro.zzqlog.log;

import android.app.Application;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    /**
     * Log folder on external storage, "<sdcard>/lisnsn_log/" (ConstData.PROGRAME_BOX_FILE_LOG), so
     * the USB copy, the LAN log command and the cloud Log.zip upload all find the files. The path
     * ends with "/" because Log4 appends file names directly. The folder is created if missing.
     */
    public static String getAppLogPath(Application application) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "lisnsn_log" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
