package com.dorvefen.lxyplayer.synctime;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 计时器handler
 */
public class SyncTimerHandler extends Handler {
    private static final int MSG_START = 1000;
    private int delaytime;
    private Context context;

    private TimeCalibrateHelper timeCalibrateHelper;

    public SyncTimerHandler(Context context,int delaytime) {
        this.delaytime = delaytime;
        this.context = context;
        timeCalibrateHelper = new TimeCalibrateHelper();
    }

    public void start() {
        stop();
        // stop() releases the helper, so a fresh one is needed
        timeCalibrateHelper = new TimeCalibrateHelper();
        timeCalibrateHelper.setCallback(new TimeCalibrateHelper.OnSetTimeCallback() {
            @Override
            public void onSetSuccess() {
                // Runs after every calibration pass, set or not, and schedules the next one 20 ms
                // later, so the cycle repeats until stop.
                sendEmptyMessageDelayed(MSG_START, 20);
            }
        });
        sendEmptyMessage(MSG_START);
    }

    public void stop() {
        // Pending messages are cleared first so that an old cycle cannot fire on the new helper.
        if (hasMessages(MSG_START)) {
            removeMessages(MSG_START);
        }

        if(timeCalibrateHelper != null){
            timeCalibrateHelper.setCallback(null);
            timeCalibrateHelper.stopCalibrateTime();
        }
        timeCalibrateHelper=null;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_START) {
            // Does nothing after stop has set the helper to null.
            if(timeCalibrateHelper!=null&&context!=null){
                timeCalibrateHelper.startCalibrateTime2(context);
            }
        }
    }
}
