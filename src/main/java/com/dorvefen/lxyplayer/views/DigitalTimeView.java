/*
 * Shows a clock in a single TextView inflated from view_digital_time and rewrites it about once a
 * second. A background thread posts message 0 to a Handler every 1000 ms while isStart is true.
 * The handler calls refreshTime with the timeType fixed at construction. refreshTime builds the
 * text from the current time in the element's time zone, shifted by its lag, and the handler then
 * reapplies the font size from typeBean. Both data constructors store their settings and call
 * init(), which applies the color and starts the thread; stop() drops pending ticks and clears
 * isStart so the loop ends.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvefen.lxyplayer.DateTimeUtil;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.tools.Lunar;
import com.dorvefen.lxyplayer.views.entity.ElementBean;
import com.dorvefen.lxyplayer.views.entity.TimeTypeBean;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DigitalTimeView extends ViewGroup {
    Context context;
    /**
     * The tick thread checks this before every tick; init() sets it before starting the thread.
     */
    boolean isStart;
    //界面高度
    int height=0;
    //界面的宽度
    int width=0;
//    时间类型
    int timeType=0;

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }


    /**
     * Each child is measured at the full width and half the height, then laid out over the whole
     * view and forced VISIBLE on every pass; setForegroundGravity on a plain View needs API 23,
     * hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.measure(r-l, (b-t)/2);
            child.setForegroundGravity(Gravity.CENTER);
            child.layout(0, 0, getWidth(), getHeight());
            child.setForegroundGravity(Gravity.CENTER);
        }


    }

    /**
     * Copies every display switch, the row mode and the font size from the ElementBean into a
     * fresh TimeTypeBean, so refreshTime reads switches from typeBean but the time zone and lag
     * from bean; init() must come last because it uses mTextView and txtColor.
     */
    public DigitalTimeView(Context context, ElementBean bean,int height,int width,int timeType, String txtColor) {
        super(context);
        this.context=context;
        this.timeType=timeType;
        inflate(context, R.layout.view_digital_time, this);
        mTextView = (TextView) findViewById(R.id.time_view);
        this.height=height;
        this.width=width;
        this.txtColor=txtColor;
        this.typeBean =new TimeTypeBean();
        typeBean.setIsYear(bean.getIsYear());
        typeBean.setIsMon(bean.getIsMon());
        typeBean.setIsDay(bean.getIsDay());
        typeBean.setIsWeek(bean.getIsWeek());
        typeBean.setIsHDay(bean.getIsHDay());
        typeBean.setIsHour(bean.getIsHour());
        typeBean.setIsMin(bean.getIsMin());
        typeBean.setIsSec(bean.getIsSec());
        typeBean.setIsLunarYear(bean.getIsLunarYear());
        typeBean.setIsLunarMon(bean.getIsLunarMon());
        typeBean.setIsLunarDay(bean.getIsLunarDay());
        typeBean.setRowMode(bean.getRowMode());
        typeBean.setTxtFrontSize(bean.getTxtFrontSize());
        this.bean =bean;
        init();
    }
    /**
     * This constructor inflates the layout but does not start the tick thread.
     */
    public DigitalTimeView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_digital_time, this);
        mTextView = (TextView) findViewById(R.id.time_view);
    }
    /**
     * Blanks whatever text the layout gave the TextView, so nothing shows until the first tick
     * fills it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTextView.setText("");
    }
    /**
     * Display switches read on every tick; each getIs* value turns its part on only when it equals
     * 1.
     */
    TimeTypeBean typeBean;
        /**
         * Parsed with Color.parseColor in init(); null keeps the layout's own text color.
         */
        public String txtColor;
    /**
     * Same as the other data constructor, but keeps the caller's TimeTypeBean reference instead of
     * building one, so later changes to that object show on the next tick.
     */
    public DigitalTimeView(Context context, ElementBean bean,TimeTypeBean typeBean,int height,int width,int timeType, String txtColor) {
        super(context);
        this.context=context;
        this.timeType=timeType;
        Log.e("roukou",timeType+">>>timeType>>"+this.timeType);
        inflate(context, R.layout.view_digital_time, this);
        mTextView = (TextView) findViewById(R.id.time_view);
        this.height=height;
        this.width=width;
        this.txtColor=txtColor;
        this.typeBean =typeBean;
        this.bean=bean;
        init();
    }
    /**
     * removeMessages before each send keeps at most one tick queued, so a busy main thread never
     * gets a backlog; isStart is checked once per loop, so stop() takes effect after at most one
     * sleep of about a second. A Thread can be started only once, so init() may run once per
     * instance.
     */
    private Thread timeThread = new Thread() {
        @Override
        public void run() {
            try {
                while (isStart()) {
                    updatesHandler.removeMessages(0);
                    updatesHandler.sendEmptyMessage(0);
                    Thread.sleep(1000); // 线程暂停1秒（单位毫秒），然后继续
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    private TextView mTextView;
    /**
     * Created without a Looper, so it handles messages on the thread that built the view, normally
     * the main thread, which is what allows mTextView to be touched here; text and size are
     * refreshed only while the view is VISIBLE, and the size is reapplied each tick so typeBean
     * changes appear.
     */
    private Handler updatesHandler = new Handler() {  // 创建消息处理器对象

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // 在这里可以进行UI操作
            invalidate() ;

            if(getVisibility() == View.VISIBLE){
                refreshTime(timeType);
                mTextView.setTextSize(typeBean.getTxtFrontSize());
            }


        }

    };
    ElementBean bean;
    /**
     * Takes the time zone id out of the element's zone string via splitStr; TimeZone.getTimeZone
     * falls back to GMT for ids it does not recognise.
     */
    @SuppressLint("WrongConstant")
    private void refreshTime(int type) {
        Log.e("tianyasclock", "???????????????????????????>>> type>>>>>" + type);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(splitStr(bean.getElementTimeZone())));
        // A nonzero offset flag adds the lag in seconds, zero subtracts it: with lag 3600 at
        // 10:00, flag 1 gives 11:00 and flag 0 gives 09:00. Lunar is built after the shift so both
        // calendars agree.
        if (bean.getElementOffSet() != 0) {
            calendar.add(Calendar.SECOND, bean.getElementTimeLag());//往后加
        } else {
            calendar.add(Calendar.SECOND, 0 - bean.getElementTimeLag());//往前减
        }
        Lunar lunar = new Lunar(calendar);

        String showTime = "";
        String showW = "";

        String hour = "";
        String minute = "";
        String second = "";

        String amPm = "";

        //农历
        String lunarYear = "";
        String lunarMon = "";
        String lunarDay = "";

        // Calendar numbers days 1 (Sunday) to 7 (Saturday), so every value maps to one name.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String weekName = null;
        if (dayOfWeek == 2) {
            weekName = "星期一";
        } else if (dayOfWeek == 3) {
            weekName = "星期二";
        } else if (dayOfWeek == 4) {
            weekName = "星期三";
        } else if (dayOfWeek == 5) {
            weekName = "星期四";
        } else if (dayOfWeek == 6) {
            weekName = "星期五";
        } else if (dayOfWeek == 7) {
            weekName = "星期六";
        } else if (dayOfWeek == 1) {
            weekName = "星期天";
        }
        Log.e("datatypelog", "tyoe:::" + type);
        if (type == 9) {
            mTextView.setText("" + weekName);
        } else if (type == 4) {
            Log.e("timetype", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            if (typeBean.getIsYear() == 1) {
                showTime += calendar.get(Calendar.YEAR) + "年";
            }
            if (typeBean.getIsMon() == 1) {
                int monthOfYear = calendar.get(Calendar.MONTH) + 1;
                if (monthOfYear <= 9) {
                    showTime += "0" + monthOfYear + "月";
                } else {
                    showTime += "" + monthOfYear + "月";
                }
            }
            if (typeBean.getIsDay() == 1) {
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayOfMonth <= 9) {
                    showTime += "0" + dayOfMonth + "日";
                } else {
                    showTime += "" + dayOfMonth + "日";
                }
            }
            if (typeBean.getIsWeek() == 1) {
                showW = weekName;//星期数

            }
            if (typeBean.getIsHDay() == 1) {
                if (calendar.get(Calendar.AM_PM) == 0) {
                    amPm = "上午";
                } else {
                    amPm = "下午";
                }
            }
            /*
             * 农历
             * */
            if ((typeBean.getIsLunarYear() == 1)) {// 是否显示农历年
                lunarYear = lunar.animalsYear() + lunar.cyclical();
            }
            if ((typeBean.getIsLunarMon() == 1)) {// 是否显示农历月
                lunarMon = lunar.toStringMoths();
            }
            if ((typeBean.getIsLunarDay() == 1)) {// 是否显示农历日
                lunarDay = lunar.toStringDay();
            }
            /*
             * 农历
             * */
            if (typeBean.getIsHDay() == 1) {
            }
            // Hour uses HOUR_OF_DAY (0–23) even when the AM/PM prefix is on, so 14 shows as "下午"
            // then "14". The colon is added only when minutes follow, so hour and minute without
            // seconds give "09:05".
            if (typeBean.getIsHour() == 1) {
                if (calendar.get(Calendar.HOUR_OF_DAY) <= 9) {
                    hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                }
                Log.e("numTime", "" + hour);
                if (typeBean.getIsMin() == 1) {
                    hour += ":";
                }
            }
            if (typeBean.getIsMin() == 1) {
                if (calendar.get(Calendar.MINUTE) <= 9) {
                    minute = "0" + calendar.get(Calendar.MINUTE);
                } else {
                    minute = "" + calendar.get(Calendar.MINUTE);
                }

                if (typeBean.getIsSec() == 1) {
                    minute += ":";
                }

            }
            if (typeBean.getIsSec() == 1) {
                if (calendar.get(Calendar.SECOND) <= 9) {
                    second = "0" + calendar.get(Calendar.SECOND);
                } else {
                    second = "" + calendar.get(Calendar.SECOND);
                }
            }
            // Row mode 1 puts each non-empty group (Gregorian date, lunar parts, weekday) on its
            // own line, with the AM/PM and clock on the last line; otherwise everything joins on
            // one line with four spaces before the clock.
            if (typeBean.getRowMode() == 1) {
                //分行显示
                String time1 = showTime;
                String time2 = lunarYear + lunarMon + lunarDay;
                StringBuffer stringBuffer = new StringBuffer();
                if (!time1.equals("")) {
                    stringBuffer.append(time1);
                    stringBuffer.append("\n");
                }
                if (!time2.equals("")) {
                    stringBuffer.append(time2);
                    stringBuffer.append("\n");
                }
                if (!showW.equals("")) {
                    stringBuffer.append(showW);
                    stringBuffer.append("\n");
                }
                // This format puts two spaces between AM/PM and the clock; types 3 and 2 put none.
                showTime = stringBuffer.append("" + amPm + "  " + hour + minute + second).toString();
            } else {
                showTime = showTime + lunarYear + lunarMon + lunarDay + showW + amPm + "    " + hour + minute + second;
            }
            mTextView.setText("" + showTime);
        } else if (type == 3) {
            if (typeBean.getIsYear() == 1) {
                showTime += calendar.get(Calendar.YEAR) + "/";
            }
            if (typeBean.getIsMon() == 1) {
                int monthOfYear = calendar.get(Calendar.MONTH) + 1;
                if (monthOfYear <= 9) {
                    showTime += "0" + monthOfYear + "/";
                } else {
                    showTime += "" + monthOfYear + "/";
                }
            }
            if (typeBean.getIsDay() == 1) {
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayOfMonth <= 9) {
                    showTime += "0" + dayOfMonth;
                } else {
                    showTime += "" + dayOfMonth;
                }
            }
            if (typeBean.getIsWeek() == 1) {
                showW = weekName;//星期数

            }
            if (typeBean.getIsHDay() == 1) {
                if (calendar.get(Calendar.AM_PM) == 0) {
                    amPm = "AM";
                } else {
                    amPm = "PM";
                }
            }
            /*
             * 农历
             * */
            if ((typeBean.getIsLunarYear() == 1)) {// 是否显示农历年
                lunarYear = lunar.animalsYear() + lunar.cyclical();
            }
            if ((typeBean.getIsLunarMon() == 1)) {// 是否显示农历月
                lunarMon = lunar.toStringMoths();
            }
            if ((typeBean.getIsLunarDay() == 1)) {// 是否显示农历日
                lunarDay = lunar.toStringDay();
            }
            /*
             * 农历
             * */

            if (typeBean.getIsHDay() == 1) {

            }
            if (typeBean.getIsHour() == 1) {
                if (calendar.get(Calendar.HOUR_OF_DAY) <= 9) {
                    hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                }
                Log.e("numTime", "" + hour);
                if (typeBean.getIsMin() == 1) {
                    hour += ":";
                }
            }
            if (typeBean.getIsMin() == 1) {
                if (calendar.get(Calendar.MINUTE) <= 9) {
                    minute = "0" + calendar.get(Calendar.MINUTE);
                } else {
                    minute = "" + calendar.get(Calendar.MINUTE);
                }

                if (typeBean.getIsSec() == 1) {

                    minute += ":";

                } else {
                    minute = "" + minute;

                }
            }
            if (typeBean.getIsSec() == 1) {
                if (calendar.get(Calendar.SECOND) <= 9) {
                    second = "0" + calendar.get(Calendar.SECOND);
                } else {
                    second = "" + calendar.get(Calendar.SECOND);
                }
            }
            if (typeBean.getRowMode() == 1) {
                //分行显示
                String time1 = showTime;
                String time2 = lunarYear + lunarMon + lunarDay;
                StringBuffer stringBuffer = new StringBuffer();
                if (!time1.equals("")) {
                    stringBuffer.append(time1);
                    stringBuffer.append("\n");
                }
                if (!time2.equals("")) {
                    stringBuffer.append(time2);
                    stringBuffer.append("\n");
                }
                if (!showW.equals("")) {
                    stringBuffer.append(showW);
                    stringBuffer.append("\n");
                }
                showTime = stringBuffer.append("" + amPm + hour + minute + second).toString();
            } else {
                showTime = showTime + lunarYear + lunarMon + lunarDay + showW + amPm + "    " + hour + minute + second;
            }
            mTextView.setText("" + showTime);
        } else if (type == 2) {
            if (typeBean.getIsYear() == 1) {
                showTime += calendar.get(Calendar.YEAR) + "-";
            }
            if (typeBean.getIsMon() == 1) {
                int monthOfYear = calendar.get(Calendar.MONTH) + 1;
                if (monthOfYear <= 9) {
                    showTime += "0" + monthOfYear + "-";
                } else {
                    showTime += "" + monthOfYear + "-";
                }
            }
            if (typeBean.getIsDay() == 1) {
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayOfMonth <= 9) {
                    showTime += "0" + dayOfMonth;
                } else {
                    showTime += "" + dayOfMonth;
                }
            }
            if (typeBean.getIsWeek() == 1) {
                showW = weekName;//星期数

            }
            if (typeBean.getIsHDay() == 1) {
                if (calendar.get(Calendar.AM_PM) == 0) {
                    amPm = "AM";
                } else {
                    amPm = "PM";
                }
            }
            /*
             * 农历
             * */
            if ((typeBean.getIsLunarYear() == 1)) {// 是否显示农历年
                lunarYear = lunar.animalsYear() + lunar.cyclical();
            }
            if ((typeBean.getIsLunarMon() == 1)) {// 是否显示农历月
                lunarMon = lunar.toStringMoths();
            }
            if ((typeBean.getIsLunarDay() == 1)) {// 是否显示农历日
                lunarDay = lunar.toStringDay();
            }
            /*
             * 农历
             * */

            if (typeBean.getIsHDay() == 1) {

            }
            if (typeBean.getIsHour() == 1) {
                if (calendar.get(Calendar.HOUR_OF_DAY) <= 9) {
                    hour = "0" + calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
                }
                Log.e("numTime", "" + hour);
                if (typeBean.getIsMin() == 1) {
                    hour += ":";
                }
            }
            if (typeBean.getIsMin() == 1) {
                if (calendar.get(Calendar.MINUTE) <= 9) {
                    minute = "0" + calendar.get(Calendar.MINUTE);
                } else {
                    minute = "" + calendar.get(Calendar.MINUTE);
                }

                if (typeBean.getIsSec() == 1) {

                    minute += ":";

                } else {
                    minute = "" + minute;

                }
            }
            if (typeBean.getIsSec() == 1) {
                if (calendar.get(Calendar.SECOND) <= 9) {
                    second = "0" + calendar.get(Calendar.SECOND);
                } else {
                    second = "" + calendar.get(Calendar.SECOND);
                }
            }

            if (typeBean.getRowMode() == 1) {
                //分行显示
                String time1 = showTime;
                String time2 = lunarYear + lunarMon + lunarDay;
                StringBuffer stringBuffer = new StringBuffer();
                if (!time1.equals("")) {
                    stringBuffer.append(time1);
                    stringBuffer.append("\n");
                }
                if (!time2.equals("")) {
                    stringBuffer.append(time2);
                    stringBuffer.append("\n");
                }
                if (!showW.equals("")) {
                    stringBuffer.append(showW);
                    stringBuffer.append("\n");
                }
                showTime = stringBuffer.append("" + amPm + hour + minute + second).toString();
            } else {
                showTime = showTime + lunarYear + lunarMon + lunarDay + showW + amPm + "    " + hour + minute + second;
            }
            mTextView.setText("" + showTime);
        } else {
            // This branch passes none of bean's time zone or lag to DateTimeUtil.
            DateTimeUtil.getCurrentDate();
            mTextView.setText("" + DateTimeUtil.getCurrentDate());
        }

    }


    /**
     * isStart is set before start() so the loop does not exit on its first check; Color.parseColor
     * throws IllegalArgumentException for a string it cannot parse, before the thread is started.
     */
    public void init() {
        if (txtColor != null) {
            mTextView.setTextColor(Color.parseColor(txtColor));
        }
        isStart = true;
        timeThread.start() ;
    }
    /**
     * Keeps the text inside the last pair of parentheses, using a lookbehind for "(" and a
     * lookahead for ")", then rewrites UTC as GMT so TimeZone accepts it: "(UTC+08:00) Name"
     * becomes "GMT+08:00". With no parentheses the whole string is used; with "(a)(b)" the loop
     * leaves "b".
     */
    private String splitStr(String str) {
        Pattern pattern;
        Matcher matcher;
        String patStr = "(?<=\\()(.+?)(?=\\))";
        pattern = Pattern.compile(patStr);
        matcher = pattern.matcher(str);
        while (matcher.find()) {
            str = matcher.group();
        }
        return str.replaceAll("UTC", "GMT");
    }
    /**
     * 窗口销毁，需要手动关闭线程
     */
    public void stop() {
        // Clearing the queue stops any tick already posted from redrawing after this call; the
        // thread itself is not interrupted and ends at its next isStart check.
        if(updatesHandler!=null){
            updatesHandler.removeCallbacksAndMessages(null);
        }
        setStart(false)  ;
    }

}
