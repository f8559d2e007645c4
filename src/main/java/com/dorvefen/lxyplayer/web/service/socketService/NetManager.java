package com.dorvefen.lxyplayer.web.service.socketService;

import android.content.Context;

/**
 * 网络模块单例，在 Application.onCreate 里用应用 Context 初始化。
 */
public class NetManager {
    private static NetManager instance;
    private Context mContext;

    private NetManager() {
    }

    public static synchronized NetManager instance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
