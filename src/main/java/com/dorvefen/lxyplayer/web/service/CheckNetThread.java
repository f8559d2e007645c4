/*
 * Polls a fixed HTTP address on a background thread to learn whether the network is up, and
 * reports the result through NetStatusListerner. run() enqueues one asynchronous OkHttp request
 * every two seconds. The first successful response sets isSucces, calls success() and drops the
 * listener. After 31 sleeps with no success, the loop calls timeout() instead. stopCheck() shares
 * the same flag and listener field, and ends the loop without a callback.
 */
package com.dorvefen.lxyplayer.web.service;

import android.content.Context;

import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.httputils.HTTPSUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CheckNetThread extends Thread {
    /**
     * Shared by run(), the OkHttp callback thread and stopCheck(); once it is true the polling
     * loop ends after its current sleep.
     */
    private boolean isSucces;
    private NetStatusListerner listerner;
    private WeakReference<Context> contextWeakReference;

    public CheckNetThread(Context context, NetStatusListerner listerner) {
        contextWeakReference = new WeakReference<Context>(context);
        this.listerner = listerner;
    }

    @Override
    public void run() {
        super.run();
        int timecount = 0;
        while (!isSucces) {
            LogZzq.d("ender", "Request " + "http://www.baidu.com");
            Request request = new Request.Builder()
                    .url("http://www.baidu.com")
                    .build();
            HTTPSUtils httpsutil = new HTTPSUtils(contextWeakReference.get());
            OkHttpClient okClient = httpsutil.getClient();
            // Requests are asynchronous and are not cancelled, so a slow network can leave several
            // in flight; a later success then finds the listener already null.
            okClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogZzq.d("ender", "check net IOException error:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        isSucces = true;
                        if (listerner != null) {
                            listerner.success();
                        }
                        listerner = null;
                    } else {
                        LogZzq.d("ender", "check net response error:" + response.code());
                    }
                }
            });
            try {
                sleep(2000);
                timecount++;
                if (!isSucces) {
                    // This counts sleeps, not failed requests, so the check fires on the 31st
                    // sleep, about 62 seconds without a successful response.
                    if (timecount > 30) {
                        timecount = 0;
                        isSucces = true;
                        if (listerner != null) {
                            listerner.timeout();
                        }
                        listerner = null;
                        break;
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt does not end the loop; polling continues with the count unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * 结束线程
     */
    public void stopCheck() {
        // With the listener cleared, a response that arrives afterwards has no one to call
        // success() on.
        this.listerner = null;
        this.isSucces = true;
    }

    /**
     * 网络检查回调
     */
    public interface NetStatusListerner {
        /**
         * 联网成功
         */
        void success();

        /**
         * 联网超时
         */
        void timeout();
    }
}
