package com.dorvefen.lxyplayer.web.service.socketService;

import com.solratro.zzqlog.log.LogZzq;

public class LogUtil {

    public static void e(String tag, String msg) {
        LogZzq.e(tag, msg);
    }
}
