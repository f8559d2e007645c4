/*
 * Lazily builds one OkHttpClient with 15-second connect and read timeouts. It is kept in a static
 * field, so every HTTPSUtils instance returns the same client. Creation is guarded by the class
 * lock, so concurrent first calls still build only one.
 */
package com.dorvefen.lxyplayer.httputils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 提供 OkHttpClient。证书按系统信任库正常校验；所有实例共用一个客户端 (连接池/线程池共用)。
 */
public class HTTPSUtils {

    private static OkHttpClient client;

    public HTTPSUtils(Context context) {
    }

    public OkHttpClient getClient() {
        synchronized (HTTPSUtils.class) {
            if (client == null) {
                client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
            }
            return client;
        }
    }
}
