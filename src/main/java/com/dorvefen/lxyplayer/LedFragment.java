/*
 * Plays scheduled LED programs inside one FrameLayout. The whole-screen data comes from
 * FunctionsManager, and each ScreenHandler message 1 tears down the current program and builds
 * every element of the program at programIndex through ChannelView. Each element type gets its own
 * view, player or worker thread, which is recorded in a list field so stopView, the stop broadcast
 * and onDestroyView can stop it later. While building, elements raise a per-program switch delay
 * stored under the program ID, and ScreenHandler then posts a LedProgramThread that advances
 * programIndex and sends message 1 again. Timed schedules instead rely on a fixed-rate
 * java.util.Timer that sends message 1, and no switch runnable is posted in that mode.
 */
package com.dorvefen.lxyplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.dorvefen.lxyplayer.anim.EnumItemEffect;
import com.dorvefen.lxyplayer.fgsenddata.BaseFragment;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionsManager;
import com.dorvefen.lxyplayer.threadTask.PlayElementListThread;
import com.dorvefen.lxyplayer.threadTask.fileTask.ShowElementSubShowFileListThread;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.FontsUtils;
import com.dorvefen.lxyplayer.views.ClockView;
import com.dorvefen.lxyplayer.views.DigitalTimeView;
import com.dorvefen.lxyplayer.views.TimerTextView;
import com.dorvefen.lxyplayer.views.entity.ElementBean;
import com.dorvefen.lxyplayer.views.entity.FontItemEffect;
import com.dorvefen.lxyplayer.views.entity.MoreProgramXmlBean;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.views.entity.TimeTypeBean;
import com.dorvefen.lxyplayer.views.utils.DataBean;
import com.dorvefen.lxyplayer.web.view.WeatherView;
import com.dorvefen.viewlib.MyScrollTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment that owns the program area. Every build path goes through mHandler (a ScreenHandler),
 * so nulling mHandler in the stop receiver cuts off both the schedule timer and later switches.
 */
public class LedFragment extends BaseFragment {
    private static final int PROGRAMISLOOPER = 1003;
    View fatherView;
    Activity mActivity;
    FrameLayout layoutPrograme;
    MyScrollTextView myScrollTextView;
    private Button btnTxt;
    private RequestQueue mRequestQueue;
    private Button mTextView;
    private Timer timer;
    private Button mTextView2;
    private TextView txtVersion;
    /**
     * Set when onCreateView registers bordcastReceiver and cleared once onDestroyView unregisters
     * it, so the receiver is unregistered at most once per registration.
     */
    boolean isRegisterTag;
    FileTools tools;
    double txtcatch;
    private double txtcpu;
    //整屏数据
    MoreProgramXmlBean bean;
    public static final String TAG = "com.dorvefen.lxyplayer.LedFragment";

    /**
     * 暂停和开始的接口
     */
    public static final String INTERFACE = LedFragment.class.getName() + "NPNR";
    /**
     * 获取整屏数据的接口
     */
    public static final String INTERFACE2 = LedFragment.class.getName() + "WRO";
    public static final String INTERFACE3 = LedFragment.class.getName() + "WPWR";
    public static final String INTERFACE4 = LedFragment.class.getName() + "CLEAR_FRAGMENT";


    /**
     * 旋转的角度
     */
    float angleNum = 0;
    /**
     * 节目切换方式的标志，为1时按缓存的元素播放时长切换，否则按节目播放时长切换
     */
    private int isControlPlayProgramTime = 0;

    /**
     * Program duration in seconds, copied from the program being built. When the program is not
     * switched by the stored element delay, ScreenHandler multiplies it by 1000 for postDelayed.
     */
    private int progamPlayerTime = 0;

    /**
     * Digital clocks that were started with setStart(true) in ChannelView. stopView calls
     * setStart(false) on each one and then empties the list.
     */
    List<DigitalTimeView> mDigitalTimeView = new ArrayList<DigitalTimeView>();
    /**
     * Analog clocks built for clock type 0. stopView calls setStop(false) on each one and empties
     * the list before the next program is built.
     */
    List<ClockView> programViewClock= new ArrayList<ClockView>();

    boolean isChangeProgram = false;
    /**
     * Gets one new Handler per element built by ChannelView. ScreenHandler, stopPlayer and
     * MyBroadcastReceiver remove pending callbacks and messages from every entry, but nothing in
     * this class removes entries.
     */
    public List<Handler> handlerList = new ArrayList<Handler>();
    private List<TimerTextView> timerList = new ArrayList<TimerTextView>();
    /**
     * Worker threads for image-text (type 9) and table-picture (type 29) elements. They are
     * stopped by stopView and by the stop broadcast.
     */
    private List<PlayElementListThread> imgTextList = new ArrayList<PlayElementListThread>();

    /**
     * File-list threads for type 4 elements. stopView does not touch this list; ScreenHandler
     * stops and clears it before each build, and onDestroyView does so on teardown.
     */
    private List<ShowElementSubShowFileListThread> fileThreadList = new ArrayList<ShowElementSubShowFileListThread>();
    /**
     * Players for single-video file elements. stopView stops and releases each one and then clears
     * the list, so a player is never reused across programs.
     */
    private List<MediaPlayer> aloneVideoPlayer = new ArrayList<MediaPlayer>();

    /**
     * Scrolling text views of the current program. stopView calls stopShow on each one and empties
     * the list.
     */
    List<MyScrollTextView> listScrollTextView = new ArrayList<MyScrollTextView>();
    /**
     * Weather views whose periodic update was started in ChannelView. stopView calls
     * stopUpdateInfo on each one.
     */
    private List<WeatherView> weatherViewArrayList = new ArrayList<WeatherView>();
    Timer mTimer = new Timer();
    /**
     * True for timed schedules. It is set in onViewCreated for schedule type "0", and
     * ScreenHandler recomputes it at each load as "type is neither day nor -1". When true, no
     * switch runnable is posted, the table-picture delay is not stored, and the value is passed to
     * the element threads.
     */
    boolean isModel;

    /**
     * Stops and forgets everything the current program started, except the file-list threads.
     * Order: video players, scrolling text, analog clocks and countdowns first, then all views are
     * removed, then image-text threads, digital clocks and weather updates. Each list is cleared,
     * so calling it twice in a row does nothing the second time.
     */
    public void stopView(){
        if(aloneVideoPlayer != null){

            for (MediaPlayer mediaPlayer:aloneVideoPlayer) {
                // stop then release. After release the player cannot be used again, which is why
                // the list is cleared right after the loop.
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            aloneVideoPlayer.clear();
        }

        for (MyScrollTextView scrollTextView : listScrollTextView) {
            scrollTextView.stopShow();
        }
        listScrollTextView.clear();
        /**
         * 电子表循环 Stop
         */
        if (programViewClock.size() != 0) {
            // Each ClockView was given setStop(true) when it was added in ChannelView; false here
            // is the matching call that ends it.
            for (int i = 0; i < programViewClock.size(); i++) {
                programViewClock.get(i).setStop(false);
            }
            programViewClock.clear();
        }
        //倒计时view
        if (timerList.size() != 0) {
            for (int i = 0; i < timerList.size(); i++) {
                timerList.get(i).stopTimer();
            }
            timerList.clear();
        }
        // Views are removed after the clocks and countdowns are stopped. Video players have
        // already been stopped and released above.
        layoutPrograme.removeAllViews();
        // clearAnimation also drops any animation left on the container itself, not only on the
        // removed children.
        layoutPrograme.clearAnimation();
        /**
         * 停止 单显文字或者图片的执行的线程
         */
        for (PlayElementListThread imgTextThread : imgTextList) {
            // stopTask is called on every thread before the list is cleared, so no thread stays
            // referenced after this point.
            imgTextThread.stopTask();
        }
        if (imgTextList.size() != 0) {
            imgTextList.clear();
        }

        /**
         * 数子钟View循环控制 Stop
         */
        if (mDigitalTimeView != null) {
            if (mDigitalTimeView.size() != 0) {
                for (int i = 0; i < mDigitalTimeView.size(); i++) {
                    // setStart(false) mirrors the setStart(true) given to every DigitalTimeView in
                    // ChannelView.
                    mDigitalTimeView.get(i).setStart(false);
                }
                mDigitalTimeView.clear();
            }
        }
        if (weatherViewArrayList.size() != 0) {
            for (int i = 0; i < weatherViewArrayList.size(); i++) {
                // Ends the periodic update that startUpdateInfo began in the weather branch of
                // ChannelView.
                weatherViewArrayList.get(i).stopUpdateInfo();
            }
            weatherViewArrayList.clear();
        }


    }

    /**
     * Keeps the Activity, which serves as the Context for every view, player, preference read and
     * receiver registration in this class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the view and prepares shared state before playback starts. layoutPrograme and
        // txtVersion must be found here because ChannelView and SystemShowMessage write into them.
        fatherView = inflater.inflate(R.layout.fragment_led, container, false);
        layoutPrograme = (FrameLayout) fatherView.findViewById(R.id.layout_progame);
        txtVersion = (TextView) fatherView.findViewById(R.id.txt_version);
        // The asset typeface used as a fallback for scrolling text when its FangSong font file is
        // missing on storage.
        TF_CORESANS_FONT = Typeface.createFromAsset(mActivity.getAssets(), "fonts/fangsong.ttf");
        // Called before any program is built. The per-program delays that ChannelView stores and
        // ScreenHandler reads go through the same SharedPreferencesUtils.
        SharedPreferencesUtils.clear(mActivity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConstData.STOP_BOX_PROGRAM);
        // Only STOP_BOX_PROGRAM is in the filter, so the receiver's stop branch is the action it
        // is registered for here.
        mActivity.registerReceiver(bordcastReceiver, intentFilter);
        isRegisterTag = true;
        return fatherView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts playback once per created view. mHandler is null only after a stop broadcast, and
        // in that case nothing is scheduled.
        if (mHandler != null) {
            // Calls the function registered under INTERFACE (pause/start) before the screen data
            // is fetched.
            FunctionsManager.get_instance().invokeFunc(INTERFACE);
            Log.e("modellog", ">isModel>>>>>" + isModel);
            getArguments().getInt("DATA");
            // The schedule type read from screen 0 chooses how playback starts: "day" and "-1"
            // load at once, "0" starts a fixed-rate timer, and any other non-"day" value starts
            // nothing here.
            bean = FunctionsManager.get_instance().invokeFunc(INTERFACE2, MoreProgramXmlBean.class);
            if (bean != null) {
                if (!"day".equals(bean.getScreen().get(0).getPrograms().getSchedules().getSchedulesType())) {
                    if ("0".equals(bean.getScreen().get(0).getPrograms().getSchedules().getSchedulesType())) {
                        //时间段为跳转
                        isModel = true;
                        // Kept in the field, so the receiver and onDestroyView cancel it.
                        timer = new Timer(true);
                        // upTimes stays 0 if parsing fails. That is before now, so the else branch
                        // runs and the null startTime is never used.
                        long upTimes = 0;
                        long recentTime;
                        // getUpTime must match this pattern. getEndTime, by contrast, is read as a
                        // plain number of milliseconds and used as the timer period.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date startTime = null;
                        long timecomparetime = System.currentTimeMillis();
                        try {
                            upTimes = sdf.parse(bean.getScreen().get(0).getPrograms().getSchedules().getUpTime()).getTime();
                            startTime = sdf.parse(bean.getScreen().get(0).getPrograms().getSchedules().getUpTime());
                        } catch (ParseException el) {
                            el.printStackTrace();
                        }

                        // The first run is in the future, so the timer fires first at the up time
                        // and then once every period.
                        if (upTimes >= timecomparetime) {
                            // Fixed rate keeps later runs on the grid of up time plus multiples of
                            // the period, even if one run starts late.
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.e("tongbuledplayer", "定时播放》time");
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }, startTime, Long.valueOf(bean.getScreen().get(0).getPrograms().getSchedules().getEndTime()));
                        } else {
                            // Aligns to the most recent grid point in the past. Example: up
                            // 10:00:00, now 10:07:30, period 300000 ms: (450000 % 300000) =
                            // 150000, so the start is 10:05:00. The timer runs at once for that
                            // missed point and next fires at 10:10:00.
                            recentTime = (timecomparetime - upTimes) % Long.valueOf(bean.getScreen().get(0).getPrograms().getSchedules().getEndTime());
                            long newestime = timecomparetime - recentTime;
                            // Because this start lies less than one period in the past, fixed-rate
                            // scheduling runs the task once immediately, so the program loads
                            // without waiting.
                            Date nowTime = new Date(newestime);
                            Log.e("tongbuledplayer", "newestime" + sdf.format(new Date(newestime)));
                            timer.scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public void run() {
                                    Log.e("tongbuledplayer", "定时播放《time");
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessage(1);
                                    }
                                }
                            }, nowTime, Long.valueOf(bean.getScreen().get(0).getPrograms().getSchedules().getEndTime()));

                        }
                    } else if ("-1".equals(bean.getScreen().get(0).getPrograms().getSchedules().getSchedulesType())) {
                        // A "-1" schedule loads at once with isModel false, like day mode, so
                        // ScreenHandler can post timed switches.
                        mHandler.sendEmptyMessage(1);
                        isModel = false;
                    }
                } else {
                    //日模式
                    mHandler.sendEmptyMessage(1);
                    isModel = false;
                }
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Teardown mirrors setup. Pending switch messages and runnables are dropped first so none
        // rebuilds views while the rest is being stopped.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);

        }
        // The schedule Timer, the element threads and views stop with the view;
        // onViewCreated starts them again.
        if (timer != null) {
            // Cancelling and nulling the timer stops further message 1 sends; onViewCreated
            // creates a new one if the schedule is timed.
            timer.cancel();
            timer = null;
        }
        // Stops the current program's views and threads; the file-list threads are handled next
        // because stopView leaves them running.
        stopView();
        for (ShowElementSubShowFileListThread fileListThread : fileThreadList) {
            fileListThread.stopTask();
        }
        fileThreadList.clear();
        super.onDestroyView();
        // Unregisters only if onCreateView registered and no earlier teardown has unregistered
        // already.
        if (true == isRegisterTag) {
            mActivity.unregisterReceiver(bordcastReceiver);
            isRegisterTag = false;

        }

    }

    /**
     * 首次进入创建的
     */
    @SuppressLint("HandlerLeak")
    ScreenHandler mHandler = new ScreenHandler();

    /**
     * 根据文字元素的内容显示或隐藏系统信息
     */
    private void SystemShowMessage(List<ElementBean> elements, int j) {
        // Compares the text against fixed command strings. The first shows version and font
        // details through testVersionShow, the next two show the stored IP and MAC, four others
        // leave txtVersion as it is, and any other text hides it.
        if (elements.get(j).getElementText().equals("lxy564335")) {
            testVersionShow();
        } else if (elements.get(j).getElementText().equals("lxy_ky_box_ip")){
            txtVersion.setVisibility(View.VISIBLE);
            txtVersion.setText(SharedPreferencesUtils.getString(mActivity, ConstData.BOX_IP, ""));
        } else if (elements.get(j).getElementText().equals("lxy_ky_box_mac")){
            txtVersion.setVisibility(View.VISIBLE);
            txtVersion.setText(SharedPreferencesUtils.getString(mActivity, ConstData.BOX_MAC, ""));
        } else if (!elements.get(j).getElementText().equals("lxy_create_zip")
                && !elements.get(j).getElementText().equals("lxy_send_email")
                && !elements.get(j).getElementText().equals("lxy_false")
                && !elements.get(j).getElementText().equals("lxy_true")) {
            //以上指令不改变版本信息的显示状态
            txtVersion.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in onCreateView from the app's assets. Stays null if ChannelView runs before
     * onCreateView.
     */
    Typeface TF_CORESANS_FONT = null;

    /**
     * Builds one element of a program and adds it to layoutPrograme. It dispatches on element
     * type: 24 clock, 50 weather, 46 scrolling text, 4 file list or video, 47 single picture, 9
     * image-text, 29 table picture and 25 countdown. Any other type adds nothing. programId is the
     * program ID used as a SharedPreferences key, and the value under it is the program's switch
     * delay in ms. programCount is the program count.
     */
    @SuppressLint("NewApi")
    private void ChannelView(FrameLayout layoutPrograme, final int j, final List<ElementBean> mElementBean,
                             String programId, int programCount) {
//        mElementBean  元素列表
        final Handler mineHandler = new Handler();
        // mineHandler is a plain Handler created per element and added to handlerList at the end
        // of this method. Nothing is posted to it in this method.
        isChangeProgram = false;

        // Clock element. The clock type picks the view: 0 builds an analog ClockView, while 1, 2,
        // 3 and 4 build a DigitalTimeView. Any other clock type adds no view but still updates the
        // stored delay below.
        if (24 == mElementBean.get(j).getElementType()) {//时间控件
            if (mElementBean.get(j).getClockType() == 0) {//平滑时钟
                // The colors are parsed with Color.parseColor, so each color string must be a
                // format it accepts or the call throws IllegalArgumentException before the view is
                // added.
                ClockView view = new ClockView(mActivity, mElementBean.get(j),
                        Color.parseColor(mElementBean.get(j).getClockHourColor()),//表盘颜色
                        Color.parseColor(mElementBean.get(j).getClockMinuteColor()),//分针颜色
                        Color.parseColor(mElementBean.get(j).getClockSecondColor()),//秒针颜色
                        mElementBean.get(j).getCityName(),//城市名称
                        mElementBean.get(j).getTxtFrontColor(),//时间字体颜色
                        mElementBean.get(j).getTxtFrontSize(),//时间字体大小
                        mElementBean.get(j).getClockWeekProperty().getWeekFrontColor(),//星期字体颜色
                        mElementBean.get(j).getClockDateOrLunarCalendarProperty().getDateOrLunarCalendarFrontColor(),//公历/农历字体颜色
                        mElementBean.get(j).getClockWeekProperty().getWeekFrontSize(),//星期字体大小
                        mElementBean.get(j).getClockDateOrLunarCalendarProperty().getDateOrLunarCalendarFrontSize());//公历/农历字体大小
                programViewClock.add(view);
                // ClockView is recorded in programViewClock before it is shown, so stopView can
                // reach it even if a later step in this branch throws.
                view.setStop(true);

                // This path positions the view with left and top margins; the right and bottom
                // margins receive the width and height values.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                params.setMargins(mElementBean.get(j).getElementX(), mElementBean.get(j).getElementY(),
                        mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight());
                view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));//背景颜色
                layoutPrograme.addView(view, params);
            } else if (1 == mElementBean.get(j).getClockType()) {

                // Clock type 1 passes the fixed style value 2 instead of the element's clock type,
                // and no TimeTypeBean.
                DigitalTimeView view = new DigitalTimeView(mActivity, mElementBean.get(j), mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight(), 2, mElementBean.get(j).getTxtFrontColor());
                view.setStart(true);
                mDigitalTimeView.add(view);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                // The digital clocks are placed with setX/setY instead of margins, so their layout
                // params carry only the size.
                view.setX(mElementBean.get(j).getElementX());
                view.setY(mElementBean.get(j).getElementY());
                // An element alpha flag of 1 gives a transparent background; any other value uses
                // the element's background color.
                if (mElementBean.get(j).getElementIsAlpha() == 1){
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));//背景颜色
                }

                layoutPrograme.addView(view, params);
            }   else if (4 == mElementBean.get(j).getClockType()) {
                // Types 2, 3 and 4 copy the same display flags, row mode and font into a
                // TimeTypeBean and pass the real clock type to DigitalTimeView.
                TimeTypeBean timeTypeBean = new TimeTypeBean();
                timeTypeBean.setElementIsAlpha(mElementBean.get(j).getElementIsAlpha());
                timeTypeBean.setIsDay(mElementBean.get(j).getIsDay());
                timeTypeBean.setIsHDay(mElementBean.get(j).getIsHDay());
                timeTypeBean.setIsHour(mElementBean.get(j).getIsHour());
                timeTypeBean.setIsLunarDay(mElementBean.get(j).getIsLunarDay());
                timeTypeBean.setIsLunarYear(mElementBean.get(j).getIsLunarYear());
                timeTypeBean.setIsLunarMon(mElementBean.get(j).getIsLunarMon());
                timeTypeBean.setIsMin(mElementBean.get(j).getIsMin());
                timeTypeBean.setIsMon(mElementBean.get(j).getIsMon());
                timeTypeBean.setIsSec(mElementBean.get(j).getIsSec());
                timeTypeBean.setIsWeek(mElementBean.get(j).getIsWeek());
                timeTypeBean.setIsYear(mElementBean.get(j).getIsYear());

                timeTypeBean.setRowMode(mElementBean.get(j).getRowMode());
                timeTypeBean.setTxtFrontSize(mElementBean.get(j).getTxtFrontSize());
                timeTypeBean.setTxtFront(mElementBean.get(j).getTxtFront());

                DigitalTimeView view = new DigitalTimeView(mActivity, mElementBean.get(j), timeTypeBean,mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight(), mElementBean.get(j).getClockType(), mElementBean.get(j).getTxtFrontColor());
                view.setStart(true);
                mDigitalTimeView.add(view);
                view.setForegroundGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                view.setX(mElementBean.get(j).getElementX());
                view.setY(mElementBean.get(j).getElementY());
                view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));//背景颜色

                layoutPrograme.addView(view, params);
                // For type 4 the background is chosen after the view is added: any non-zero alpha
                // flag means transparent.
                if (mElementBean.get(j).getElementIsAlpha() != 0) {
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
                }
            }   else if (3 == mElementBean.get(j).getClockType()) {
                Log.e("ledplayers22", "BrandBean>>>> doing !!!!!!!!!!!!3333333333333333!!!!!!!!!!!!!!!!!>>>>>>>>");

                TimeTypeBean timeTypeBean = new TimeTypeBean();
                timeTypeBean.setElementIsAlpha(mElementBean.get(j).getElementIsAlpha());
                timeTypeBean.setIsDay(mElementBean.get(j).getIsDay());
                timeTypeBean.setIsHDay(mElementBean.get(j).getIsHDay());
                timeTypeBean.setIsHour(mElementBean.get(j).getIsHour());
                timeTypeBean.setIsLunarDay(mElementBean.get(j).getIsLunarDay());
                timeTypeBean.setIsLunarYear(mElementBean.get(j).getIsLunarYear());
                timeTypeBean.setIsLunarMon(mElementBean.get(j).getIsLunarMon());
                timeTypeBean.setIsMin(mElementBean.get(j).getIsMin());
                timeTypeBean.setIsMon(mElementBean.get(j).getIsMon());
                timeTypeBean.setIsSec(mElementBean.get(j).getIsSec());
                timeTypeBean.setIsWeek(mElementBean.get(j).getIsWeek());
                timeTypeBean.setIsYear(mElementBean.get(j).getIsYear());

                timeTypeBean.setRowMode(mElementBean.get(j).getRowMode());
                timeTypeBean.setTxtFrontSize(mElementBean.get(j).getTxtFrontSize());
                timeTypeBean.setTxtFront(mElementBean.get(j).getTxtFront());

                DigitalTimeView view = new DigitalTimeView(mActivity, mElementBean.get(j), timeTypeBean,mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight(), mElementBean.get(j).getClockType(), mElementBean.get(j).getTxtFrontColor());
                view.setStart(true);
                mDigitalTimeView.add(view);
                if (mElementBean.get(j).getElementIsAlpha() != 0) {
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
                }

                view.setForegroundGravity(Gravity.CENTER);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                view.setX(mElementBean.get(j).getElementX());
                view.setY(mElementBean.get(j).getElementY());
                view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));//背景颜色

                layoutPrograme.addView(view, params);

                Log.e("getClockType", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + mElementBean.get(j).getClockType());
            } else if (2 == mElementBean.get(j).getClockType()) {
                Log.e("ledplayers22", "BrandBean>>>> doing !!!!!!!!!!!!2222222222222222!!!!!!!!!!!!!!!!!>>>>>>>>");

                TimeTypeBean timeTypeBean = new TimeTypeBean();
                timeTypeBean.setElementIsAlpha(mElementBean.get(j).getElementIsAlpha());
                timeTypeBean.setIsDay(mElementBean.get(j).getIsDay());
                timeTypeBean.setIsHDay(mElementBean.get(j).getIsHDay());
                timeTypeBean.setIsHour(mElementBean.get(j).getIsHour());
                timeTypeBean.setIsLunarDay(mElementBean.get(j).getIsLunarDay());
                timeTypeBean.setIsLunarYear(mElementBean.get(j).getIsLunarYear());
                timeTypeBean.setIsLunarMon(mElementBean.get(j).getIsLunarMon());
                timeTypeBean.setIsMin(mElementBean.get(j).getIsMin());
                timeTypeBean.setIsMon(mElementBean.get(j).getIsMon());
                timeTypeBean.setIsSec(mElementBean.get(j).getIsSec());
                timeTypeBean.setIsWeek(mElementBean.get(j).getIsWeek());
                timeTypeBean.setIsYear(mElementBean.get(j).getIsYear());

                timeTypeBean.setRowMode(mElementBean.get(j).getRowMode());
                timeTypeBean.setTxtFrontSize(mElementBean.get(j).getTxtFrontSize());
                timeTypeBean.setTxtFront(mElementBean.get(j).getTxtFront());

                DigitalTimeView view = new DigitalTimeView(mActivity, mElementBean.get(j), timeTypeBean,mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight(), mElementBean.get(j).getClockType(), mElementBean.get(j).getTxtFrontColor());
                view.setStart(true);
                if (mElementBean.get(j).getElementIsAlpha() != 0) {
                    view.setBackgroundColor(Color.parseColor("#00000000"));
                } else {
                    view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
                }
                mDigitalTimeView.add(view);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                view.setX(mElementBean.get(j).getElementX());
                view.setY(mElementBean.get(j).getElementY());
                view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));//背景颜色

                layoutPrograme.addView(view, params);
            }
            // Stores the clock duration in ms when it is at least the stored value; otherwise the
            // longer stored value stays, raised to 3000 when below it. For example, stored 5000
            // and a 10 s clock give 10000, while stored 20000 and a 10 s clock keep 20000.
            if (SharedPreferencesUtils.getLong(mActivity, programId, 0) <= mElementBean.get(j).getElementDuration() * 1000) {
                SharedPreferencesUtils.saveLong(mActivity, programId, mElementBean.get(j).getElementDuration() * 1000);

            } else if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < 3000) {
                SharedPreferencesUtils.saveLong(mActivity, programId, 3000);

            }
        } else if (50 == mElementBean.get(j).getElementType()) {
            // Weather element. The WeatherView fills an EnterAnimLayout that carries the element's
            // size and position.
            final EnterAnimLayout mEffectLayout = new EnterAnimLayout(mActivity);
            WeatherView view = new WeatherView(mActivity, 1);
            int mWidth = mElementBean.get(j).getElementWidth();
            int mHeight = mElementBean.get(j).getElementHeight();
            mEffectLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight);
            mEffectLayout.setX(mElementBean.get(j).getElementX());
            mEffectLayout.setY(mElementBean.get(j).getElementY());
            layoutPrograme.addView(mEffectLayout, params);
            // The background color is applied only when it is non-empty, so an empty color string
            // does not reach Color.parseColor.
            if (mElementBean.get(j).getBgPicture().getBgColor() != null
                    && !mElementBean.get(j).getBgPicture().getBgColor().equals("")) {
                view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
            }
            if (mElementBean.get(j).getTxtFrontColor() != null) {
                view.setTextColor(Color.parseColor(mElementBean.get(j).getTxtFrontColor()));
            }
            if (mElementBean.get(j).getTxtFrontColor() != null) {
                view.setTextFontSize(mElementBean.get(j).getTxtFrontSize());
            }
            // 3600000L is one hour in milliseconds. The view is recorded in weatherViewArrayList
            // so stopView can end its updates.
            view.startUpdateInfo(mElementBean.get(j).getCityName(), "[true,true,true,true,true,true,true]", 3600000L);
            weatherViewArrayList.add(view);
        }else if (46 == mElementBean.get(j).getElementType()) {
            //文字控件，丢给滚动文字
            txtShowTest = mElementBean.get(j).getTxtFront();
            // The element text may also be a command that changes txtVersion, and txtShowTest, set
            // just before, is what testVersionShow prints.
            SystemShowMessage(mElementBean, j);
            // The dwell time is stored in ms (seconds × 1000). Example: a sub duration of 3 gives
            // 3000.
            DataBean dataView = new DataBean();
            //文字滚动过程中的停留时间
            dataView.setWaitTxtTime(mElementBean.get(j).getElementSubDuration() * 1000);
            //文字的大小
            dataView.setTxtSize(mElementBean.get(j).getTxtFrontSize());
            dataView.setTxtW(mElementBean.get(j).getElementWidth());
            dataView.setTxtSpeed(mElementBean.get(j).getElementSpeed());
            dataView.setTxtH(mElementBean.get(j).getElementHeight());
            dataView.setTxtColor(mElementBean.get(j).getTxtFrontColor());
            dataView.setBeginX(mElementBean.get(j).getElementX());
            dataView.setBeginY(mElementBean.get(j).getElementY());
            dataView.setBgColor(mElementBean.get(j).getElementBgColor());
            //是否透明
            dataView.setIsAlpha(mElementBean.get(j).getElementIsAlpha());
            dataView.setMoveWidth(mElementBean.get(j).getElementWidth());
            // Each new scroll view replaces the myScrollTextView field and is also kept in
            // listScrollTextView, which is how stopView reaches the older ones.
            myScrollTextView = new MyScrollTextView(mActivity, mElementBean.get(j).getElementSpeed());
            myScrollTextView.setIsLine(mElementBean.get(j).getIsUnderLine());
            myScrollTextView.setIsXie(mElementBean.get(j).getIsItalic());
            myScrollTextView.setIsBlod(mElementBean.get(j).getIsBold());
            listScrollTextView.add(myScrollTextView);
            myScrollTextView.setBackgroundColor(Color.parseColor(mElementBean.get(j).getElementBgColor()));
            // An ext-file flag of 1 shows the element text as it is; any other value loads the
            // text from the named file under PROGRAME_BOX_FILE.
            if (1 == mElementBean.get(j).getElementIsExtFile()) {
                myScrollTextView.setText(mElementBean.get(j).getElementText());
            } else {
                String fileText = FileTools.getStringFromFile(ConstData.PROGRAME_BOX_FILE + mElementBean.get(j).getExternalFilePath());
                myScrollTextView.setText(fileText);
                Log.e("ledplayers666", "文件類型i>>>>>>" + fileText);

            }
            // Maps effectType + 1 to a scroll mode. Values below 51 index EnumItemEffect: move_l,
            // move_r, move_u and move_d give modes 1 to 4 without moving, and any other effect
            // gives mode 1. Values 52 to 55 give modes 1 to 4 with movement. Exactly 51 matches
            // neither branch and leaves mode and movement as constructed.
            if (mElementBean.get(j).getEffectType() + 1 < 51) {
                EnumItemEffect[] mEffect = EnumItemEffect.values();
                // Example: effectType 2 gives index 3, so the enum constant at position 3 decides
                // the mode.
                int effectIndex = mElementBean.get(j).getEffectType() + 1;
                Log.d("ledplayers66677", "文件類型i>>>>>>" + effectIndex);
                if (mEffect.length < effectIndex && effectIndex < 0) {
                    myScrollTextView.setMode(1);
                }
                myScrollTextView.setCanMove(false);

                if (mEffect[effectIndex] == EnumItemEffect.move_l) {
                    myScrollTextView.setMode(1);
                    myScrollTextView.setCanMove(false);
                } else if (mEffect[effectIndex] == EnumItemEffect.move_r) {
                    myScrollTextView.setMode(2);
                    myScrollTextView.setCanMove(false);
                } else if (mEffect[effectIndex] == EnumItemEffect.move_u) {
                    myScrollTextView.setMode(3);
                    myScrollTextView.setCanMove(false);
                } else if (mEffect[effectIndex] == EnumItemEffect.move_d) {
                    myScrollTextView.setMode(4);
                    myScrollTextView.setCanMove(false);
                } else {
                    myScrollTextView.setMode(1);
                    myScrollTextView.setCanMove(false);
                }

            } else {
                // Example: effectType 52 gives 53, so the text scrolls in mode 2 with
                // setCanMove(true).
                if (mElementBean.get(j).getEffectType() + 1 == 52) {
                    myScrollTextView.setMode(1);
                    myScrollTextView.setCanMove(true);

                } else if (mElementBean.get(j).getEffectType() + 1 == 53) {
                    myScrollTextView.setMode(2);
                    myScrollTextView.setCanMove(true);
                } else if (mElementBean.get(j).getEffectType() + 1 == 54) {
                    myScrollTextView.setCanMove(true);
                    myScrollTextView.setMode(3);
                } else if (mElementBean.get(j).getEffectType() + 1 == 55) {
                    myScrollTextView.setMode(4);
                    myScrollTextView.setCanMove(true);
                }
            }

            //单节目循环
            if (programCount == 1) {
                myScrollTextView.setTimes(-1);
            } else {
                //多节目循环
                myScrollTextView.setTimes(-1);
            }
            // The speed is clamped to at least 1, and the scroll speed is 5 - 0.05 * speed. For
            // example, speed = 1 gives 4.95, speed = 20 gives 4.0, speed = 100 gives 0, and larger
            // speeds go negative.
            int speed = mElementBean.get(j).getElementSpeed();
            // Clamps zero and negative speeds to 1 before the formula below.
            if (speed <= 0) {
                speed = 1;
            }
            float scrollSpeed = 5 - 0.05f * speed;
            myScrollTextView.setSpeed(scrollSpeed);
            myScrollTextView.setTextSize(dataView.getTxtSize());
            myScrollTextView.setSingle(true);
            myScrollTextView.setShortTextRunEnable(true);
            myScrollTextView.setPadding(2, 2, 2, 2);

            // Fonts are applied only when txtFront is the exact name of a FontItemEffect constant;
            // a null or unknown name keeps the default typeface.
            boolean isExeist = contains(mElementBean.get(j).getTxtFront());
            if (isExeist) {
                // FontsUtils maps the font constant to a ttf file name under
                // PROGRAME_BOX_FILE_TTF.
                String fontFileName = FontsUtils.fontTxtTTF(FontItemEffect.valueOf(mElementBean.get(j).getTxtFront()));
                String filePath = ConstData.PROGRAME_BOX_FILE_TTF + fontFileName;
                // When the file is missing, only the FangSong name falls back to the asset
                // typeface loaded in onCreateView; other fonts keep the default.
                if (!fileIsExists(filePath)) {
                    if (mElementBean.get(j).getTxtFront() != null && mElementBean.get(j).getTxtFront().equals("仿宋")) {
                        myScrollTextView.setFontText(TF_CORESANS_FONT);
                    }
                }
                //字体文件存在时从文件加载
                else {
                    Typeface typeface = Typeface.createFromFile(filePath);
                    myScrollTextView.setFontText(typeface);
                }

            }


            // Two separate params objects carry the same size: one for the effect layout inside
            // layoutPrograme and one for the text view inside the effect layout.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                    mElementBean.get(j).getElementHeight());

            final FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                    mElementBean.get(j).getElementHeight());

            // The EnterAnimLayout is the positioned container; the scroll view sits at its origin.
            final EnterAnimLayout mEffectLayout = new EnterAnimLayout(mActivity);

            // Alpha flag 0 paints the container with the element background; any other value makes
            // the text view itself transparent.
            if (mElementBean.get(j).getElementIsAlpha() == 0) {
                //不透明
                mEffectLayout.setBackgroundColor(Color.parseColor(dataView.getBgColor()));
            } else {
                //透明
                myScrollTextView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            myScrollTextView.setTextColor(Color.parseColor(dataView.getTxtColor()));
            mEffectLayout.setX(mElementBean.get(j).getElementX());
            mEffectLayout.setY(mElementBean.get(j).getElementY());
            // The container is attached before the text view is added and scrolling starts, so
            // startShow runs on a view already in the hierarchy.
            layoutPrograme.addView(mEffectLayout, params1);
            mEffectLayout.addView(myScrollTextView, params);
            myScrollTextView.startShow();
            // If the stored delay is shorter than the dwell time, the delay becomes -1 and message
            // 3 is sent; ScreenHandler acts only on what == 1. While the value stays -1,
            // ScreenHandler's ">= 0" check posts no switch. Elements built afterwards can
            // overwrite -1 with their own value. Example: a text element at index 2 stores -1,
            // then a clock at index 0 with 10 s stores 10000.
            if (SharedPreferencesUtils.getLong(mActivity, programId, 0)
                    < mElementBean.get(j).getElementSubDuration() * 1000) {
                SharedPreferencesUtils.saveLong(mActivity, programId, -1);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        } else if (4 == mElementBean.get(j).getElementType()) {
            // File element. Flag 0 is an image list, flag 1 a single video, and any other value a
            // mixed list of videos and images.
            if (mElementBean.get(j).getElementExistVedio() == 0) {
                int imageTime = 0;
                // Sums the sub durations in seconds. Example: subs of 5 and 8 give 13, stored as
                // 13000 ms if larger than the current delay.
                for (int k = 0; k < mElementBean.get(j).getElementSub().size(); k++) {
                    imageTime += mElementBean.get(j).getElementSub().get(k).getElementSubDuration();
                }
                // The thread receives layoutPrograme and adds its own views. It is kept in
                // fileThreadList for ScreenHandler and onDestroyView.
                ShowElementSubShowFileListThread fileListThread = new ShowElementSubShowFileListThread(mActivity, mElementBean.get(j), layoutPrograme, isModel);
                fileListThread.startTask(isModel);
                fileThreadList.add(fileListThread);

                if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < imageTime * 1000) {
                    SharedPreferencesUtils.saveLong(mActivity, programId, imageTime * 1000);

                }
            } else if (1 == mElementBean.get(j).getElementExistVedio()) {
                // Single-video element. The TextureView fills a FrameLayout that is positioned at
                // the element coordinates and rotated by the screen angle.
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                        mElementBean.get(j).getElementHeight());
                TextureView vedioView = new TextureView(mActivity);
                // Only the first sub item's file is played, and its path is built under
                // PROGRAME_BOX_FILE.
                final String path = ConstData.PROGRAME_BOX_FILE + mElementBean.get(j).getElementSub().get(0).getFileSource().getFileName();
                MediaMetadataRetriever mediadata = new MediaMetadataRetriever();
                final FrameLayout layout = new FrameLayout(mActivity);
                layout.setX(mElementBean.get(j).getElementX());
                layout.setY(mElementBean.get(j).getElementY());
                // setDataSource reads the file synchronously on this thread to get its duration in
                // ms as a string; Integer.valueOf below needs that string to be numeric.
                mediadata.setDataSource(path);
                final   String videoDuration = mediadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                Log.e("textViewSixeshoe", j + ">>>>>>>>>>>>>>>" + programCount);
                layout.addView(vedioView, params);
                layoutPrograme.addView(layout, params);
                // angleNum comes from the screen's rotate value set in ScreenHandler, and it is
                // applied only to video containers.
                layout.setRotation(angleNum);


                // One MediaPlayer per video element. Playback cannot start until the TextureView's
                // surface exists, so setup runs in onSurfaceTextureAvailable.
                final MediaPlayer mMediaPlayer = new MediaPlayer();
                // With only one program in the schedule the video loops, because no program switch
                // will replace it.
                if (programCount == 1){
                    vedioView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                            Surface playerSurface = new Surface(surface);
                            try {
                                // The required order for MediaPlayer: data source, output surface,
                                // synchronous prepare, then start. Each checked exception is
                                // caught and printed, leaving the view empty.
                                mMediaPlayer.setDataSource(path);
                                mMediaPlayer.setSurface(playerSurface);
                                mMediaPlayer.prepare();
                                mMediaPlayer.start();
                                mMediaPlayer.setLooping(true);

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }
                    });
                }else {
                    Log.e("loogperlog", "99999999999999999999999999999999999999");
                    // With several programs the video plays once, and the stored delay below
                    // decides when the program switches.
                    vedioView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

                            Surface playerSurface = new Surface(surface);
                            try {
                                mMediaPlayer.setDataSource(path);
                                mMediaPlayer.setSurface(playerSurface);
                                mMediaPlayer.prepare();
                                mMediaPlayer.start();

                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }
                    });
                }
                // Single program: an unset delay (0) becomes -1, so no timed switch is posted and
                // the looping video keeps playing. A positive delay below the video length is
                // raised to the length. A -1 already stored is left as it is.
                if (programCount == 1) {

                    if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < Integer.valueOf(videoDuration)
                            && -1 != SharedPreferencesUtils.getLong(mActivity, programId, 0)) {

                        // Example: stored 0 with a 30000 ms video stores -1; stored 10000 with the
                        // same video stores 30000.
                        if (SharedPreferencesUtils.getLong(mActivity, programId, 0) == 0) {
                            SharedPreferencesUtils.saveLong(mActivity, programId, -1);

                        }
                        else if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < Integer.valueOf(videoDuration)) {
                            SharedPreferencesUtils.saveLong(mActivity, programId, Integer.valueOf(videoDuration));

                        }
                    }
                } else {
                    /**
                     * 比较视频的长度和保存视频的长度
                     */

                    if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < Integer.valueOf(videoDuration)) {
                        SharedPreferencesUtils.saveLong(mActivity, programId, Integer.valueOf(videoDuration));
                    }
                }
                // Recorded so stopView stops and releases the player even if the surface never
                // became available.
                aloneVideoPlayer.add(mMediaPlayer);
            } else {
                // Mixed list: type 103 adds the video length read from metadata in ms, type 101
                // adds the sub duration × 1000, and type 107 sets the total to 2000000. Items
                // after a 107 still add to that total. Example: a 5 s image then a 12000 ms video
                // give 17000.
                int imageTime = 0;
                int subCount = mElementBean.get(j).getElementSub().size();
                for (int k = 0; k < subCount; k++) {
                    String txtPath = ConstData.PROGRAME_BOX_FILE +
                            mElementBean.get(j).getElementSub().get(k).getFileSource().getFileName();
                    if (103 == mElementBean.get(j).getElementSub().get(k).getFileType()) {
                        MediaMetadataRetriever mediadata = new MediaMetadataRetriever();
                        mediadata.setDataSource(txtPath);
                        // extractMetadata returns the duration as text; parseInt turns it into the
                        // ms added to the total.
                        final   String duration = mediadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                        Log.d("timelong", "timelong>>>>  mp.getDuration()>>>>>>>>" + duration);
                        imageTime += Integer.parseInt(duration);
                        Log.d("fileLog", duration + ">>>" + "duration>>>>  mp.getDuration()>>>>>>>>" + imageTime);
                    } else if (101 == mElementBean.get(j).getElementSub().get(k).getFileType()) {
                        imageTime += mElementBean.get(j).getElementSub().get(k).getElementSubDuration() * 1000;
                        Log.d("fileLog", "imageTime>>>" + mElementBean.get(j).getElementSub().get(k).getElementSubDuration() * 1000);

                    } else if (107 == mElementBean.get(j).getElementSub().get(k).getFileType()) {
                        imageTime = 2000000;

                    }
                }


                /**
                 * 传递加入文件控件外层，再次解析,控制多文件，单文件播放
                 */

                ShowElementSubShowFileListThread fileListThread = new ShowElementSubShowFileListThread(mActivity, mElementBean.get(j), layoutPrograme, isModel);
                // Started with the current isModel, so the thread knows whether the schedule is
                // timed.
                fileListThread.startTask(isModel);
                fileThreadList.add(fileListThread);
                // Only multi-program schedules store this total; with a single program the delay
                // is left as other elements set it.
                if (1 != programCount) {
                    if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < imageTime) {
                        Log.e("fileLog", "imageTime>>>" + imageTime);
                        SharedPreferencesUtils.saveLong(mActivity, programId, imageTime);
                    }
                }


            }

        }
        else if (47 == mElementBean.get(j).getElementType()) {

            // Single-picture element. The image path is taken from the first sub item's text,
            // relative to PROGRAME_BOX_FILE.
            Log.e("picturelog", "111111111111111111111111111");
            ImageView imageText1 = new ImageView(mActivity);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                    mElementBean.get(j).getElementHeight());
            imageText1.setX(mElementBean.get(j).getElementX());
            imageText1.setY(mElementBean.get(j).getElementY());
            layoutPrograme.addView(imageText1, params1);
            String path = ConstData.PROGRAME_BOX_FILE + mElementBean.get(j).getElementSub().get(0).getElementText();
            // Glide loads and decodes the file asynchronously into the ImageView.
            Glide.with(mActivity).load(path).into(imageText1);
            if (mElementBean.get(j).getElementIsAlpha() != 0) {
                imageText1.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                imageText1.setBackgroundColor(Color.parseColor(mElementBean.get(j).getElementSub().get(0)
                        .getBgPicture().getBgColor()));
            }

            // Multi-program schedules only: the delay is raised to the picture's duration × 1000,
            // and otherwise raised to at least 3000. Example: stored 0 and a 4 s picture give
            // 4000; stored 2000 and a 1 s picture give 3000.
            if (programCount != 1) {
                /**
                 * 图片保存长度
                 */
                if (SharedPreferencesUtils.getLong(mActivity, programId, 0)
                        < mElementBean.get(j).getElementSub().get(0).getElementDuration() * 1000) {
                    SharedPreferencesUtils.saveLong(mActivity, programId, mElementBean.get(j).getElementSub().
                            get(0).getElementDuration() * 1000);
                } else {
                    if (SharedPreferencesUtils.getLong(mActivity, programId, 0)
                            < 3000) {
                        SharedPreferencesUtils.saveLong(mActivity, programId, 3000);
                    }
                }
            }
            /**
             * 图文混排
             */
        }else if (9 == mElementBean.get(j).getElementType()) {
            // Image-text element. Each sub item with non-empty text becomes a DataBean for
            // PlayElementListThread, and the item's duration counts once per page found by
            // onTextImage.
            List<DataBean> mImgTxtList = new ArrayList<DataBean>();
            long imageTime = 0;
            if (mElementBean.get(j).getElementSub() != null){
                for (int k = 0; k < mElementBean.get(j).getElementSub().size(); k++) {
                    DataBean imgTxtBean = new DataBean();
                    if (mElementBean.get(j).getElementSub().get(k).getElementText().length() != 0) {
                        // The only-one flag is set from the total number of sub items, including
                        // any skipped for empty text.
                        if (mElementBean.get(j).getElementSub().size() == 1) {

                            imgTxtBean.setOnlyOneTxt(true);
                        } else {
                            imgTxtBean.setOnlyOneTxt(false);
                        }
                        //数组中View显示的样式
                        imgTxtBean.setViewId(mElementBean.get(j).getElementSub().get(k).getInEffectType());
                        //View所要显示的对象，TextView/ImageView
                        imgTxtBean.setViewObject(mElementBean.get(j).getElementSub().get(k).getFileType());
                        //显示的字居中与居左
                        imgTxtBean.setStrCenter(mElementBean.get(j).getElementSub().get(k).getCenter());
                        //View的宽与高
                        imgTxtBean.setTxtW(mElementBean.get(j).getElementWidth());
                        imgTxtBean.setTxtH(mElementBean.get(j).getElementHeight());
                        //View显示的过程动画时间
                        imgTxtBean.setAnimTime(mElementBean.get(j).getElementSub().get(k).getElementSubSpeed() * 200);
                        Log.e("ledplayerstime", ">>>>>>>>>>>>ledfragment>>>>>>>>>>>>????????????" + mElementBean.get(j).getElementSub().get(k).getElementSubSpeed() * 200);
                        //View的背景颜色
                        imgTxtBean.setBgColor(mElementBean.get(j).getElementSub().get(k).getBgPicture().getBgColor());
                        imgTxtBean.setIsAlpha(mElementBean.get(j).getElementIsAlpha());
                        imgTxtBean.setTxtName(mElementBean.get(j).getElementSub().get(k).getElementSubName());
                        imgTxtBean.setPathTxtImage(mElementBean.get(j).getElementSub().get(k).getElementText());
                        imgTxtBean.setPlayTime(mElementBean.get(j).getElementSub().get(k).getElementSubDuration() + "");
                        //生效特色编号
                        imgTxtBean.setAnimType(mElementBean.get(j).getElementSub().get(k).getSpecialEffect());
                        // Each kept item's animation time is its speed × 200 ms, so speed 3 gives
                        // 600.
                        mImgTxtList.add(imgTxtBean);

                        // onTextImage throws if the path lacks "program" or "jallafen", and
                        // returns an empty list when the name does not match, so that item then
                        // adds no time.
                        List<String> pagePaths = onTextImage(imgTxtBean);
                        // Example: a 5 s item with 2 pages adds 5 × 1000 × 2 = 10000 ms.
                        imageTime += mElementBean.get(j).getElementSub().get(k).getElementSubDuration() * 1000 * pagePaths.size();

                    }
                }
            }

            PlayElementListThread timerHandler = null;
            // The per-item time handed to the thread is taken from the first sub item only, so
            // getElementSub must be non-null and non-empty here.
            int eleTime = mElementBean.get(j).getElementSub().get(0).getElementSubDuration();
            timerHandler = new PlayElementListThread(mActivity, mImgTxtList, layoutPrograme, mElementBean.get(j), eleTime, isModel);
            timerHandler.startTask(isModel);
            imgTextList.add(timerHandler);
            // The delay is only raised; a shorter total leaves a longer value from another element
            // in place.
            if (SharedPreferencesUtils.getLong(mActivity, programId, 0) < imageTime) {
                SharedPreferencesUtils.saveLong(mActivity, programId, imageTime);
            }
        } else if (29 == mElementBean.get(j).getElementType()) {
            // Table-picture element. Built like the image-text branch, but it reads the table
            // picture path, uses speed × 100 ms as the animation time, and stores its total only
            // when isModel is false.
            List<DataBean> mImgTxtList = new ArrayList<DataBean>();
            long imageTime = 0;
            int k = 0;

            if (mElementBean.get(j).getElementSub() != null) {
                for (k = 0; k < mElementBean.get(j).getElementSub().size(); k++) {   //mElementSub 元素子文件列表

                    DataBean imgTxtBean = new DataBean();
                    // Items with an empty table picture path are skipped and add no time.
                    if (mElementBean.get(j).getElementSub().get(k).getElementTablePicture().length() != 0) {
                        if (mElementBean.get(j).getElementSub().size() == 1) {

                            imgTxtBean.setOnlyOneTxt(true);
                        } else {
                            imgTxtBean.setOnlyOneTxt(false);
                        }
                        //数组中View显示的样式
                        imgTxtBean.setViewId(mElementBean.get(j).getElementSub().get(k).getInEffectType());
                        //View所要显示的对象，TextView/ImageView
                        imgTxtBean.setViewObject(mElementBean.get(j).getElementSub().get(k).getFileType());
                        //显示的字居中与居左
                        imgTxtBean.setStrCenter(mElementBean.get(j).getElementSub().get(k).getCenter());
                        //View的宽与高
                        imgTxtBean.setTxtW(mElementBean.get(j).getElementWidth());
                        imgTxtBean.setTxtH(mElementBean.get(j).getElementHeight());
                        //View显示的过程动画时间
                        imgTxtBean.setAnimTime(mElementBean.get(j).getElementSub().get(k).getElementSubSpeed() * 100);
                        Log.e("ledplayerstime", ">>>>>>>>>>>>ledfragment>>>>>>>>>>>>????????????" + mElementBean.get(j).getElementSub().get(k).getElementSubSpeed() * 100);

                        //View的背景颜色
                        imgTxtBean.setBgColor(mElementBean.get(j).getElementSub().get(k).getBgPicture().getBgColor());
                        imgTxtBean.setIsAlpha(mElementBean.get(j).getElementIsAlpha());
                        imgTxtBean.setTxtName(mElementBean.get(j).getElementSub().get(k).getElementSubName());
                        imgTxtBean.setPathTxtImage(mElementBean.get(j).getElementSub().get(k).getElementTablePicture());
                        imgTxtBean.setPlayTime(mElementBean.get(j).getElementSub().get(k).getElementSubDuration() + "");
                        imgTxtBean.setAnimType(mElementBean.get(j).getElementSub().get(k).getSpecialEffect()); //生效特色编号
                        mImgTxtList.add(imgTxtBean);

                        List<String> pagePaths = onTextImage(imgTxtBean);
                        // Example: a 4 s item with 3 pages adds 12000 ms.
                        imageTime += mElementBean.get(j).getElementSub().get(k).getElementSubDuration() * 1000 * pagePaths.size();

                    }

                }
            }

            PlayElementListThread timerHandler = null;
            Log.d("ledplayerstiem", "time<<>>>>" + mElementBean.get(j).getElementSub().get(0).getElementSubDuration());
            // As in the image-text branch, the first sub item's duration is passed to the thread
            // and the first sub must exist.
            int eleTime = mElementBean.get(j).getElementSub().get(0).getElementSubDuration();
            timerHandler = new PlayElementListThread(mActivity, mImgTxtList, layoutPrograme, mElementBean.get(j), eleTime, isModel);
            timerHandler.startTask(isModel);
            imgTextList.add(timerHandler);
            Log.d("ledplayerttime", "ledfragment" + imageTime);

            /**
             * 非日模式下[isModel为false]
             */
            if (!isModel && SharedPreferencesUtils.getLong(mActivity, programId, 0) < imageTime) {
                SharedPreferencesUtils.saveLong(mActivity, programId, imageTime);
            }

        } else if (25 == mElementBean.get(j).getElementType()) {
            // Countdown element. The view is recorded in timerList before start, so stopView can
            // call stopTimer on it.
            TimerTextView view = new TimerTextView(mActivity);
            timerList.add(view);
            view.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
            // A non-empty background file name replaces the color background with a bitmap read
            // from PROGRAME_BOX_FILE.
            if (!"".equals(mElementBean.get(j).getBgPicture().getBgFileName())) {
                view.setBackgroundDrawable(stringToDrawable(ConstData.PROGRAME_BOX_FILE + mElementBean.get(j).getBgPicture().getBgFileName()));
            }
            view.setTextColor(Color.parseColor(mElementBean.get(j).getTxtFrontColor()));
            view.setTextOtherParam(mElementBean.get(j).getIsUnderLine(), mElementBean.get(j).getIsItalic(), mElementBean.get(j).getIsBold());
            view.setTextSize(mElementBean.get(j).getTxtFrontSize());
            view.setShowDay(mElementBean.get(j).getIsDay(), mElementBean.get(j).getIsHour(), mElementBean.get(j).getIsMinute(), mElementBean.get(j).getIsSecond());
            // The fixed tip text is set only when it is non-empty.
            if (!"".equals(mElementBean.get(j).getSolidText())) {
                view.setTipContent(mElementBean.get(j).getSolidText());
            }
            //xml中的值。
            view.setStartDateCN(mElementBean.get(j).getStartDate());
            //多行显示
            if (1 == mElementBean.get(j).getIsMutiLine()) {
                view.setShowMutiLine(true);
            }
            // Adds 10 px of extra line spacing with a multiplier of 1.
            view.setLineSpacing(10f, 1f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mElementBean.get(j).getElementWidth(),
                    mElementBean.get(j).getElementHeight());
            // Positioned by left and top margins like the analog clock.
            params.setMargins(mElementBean.get(j).getElementX(), mElementBean.get(j).getElementY(),
                    mElementBean.get(j).getElementWidth(), mElementBean.get(j).getElementHeight());
            // Also paints the whole program area with the countdown's background color, not only
            // the countdown view.
            layoutPrograme.setBackgroundColor(Color.parseColor(mElementBean.get(j).getBgPicture().getBgColor()));
            layoutPrograme.addView(view, params);
            // The countdown is started only after the view has been added to the layout.
            view.start();
        }

        /**
         * handler 放入到列表中
         */
        handlerList.add(mineHandler);

    }

    /**
     * The text font name of the last text element built, printed by testVersionShow.
     */
    private String txtShowTest;

    /**
     * Shows the app version name, the last text font name and whether that name is a known
     * FontItemEffect.
     */
    private void testVersionShow() {
        txtVersion.setVisibility(View.VISIBLE);
        txtVersion.setText(FileTools.getLocalVersionName(mActivity) + txtShowTest + ">>>>>>>>>>>>>>>" + contains(txtShowTest));
    }



    /**
     * Handles the stop broadcast. Pending messages are dropped first; on STOP_BOX_PROGRAM the
     * views and timer stop, and mHandler and bean are set to null, so timer tasks, onViewCreated
     * and later switches find no handler and do nothing.
     */
    BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**清除本地的handler*/
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.removeCallbacks(null);
            }
            // The filter registered in onCreateView holds only this action.
            if (ConstData.STOP_BOX_PROGRAM.equals(intent.getAction())) {
                stopView();
                if (timer != null) {
                    timer.cancel();
                    timer = null;

                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                // Runs after stopView has already removed the views, so the area stays empty until
                // the fragment view is recreated.
                layoutPrograme.removeAllViews();
                mHandler = null;
                bean = null;

            }

            /**
             * 停止 单显文字或者图片的执行的线程
             */
            for (PlayElementListThread imgTextThread : imgTextList) {
                // The image-text threads are stopped for any action received. After stopView this
                // list is usually already empty.
                imgTextThread.stopTask();
            }
            if (imgTextList.size() != 0) {
                imgTextList.clear();

            }
        }
    };

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 从sdcard路径读取图片，用作控件的背景。
     */
    public Drawable stringToDrawable(String path) {
        // Reads a bitmap from the given absolute path for a background drawable. A missing file is
        // only printed, and decoding then proceeds without a stream.
        FileInputStream fis = null;
        try {
            File file = new File(path);
            fis = new FileInputStream(file);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The decoded bitmap is wrapped without a Resources object, so no density scaling is
        // applied.
        Bitmap map = BitmapFactory.decodeStream(fis);
        return new BitmapDrawable(map);
    }

    /**
     * 判断文件是否存在。
     */
    public boolean fileIsExists(String strFile) {
        // Returns false when the file is absent or when the existence check throws, and true
        // otherwise.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Exact, case-sensitive match against FontItemEffect constant names. A null argument never
     * equals a name, so it returns false.
     */
    public static boolean contains(String str) {
        for (FontItemEffect effect : FontItemEffect.values()) {
            if (effect.name().equals(str)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Splits a ':'-separated list of paths under PROGRAME_BOX_FILE. pathTxt must contain "program"
     * followed later by "jallafen", or the substring calls throw. For example,
     * "x/program1/jallafen/a.png:program1/jallafen/b.png" gives the prefix "program1/jallafen". If txtName
     * contains that prefix, two full paths are returned; otherwise the list is empty and the
     * caller counts zero pages.
     */
    private List<String> onTextImage(DataBean mText) {
        // pathTxt supplies both the prefix to look for and the list to split; filePth is only
        // searched for that prefix.
        String pathTxt = mText.getPathTxtImage();
        String filePth = mText.getTxtName(); //拿到HINT 字符串的路径
        List<String> listTxt = new ArrayList<String>();
        String programPath = pathTxt.substring(pathTxt.indexOf("program"));
        int jallafenIndex = programPath.indexOf("jallafen");
        String fielName = programPath.substring(0, jallafenIndex) + "jallafen";
        Log.d("tiaentImageTxt99", "imgFielName>>>>>" + fielName);

        if (filePth.contains(fielName)) {
            // String.split drops trailing empty strings, so a trailing ':' adds no extra path.
            String[] trPath = pathTxt.split(":");
            for (String relativePath : trPath
                    ) {
                Log.d("ledplayersed", "str>>>>>" + relativePath);
                listTxt.add(ConstData.PROGRAME_BOX_FILE + relativePath);
            }
            if (listTxt.size() == trPath.length) {
                Iterator<String> it = listTxt.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    Log.d("ledplayerseds", "path>>>>>" + next);
                }

            }

        }
        return listTxt;
    }

    /**
     * Runnable posted on mHandler to end the current program. run sends message 1, advances
     * programIndex and calls stopView. Because the message is queued on the same handler that runs
     * this runnable, handleMessage sees the advanced index.
     */
    class LedProgramThread implements Runnable {
        Handler myHandler;
        MoreProgramXmlBean bean;
        int data;

        public void setBean(MoreProgramXmlBean bean) {
            this.bean = bean;
        }

        public void setMyHandler(Handler myHandler) {
            this.myHandler = myHandler;
        }

        public void setData(int data) {
            this.data = data;
        }

        @Override
        public void run() {

            // A null handler means the switch was cancelled, so neither the index nor the views
            // change.
            if (myHandler != null) {
                myHandler.sendEmptyMessage(1);
                // programIndex is shared by the fragment. It is advanced here and wrapped to 0 by
                // ScreenHandler.
                if (programIndex < bean.getScreen().get(data).getPrograms().getSchedules().getProgram().size()) {
                    // Advances only while below the program count, so the index never exceeds the
                    // count before ScreenHandler wraps it.
                    programIndex++;
                    if (programIndex == bean.getScreen().get(data).getPrograms().getSchedules().getProgram().size()) {
                        /**
                         * 所有节目播放完一轮后删除[sdcard/lxydata.txt]
                         */
                        try {
                            // lxydata.txt on external storage is deleted once programIndex reaches
                            // the program count, after the last program has played. A missing file
                            // or a failed delete is ignored.
                            File dataFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "lxydata.txt");
                            dataFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Stops the finished program before the queued message 1 builds the next one.
                stopView();

            }

        }

    }

    /**
     * Index of the program to build next within the selected screen's schedule. It is advanced by
     * LedProgramThread and reset to 0 by ScreenHandler after the last program.
     */
    int programIndex = 0;

    /**
     * 加载并切换节目的Handler
     */
    public class ScreenHandler extends Handler {
        /**
         * Only what == 1 is handled: it rebuilds the program at programIndex and, outside timed
         * mode, schedules the next switch.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The DATA argument picks the screen whose programs are built, while the schedule type
            // is still read from screen 0.
            int data = getArguments().getInt("DATA");
            if (msg.what == 1) {
                // Pending work on every per-element handler is removed before anything is rebuilt.
                for (Handler myHandler : handlerList) {
                    myHandler.removeCallbacksAndMessages(null);
                }
                // Fresh screen data is fetched for every load, so a change behind INTERFACE2 takes
                // effect at the next switch.
                bean = FunctionsManager.get_instance().invokeFunc(INTERFACE2, MoreProgramXmlBean.class);

                // Any schedule type other than "day" and "-1" counts as timed and suppresses timed
                // switching below.
                if (bean.getScreen() != null) {
                    if (!"day".equals(bean.getScreen().get(0).getPrograms().getSchedules().getSchedulesType())
                            &&
                            !"-1".equals(bean.getScreen().get(0).getPrograms().getSchedules().getSchedulesType())
                            ) {
                        //不是日模式
                        isModel = true;
                    } else {
                        isModel = false;
                    }
                }
                // A timed restart comes without LedProgramThread's stopView, so the previous
                // program's views are stopped here too.
                stopView();
                // Second clear of the area; stopView has already removed its children.
                layoutPrograme.removeAllViews();
                //旋转的角度
                angleNum = bean.getScreen().get(data).getScreenRotate();
                //播放到最后一个节目后重置programIndex为零
                if (programIndex == bean.getScreen().get(data).getPrograms().getSchedules().getProgram().size()) {
                    // Wraps after the last program. Example: with 3 programs the order is 0, 1, 2,
                    // then 0 again. The pending handler work is also dropped so nothing from the
                    // finished round runs.
                    programIndex = 0;
                    layoutPrograme.removeAllViews();
                    mHandler.removeCallbacksAndMessages(null);
                }


                // Fixes the index for this build; a later change to programIndex does not affect
                // this load.
                int i = programIndex;
                // File-list threads survive stopView, so they are stopped here before the new
                // program starts its own.
                if (fileThreadList != null && fileThreadList.size() > 0) {
                    for (ShowElementSubShowFileListThread fileListThread : fileThreadList) {
                        fileListThread.stopTask();
                    }
                    fileThreadList.clear();
                }

                // Builds elements from the last index down to 0. In a FrameLayout later children
                // draw over earlier ones, so among views added here element 0 ends up on top. This
                // order also decides which element's delay writes happen last.
                for (int j = bean.getScreen().get(data).getPrograms().getSchedules().getProgram().
                        get(i).getElement().size() - 1; j >= 0; j--) {
                    // Both values are taken from the program being built and control the switch
                    // timing after the loop.
                    isControlPlayProgramTime = bean.getScreen().get(data).getPrograms().getSchedules().getProgram().
                            get(i).getProgramIsWait();
                    progamPlayerTime = bean.getScreen().get(data).getPrograms().getSchedules().getProgram().
                            get(i).getProgramDuration();
                    // The last argument is the program count, not the program index. ChannelView's
                    // programCount == 1 therefore means "the schedule holds a single program".
                    ChannelView(layoutPrograme, j, bean.getScreen().get(data).getPrograms().getSchedules().getProgram().
                                    get(i).getElement(), bean.getScreen().get(data).getPrograms().getSchedules().getProgram
                                    ().get(i).getProgramID() + "",
                            bean.getScreen().get(data).getPrograms().getSchedules().getProgram().size());
                }
                Log.d("Logtime", "bean.getScreen().get(data).getPrograms().getSchedules().getProgram().get(i).getProgramID(), 0)"
                        + bean.getScreen().get(data).getPrograms().getSchedules().getProgram().get(i).getProgramID());
                Log.d("Logtime", "bean.getScreen().get(data).getPrograms().getSchedules().getProgram().get(i).getProgramID(), 0)"
                        + SharedPreferencesUtils.getLong(mActivity, bean.getScreen().get(data).
                        getPrograms().getSchedules().getProgram().get(i).getProgramID() + "", 0));

                Log.e("modellog", "shlog》》》" + isModel);
                //非日模式
                if (!isModel && SharedPreferencesUtils.getLong(mActivity, bean.getScreen().get(data).getPrograms().getSchedules().getProgram().
                        get(i).getProgramID() + "", 0) >= 0) {
                    // Outside timed mode, and with a delay that is not -1: wait flag 1 posts the
                    // switch after the stored element delay, skipping it when that delay is 0,
                    // while any other flag posts it after the program duration. Example: flag 0
                    // and a duration of 20 switch after 20000 ms.
                    if (isControlPlayProgramTime == 1) {
                        //多种时间方式。
                        LedProgramThread programThread = new LedProgramThread();
                        programThread.setBean(bean);
                        programThread.setData(data);
                        programThread.setMyHandler(mHandler);
                        // A stored delay of 0 means no element set a length, so no switch is
                        // posted and the program stays until something else sends message 1.
                        if (0 != SharedPreferencesUtils.getLong(mActivity, bean.getScreen().get(data).getPrograms()
                                .getSchedules().getProgram().get(i).getProgramID() + "", 0)) {
                            mHandler.postDelayed(programThread,
                                    SharedPreferencesUtils.getLong(mActivity, bean.getScreen().get(data).getPrograms().getSchedules().
                                            getProgram().get(i).getProgramID() + "", 0));

                        }

                    } else {
                        // The program's own duration sets the switch time here; the stored element
                        // delay is only logged.
                        LedProgramThread programThread = new LedProgramThread();
                        programThread.setBean(bean);
                        programThread.setData(data);
                        programThread.setMyHandler(mHandler);
                        mHandler.postDelayed(programThread,
                                progamPlayerTime * 1000);
                        Log.e("timess", "handler最后播放时间" + SharedPreferencesUtils.getLong(mActivity, bean.getScreen().get(data).
                                getPrograms().getSchedules().getProgram().get(i).getProgramID() + "", 0));
                    }
                    Log.e("TXTSHOWlog", ">>>>>>>>>>>>>>>计时循环");

                }


            }
        }
    }

    /**
     * Reads available system memory from ActivityManager and formats it as a readable size string
     * for the given Context.
     */
    public String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return Formatter.formatFileSize(context, memoryInfo.availMem);// 将获取的内存大小规格化
    }

    /**
     * Parses the date string with the given format and returns the epoch milliseconds as text. Any
     * exception, including a parse failure, yields an empty string.
     */
    public static String date2TimeStamp(String date_str, SimpleDateFormat sdf) {
        try {
            return String.valueOf(sdf.parse(date_str).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drops pending callbacks and messages from every per-element handler and from mHandler, which
     * stops program switching. The current views and threads keep running.
     */
    public void stopPlayer() {
        if (handlerList != null) {
            for (Handler chanelHandler : handlerList) {
                chanelHandler.removeCallbacksAndMessages(null);
            }
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receiver for the clear-fragment action. It leaves the screen through onBackPressed and then
     * drops all pending handler work.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * 收到 clear_fragment 时退出当前界面并清除消息
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action string is switched on directly, and only MainActivity.CLEAR_FRAGMENT
            // triggers any work.
            String action = intent.getAction();
            switch (action) {
                case MainActivity.CLEAR_FRAGMENT:
                    mActivity.onBackPressed();
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    for (Handler myHandler : handlerList) {
                        myHandler.removeCallbacksAndMessages(null);
                    }
                    break;
            }
        }
    }



}
