/*
 * Holds shared constants and mutable static flags: a multicast address and port, message and
 * database names, and storage paths built under the external storage directory. Several values are
 * computed when the class loads, so CommonValues.application must already be set before ConstData
 * is first touched. Otherwise class initialization fails. The Boolean flags are public mutable
 * statics with no synchronization.
 */
package com.dorvefen.lxyplayer;

import android.os.Environment;

import java.io.File;

import momo.cn.edu.fjnu.androidutils.data.CommonValues;

public class ConstData {

    /**
     * ohter
     */
    public static String MCAST_ADDR = "234.2.2.2";
    public static int MCAST_PORT = 8888;
    public static String ROOM_PLAYER = "room_player";
    public static final String SHOW_BOX_PROGRAM = "show_box_program";
    public static final String STOP_BOX_PROGRAM = "stop_box_program";
    public static final String SHOW_WEB_PROGRAM = "show_web_program";
    public static final String DB_NAME = "udp_player.db";
    public static final int DB_VERSION = 1;
    /**
     * Evaluated during class initialization. A null CommonValues.application here throws and makes
     * ConstData unusable for the rest of the process.
     */
    public static final String DB_DIRECTORY = CommonValues.application.getFilesDir().getPath();
    /**
     * Built as the storage root, then the separator, then "lisnsn_ky/", so the result already ends
     * with a slash and callers can append file names directly.
     */
    public static final String PROGRAME_BOX_FILE = Environment.getExternalStorageDirectory()
            + File.separator
            + "lisnsn_ky/";
    public static final String IMAGE_PATH_CLEAR = "/data/data/com.dorvefen.lxyplayer/cache/image_manager_disk_cache";
    public static final String PROGRAME_BOX_FILE_LOG = Environment.getExternalStorageDirectory()
            + File.separator
            + "lisnsn_log/";
    public static final String PROGRAME_BOX_FILE_TTF = Environment.getExternalStorageDirectory()
            + File.separator
            + "jallafen_ttf/";
    /**
     * A bare relative fragment, not joined to any storage root, unlike the paths around it.
     */
    public static final String PROGRAME_BOX_FILE_TTF_PATH = "/jallafen_ttf_ky/";
    /**
     * Same folder name as PROGRAME_BOX_FILE_TTF but without the trailing slash, so callers must
     * add a separator before a file name.
     */
    public static final String PROGRAME_BOX_FILE_TTF2 = Environment.getExternalStorageDirectory()
            + File.separator
            + "jallafen_ttf";
    // 接收U盘拷贝路径
    public static final String PROGRAME_COPY_U_FILE = "/jallafen-usb/";

    //无系统sleep和重启
    public static Boolean WITHOUT_SYS_RESTART = true;

    //是否系统自带时钟在运行
    public static Boolean IS_SYSTEM_WAIT = true;
    //系统是否停止了发送消息
    public static Boolean IS_SYSTEM_STOP_Msg = false;

    //盒子正在播放节目
    public static Boolean IS_BOX_PLAY  = false;

    /**
     * Keys for values passed between components in Intent extras.
     */
    public interface IntentKey {
        public static final String VIDEO_URL = "video_url";
        public static final String INSTALL_TIME = "install_time";
    }

    /**
     * WITHOUT_SYS_RESTART is also public, so these accessors and direct field access reach the
     * same value.
     */
    public static Boolean getWithoutSysRestart() {
        return WITHOUT_SYS_RESTART;
    }

    public static void setWithoutSysRestart(Boolean withoutSysRestart) {
        WITHOUT_SYS_RESTART = withoutSysRestart;
    }

    /*sp*/
    public final static String BOX_IP = "boxIp";
    public final static String BOX_MAC = "boxMac";

    /**
     * Ends with a slash like the other directory paths built from the storage root.
     */
    public static final String PROGRAME_BOX_CONFIG_FILE = Environment.getExternalStorageDirectory()
            + File.separator
            + "jallafen_params/";
}
