/*
 * Shows a once-a-second count in a TextView: either the time elapsed since a start instant or the
 * time left until an end instant, formatted by DateUtils.getTimeString with the caller's mode.
 * startTimer sets all state, draws the first value and queues a refresh message. The handler then
 * redraws and requeues that message every 1000 ms until stopTimer removes it.
 */
package com.dorvefen.lxyplayer.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dorvefen.lxyplayer.tools.DateUtils;

import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class TimerTextView extends TextView {
    /**
     * Either TYPE_UP or TYPE_DOWN; any other value makes startTimer clear the text and queue no
     * refresh.
     */
    private int type;
    public final static int TYPE_UP = 1;
    public final static int TYPE_DOWN = 2;
    private long startTime;
    private long currentTime;
    private long endTime;
    private String mode;
    private int language;
    private final static int MSG_REFRESH = 1000;

    private boolean isTip;
    private String tipContent;

    private TimerTextViewListener listener;

    /**
     * A Handler made with the no-argument constructor is tied to the looper of the thread that
     * builds the view, so refreshes and setText calls run there.
     */
    private Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_REFRESH){

                long now = Calendar.getInstance().getTimeInMillis();
                if(type == TYPE_UP){
                    // Before startTime the text is left as it is, so the tip set by startTimer
                    // stays until counting begins; the tick keeps running either way.
                    if(now >= startTime) {
                        currentTime = now - startTime;
                        setText(DateUtils.getTimeString(1, currentTime, mode));
                    }
                    mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);

                }else if(type == TYPE_DOWN){
                    // Once endTime is reached the tip text replaces the count, but the tick still
                    // repeats every second.
                    if(now < endTime) {
                        currentTime = endTime - now;
                        setText(DateUtils.getTimeString(1, currentTime, mode));
                    }else{
                        if (isTip ) {
                            setText(tipContent);
                        }else{
                            setText(tipContent);
                        }
                    }
                    mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                }else{
                    // With an unknown type the error is reported and no new message is queued, so
                    // the chain ends here.
                    if(listener != null) {
                        listener.onError();
                    }
                }
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        getPaint().setAntiAlias(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before stopTimer so that a detached view does not deliver onFinish.
        listener = null;
        stopTimer();
    }

    public void startTimer(int type,
                           long startTime,
                           long endTime,
                           String mode,
                           String tip,
                           String tipContent,
                           TimerTextViewListener listener){

        // Runs while the previous listener is still set, so a restart first removes the old tick
        // and sends onFinish to the old listener.
        stopTimer();

        this.mode = mode;
        this.listener = listener;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        // tip must be non-null; only the exact string "true" sets isTip.
        this.isTip = tip.equals("true");
        this.tipContent = tipContent;

        long now = Calendar.getInstance().getTimeInMillis();

        if(type == TYPE_UP){
            if(now >= startTime) {
                // Elapsed time: a startTime 10 s before now gives a currentTime of 10000 ms.
                currentTime = now - startTime;
                setText(DateUtils.getTimeString(1, currentTime, mode));
            }else{
                if(isTip) {
                    setText(tipContent);
                }else{
                    setText(tipContent);
                }
            }
            mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);

        }else if(type == TYPE_DOWN){
            if(now < endTime) {
                // Remaining time: an endTime 90 s after now gives a currentTime of 90000 ms.
                currentTime = endTime - now;
                setText(DateUtils.getTimeString(1, currentTime, mode));
            }else{
                if(isTip) {
                    setText(tipContent);
                }else{
                    setText(tipContent);
                }
            }
            mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);

        }else{
            setText("");
        }

    }

    public void stopTimer(){
        // Removing the pending refresh ends the chain, since each tick queues the next one.
        if(mHandle.hasMessages(MSG_REFRESH)){
            mHandle.removeMessages(MSG_REFRESH);
        }
        if(listener != null) {
            listener.onFinish();
        }
    }

    public interface TimerTextViewListener{

        void onStart();
        void onFinish();
        void onError();

    }

}
