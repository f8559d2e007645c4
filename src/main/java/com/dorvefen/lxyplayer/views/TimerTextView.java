/*
 * Shows a countdown to endDate that a Handler message loop refreshes once a second. start drops
 * any pending MSG_REFRESH and sends a new one; each handled message computes the time left,
 * formats it with getTimeString, puts the optional tip in front and posts the next message one
 * second later. At or after endDate it either keeps refreshing (a zero reading, or the elapsed
 * time when minus is set) or, when zeroStop is set, shows the completion text and posts nothing
 * more. The show and format flags are read at each refresh, and stopTimer or detaching from the
 * window removes the pending message.
 */
package com.dorvefen.lxyplayer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class TimerTextView extends TextView {

    /**
     * Used by setStartDateCN; the input must match this pattern exactly, unit characters included,
     * or parsing fails.
     */
    private DateFormat formatterCN = new SimpleDateFormat("yyyy年MM月dd日HH时:mm分:ss秒");

    private static final int MSG_REFRESH = 1000;
    private String tipContent;// 文字提示
    /**
     * Target time in epoch milliseconds; start does nothing while it is 0 or less.
     */
    long endDate;// 结束时间
    /**
     * -1 means unset; setMeasure and setLocation apply values only when both differ from -1.
     */
    int width = -1;
    int height = -1;// 宽高
    int x = -1;
    int y = -1;// 控件位置
    boolean underline = false;
    boolean italic = false;
    boolean blod = false;//下划线，斜体，粗体
    /**
     * These four flags choose which fields getTimeString writes.
     */
    boolean showDay = true;
    boolean showHour = true;
    boolean showMinute = true;
    boolean showSecond = true;// 显示xx天 xx小时 xx分钟 xx秒 ？
    boolean showMutiLine = false;
    boolean minus = false;
    /**
     * When true the countdown stops at the end and shows the completion text; when false it keeps
     * refreshing.
     */
    boolean zeroStop = true;
    boolean isCN = true;

    private Context context;

    /**
     * Milliseconds left, written by each refresh; it is negative once endDate has passed.
     */
    private long currentTime;// 当前使用的时间

    public TimerTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TimerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    private void init() {
        // Centres the text both ways inside whatever size setMeasure gives.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    public void start() {
        // With no target set there is nothing to count towards.
        if(endDate<=0){
            return;
        }
        // 先把消息移除
        if (mHandle.hasMessages(MSG_REFRESH)) {
            // Removing first keeps a single refresh chain; without it each call to start would add
            // another once-a-second loop.
            mHandle.removeMessages(MSG_REFRESH);
        }
        mHandle.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so the handler stops updating a view that is no longer in a window.
        stopTimer();
    }

    public void stopTimer() {
        if (mHandle.hasMessages(MSG_REFRESH)) {
            mHandle.removeMessages(MSG_REFRESH);
        }
    }

    /**
     * 设置文字提示
     *
     * @param tipContent
     */
    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void setMeasure(int width, int height) {
        this.width = width;
        this.height = height;
        // Both are needed, e.g. setMeasure(200, -1) stores the values but leaves the view size
        // unchanged.
        if (width != -1 && height != -1) {
            this.setWidth(width);
            this.setHeight(height);
        }
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        if (x != -1 && y != -1) {
            // setX and setY place the view through its translation, not its layout position.
            this.setX(x);
            this.setY(y);
        }
    }

    public void setTextColor(String color) {
        // An unparseable colour string is caught and logged, and the previous colour stays.
        try {
            setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextOtherParam(int u, int i, int b) {
        // Only 1 means on; 0 or any other value means off.
        this.underline = u == 1;
        this.italic = i == 1;
        this.blod = b == 1;
        setTextOtherParam();
    }

    public void setTextOtherParam(boolean u, boolean i, boolean b) {
        this.underline = u;
        this.italic = i;
        this.blod = b;
        setTextOtherParam();
    }

    private void setTextOtherParam() {
        TextPaint tp = this.getPaint();
        tp.setUnderlineText(underline);
        tp.setFakeBoldText(blod);
        if (italic) {
            // A negative skew leans the glyphs to the right, a fake italic.
            tp.setTextSkewX(-0.5f);
        }
    }

    public void setShowDay(int day, int hour, int minute, int second) {
        this.showDay = day == 1;
        this.showHour = hour == 1;
        this.showMinute = minute == 1;
        this.showSecond = second == 1;
    }

    public void setShowDay(boolean day) {
        this.showDay = day;
    }

    public void setShowHour(boolean hour) {
        this.showHour = hour;
    }

    public void setShowMinute(boolean minute) {
        this.showMinute = minute;
    }

    public void setShowSecond(boolean second) {
        this.showSecond = second;
    }

    public void setShowMutiLine(boolean showMutiLine) {
        this.showMutiLine = showMutiLine;
    }

    public void setMinus(boolean minus) {
        this.minus = minus;
    }

    /**
     * 定时为0时是否停止
     *
     * @param zeroStop
     */
    public void setZeroStop(boolean zeroStop) {
        this.zeroStop = zeroStop;
    }

    /**
     * Despite its name, this sets the countdown target endDate.
     */
    public void setStartDate(long startDate) {
        this.endDate = startDate;
    }

    public void setStartDateCN(String startDateCN) {
        try {
            // On a ParseException endDate keeps its earlier value.
            this.endDate = formatterCN.parse(startDateCN).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每秒刷新一次倒计时显示的Handler
     */
    private Handler mHandle = new Handler() {
        // A Handler built without a Looper binds to the looper of the thread that creates the
        // view, so refreshes run on that thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {

                // Wall-clock time in ms; with endDate 10500 ms ahead the display reads 10 s,
                // because getTimeString drops the remainder.
                long current = Calendar.getInstance().getTimeInMillis();
                StringBuffer txt = new StringBuffer();
                currentTime = endDate - current;
                // Before the end, each message refreshes the text and posts itself again.
                if (current < endDate) { //未到结束时间
                    String timeStr = getTimeString(currentTime);

                    if (tipContent != null) {
                        txt.append(tipContent);
                        if (showMutiLine) {
                            txt.append("\n\n");
                        } else {
                            txt.append(" ");
                        }
                        txt.append(timeStr);
                        setText(txt.toString());
                    } else {
                        txt.append(timeStr);
                        setText(txt.toString());
                    }
                    // 发送消息准备刷新
                    mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);

                } else {  //到了结束时间
                    // After the end with zeroStop off, the display keeps refreshing each second.
                    if (!zeroStop) { //定时为0时没选停止选项时

                        String str = "";
                        if (!minus) {
                            // Without minus the display stays at an all-zero reading.
                            str = getTimeString(0);
                        } else {
                            // With minus set, the elapsed time is shown with a "- " prefix. For
                            // example, 5 s past the end gives -5000, which is flipped to 5000.
                            currentTime = -currentTime;
                            str = "- "
                                    + getTimeString(currentTime);
                        }

                        if (tipContent != null) {
                            txt.append(tipContent);
                            if (showMutiLine) {
                                txt.append("\n\n");
                            } else {
                                txt.append(" ");
                            }
                            txt.append(str);
                            setText(txt.toString());
                        } else {
                            txt.append(str);
                            setText(txt.toString());
                        }

                        // 发送消息准备刷新
                        mHandle.sendEmptyMessageDelayed(MSG_REFRESH, 1000);
                    } else {//定时为0时选中停止选项
                        // Terminal branch: nothing is posted again, so the loop ends here until
                        // start is called again.
                        if (tipContent != null) {
                            txt.append(tipContent);
                            if (showMutiLine) {
                                txt.append("\n\n");
                            } else {
                                txt.append(" ");
                            }
                            txt.append("定时完成");
                            setText(txt.toString());
                        } else {
                            txt.append("定时完成");
                            setText(txt.toString());
                        }
                    }
                }
            }
        }
    };

    /**
     * 根据当前时间和指定时间的差来算 返回时间
     */
    public String getTimeString(long timeLeft) {
        // Whole seconds, e.g. 93784000 ms gives 93784 s.
        long temp = timeLeft / 1000;
        // Continuing with 93784 s: 1 day, then 26 h mod 24 = 2 h, 1563 min mod 60 = 3 min, and 4
        // s.
        int days = (int) (temp / (24 * 3600));
        int second = (int) (temp % 60);
        int minute = (int) ((temp / 60) % 60);
        int hours = (int) ((temp / 3600) % 24);
        StringBuffer str = new StringBuffer();
        // With isCN set, unit words follow each number; otherwise the fields are zero-padded and
        // joined by colons, e.g. 01:02:03:04.
        if (isCN) {
            if (showDay) {
                str.append(days);
                str.append("天");
            }
            if (showHour) {
                str.append(hours);
                str.append("小时");
            }
            if (showMinute) {
                str.append(minute);
                str.append("分钟");
            }
            if (showSecond) {
                str.append(second);
                str.append("秒");
            }
        } else {
            if (showDay) {
                // Only values 0 to 9 are padded; any other value is written as it is.
                if (days >= 0 && days < 10) {
                    str.append("0");
                }
                str.append(days);
                str.append(":");
            }
            if (showHour) {
                if (hours >= 0 && hours < 10) {
                    str.append("0");
                }
                str.append(hours);
                str.append(":");
            }
            if (showMinute) {
                if (minute >= 0 && minute < 10) {
                    str.append("0");
                }
                str.append(minute);
                str.append(":");
            }
            if (showSecond) {
                if (second >= 0 && second < 10) {
                    str.append("0");
                }
                str.append(second);
            }
        }
        return str.toString();
    }
}
