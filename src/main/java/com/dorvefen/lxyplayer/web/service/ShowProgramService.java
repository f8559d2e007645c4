/*
 * Plays a downloaded program description on screen. Either a download callback or, for web
 * playback, a saved XML file supplies a ScreensBean. Escape characters in every element's content
 * are replaced, then a MSG_START_SHOW message builds one ShowScreenTask per screen inside a child
 * FrameLayout. Each screen task reports schedule attach and detach through IShowSchedule, and the
 * service starts or stops a ShowScheduleTask to match; when a schedule finishes, time calibration
 * restarts. Interrupt messages from the web service become a scrolling text bar over the program,
 * and show, stop and interrupt changes all pass through one Handler as messages.
 */
package com.dorvefen.lxyplayer.web.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;

import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.PlayerApplication;
import com.dorvefen.lxyplayer.synctime.TimeCalibrateHelper;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.DateUtils;
import com.dorvefen.lxyplayer.tools.XmlStreamUtils;
import com.dorvefen.lxyplayer.tools.XmlUtils;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.views.utils.DensityUtils;
import com.dorvefen.lxyplayer.web.IShowSchedule;
import com.dorvefen.lxyplayer.web.ShowScreenTask;
import com.dorvefen.lxyplayer.web.bean.ChannelBean;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;
import com.dorvefen.lxyplayer.web.bean.ElementBean;
import com.dorvefen.lxyplayer.web.bean.ProgramPageBean;
import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.SchedulesBean;
import com.dorvefen.lxyplayer.web.bean.ScreenBean;
import com.dorvefen.lxyplayer.web.bean.ScreensBean;
import com.dorvefen.lxyplayer.web.db.ScheduleDao;
import com.dorvefen.lxyplayer.web.entity.InterrupteMessageBData;
import com.dorvefen.lxyplayer.web.thread.ShowScheduleTask;
import com.dorvefen.viewlib.MyScrollTextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ShowProgramService {
    ScheduleDao dao;
    /**
     * The activity is held only weakly, so every later mContext.get() can return null once it is
     * collected. initView runs last because it needs frameLayout to be set, since it adds the
     * child layout to it.
     */
    public ShowProgramService(Activity activity, DownloadFileService.OnDownloadProgramFilesListener listener, FrameLayout frameLayout) {
        this.mContext = new WeakReference<Activity>(activity);

        dao = ScheduleDao.getInstance(activity);
        this.frameLayout = frameLayout;
        this.listener = listener;
        initView();
    }

    private long minDelay = 50;
    private long lastTime = 0;
    private int count ;
    private static final int MSG_START_SHOW = 1000;
    private static final int MSG_STOP_SHOW = 1001;
    private static final int MSG_START_INTERUPT_MESSAGE = 1002;
    private static final int MSG_STOP_INTERUPT_MESSAGE = 1003;
    private WeakReference<Activity> mContext;
    private FrameLayout frameLayout;
    /**
     * Latest parsed program. MSG_START_SHOW walks its screens, so it must be assigned before that
     * message is sent.
     */
    private ScreensBean xmlBean;
    private WebService webService;

    /**
     * Full-size child of frameLayout where the schedule tasks draw. Interrupt bars are added to
     * frameLayout after it, so a FrameLayout draws them above the program content.
     */
    private FrameLayout subFrameLayout;
    private List<ShowScreenTask> showScreenTasks;

    private TimeCalibrateHelper timeCalibrateHelper;

    private DownloadFileService.OnDownloadProgramFilesListener listener;

    ShowScheduleTask scheduleTask;


    private void initView() {
        // Uses mContext.get(), so it must run while the activity is still reachable, which the
        // constructor guarantees.
        subFrameLayout = new FrameLayout(mContext.get());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(subFrameLayout, layoutParams);
    }

    public void start() {
        this.start(false);
    }


    /**
     * The DownloadFileService created here owns the callback that delivers each freshly downloaded
     * ScreensBean, so a download can start the show later even when no saved program is replayed
     * now.
     */
    public void start(boolean isWebPlay) {
        DownloadFileService downloadFileService = new DownloadFileService(mContext.get(), new OnShowScreensBeenCallback() {
            @Override
            public void onShow(ScreensBean bean) {
                LogZzq.d("ender", "onShow*********************************>>>>>>");//业务流程
                // Records that the last played program came from the web before the new bean
                // replaces xmlBean.
                SharedPreferencesUtils.saveBoolean(mContext.get(), "sp_last_player_program_is_web", true);
                xmlBean = bean;
                // Every element's content goes through XmlUtils.replaceEscapeCharacter. A null
                // channel, schedule list, program list, page list or element list is skipped at
                // its level, but xmlBean.getScreen() itself is not checked here.
                for (ScreenBean screenBean : xmlBean.getScreen()) {
                    if (screenBean.getChannel() == null) {
                        continue;
                    } else {
                        ChannelBean channelBean = screenBean.getChannel();
                        if (channelBean.getSchedules() == null) continue;
                        for (SchedulesBean schedulesBean : channelBean.getSchedules()) {
                            if (schedulesBean.getPrograms() == null) continue;
                            for (ProgramsBean programsBean : schedulesBean.getPrograms()) {
                                if (programsBean.getProgramPage() == null) continue;
                                for (ProgramPageBean programPageBean : programsBean.getProgramPage()) {
                                    if (programPageBean.getElement() == null)
                                        continue;
                                    for (ElementBean elementBean : programPageBean.getElement()) {
                                        String content = elementBean.getContent();
                                        String replaceContent = XmlUtils.replaceEscapeCharacter(content);
                                        elementBean.setContent(replaceContent);
                                    }
                                }
                            }
                        }
                    }
                }
                // The show is built by the handler, so screen tasks are created on the handler's
                // thread rather than on whichever thread delivered this callback.
                mHandle.sendEmptyMessage(MSG_START_SHOW);
            }
        });

        // The web service receives the download service and the listener, so downloads it triggers
        // report back through the callback above.
        webService = new WebService(mContext.get(),  downloadFileService,listener);
        // Only when isWebPlay is true and every file of the last program is already on disk, the saved
        // XML is replayed at once instead of waiting for a download. Otherwise only the download
        // callback above starts the show.
        if (isWebPlay && downloadFileService.existLocalXmlAllFiles()) {
            try {
                xmlBean = XmlStreamUtils.parseFromXml(ScreensBean.class, new FileInputStream(downloadFileService.getLocalXmlFile()));
                // Only the first screen's first schedule decides how soon the show starts. Any
                // missing piece returns from start early, which also skips registering the
                // interrupt listener below.
                if(xmlBean.getScreen()!=null&&xmlBean.getScreen().size()>0){
                    ScreenBean screenBean = xmlBean.getScreen().get(0);
                    ChannelBean channel = screenBean.getChannel();
                    if (channel == null) return;
                    if (channel.getSchedules() == null || channel.getSchedules().size() <= 0) return;
                    if (channel.getSchedules().get(0).getSchedulesType() == null) return;
                    // isFirst is true only when that schedule's type is exactly "immediately".
                    boolean isFirst = channel.getSchedules().get(0).getSchedulesType().equals("immediately");
                    if (xmlBean != null && xmlBean.getScreen() != null) {//转义字符的转换
                        for (ScreenBean screenBean1 : xmlBean.getScreen()) {
                            if (screenBean1.getChannel() == null) {
                                continue;
                            } else {
                                ChannelBean channelBean = screenBean1.getChannel();
                                if (channelBean.getSchedules() == null) continue;
                                for (SchedulesBean schedulesBean : channelBean.getSchedules()) {
                                    if (schedulesBean.getPrograms() == null) continue;
                                    for (ProgramsBean programsBean : schedulesBean.getPrograms()) {
                                        if (programsBean.getProgramPage() == null) continue;
                                        for (ProgramPageBean programPageBean : programsBean.getProgramPage()) {
                                            if (programPageBean.getElement() == null)
                                                continue;
                                            for (ElementBean elementBean : programPageBean.getElement()) {
                                                String content = elementBean.getContent();
                                                String replaceContent = XmlUtils.replaceEscapeCharacter(content);
                                                elementBean.setContent(replaceContent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Local broadcast sent before the show is scheduled, so receivers learn a web
                    // program is about to play.
                    Intent intent = new Intent("show_web_program");
                    LocalBroadcastManager.getInstance(mContext.get().getApplication()).sendBroadcast(intent);
                    ConfigBean config = PlayerApplication.application.getConfigService().getConfig();
                    // Autotime off, or an immediate schedule, starts at once. Otherwise the start
                    // waits 120000 ms (2 min) when local calibration is on and this device is the
                    // server, or when calibration is off. It waits 180000 ms (3 min) when
                    // calibration is on and this is not the server. Example: autotime on,
                    // non-immediate schedule, calibration on, not server gives a start three
                    // minutes later. Any queued start is removed first, so only one delayed start
                    // is pending.
                    if (config.isAutotime()) {
                        if (isFirst) {
                            mHandle.sendEmptyMessage(MSG_START_SHOW);
                        } else {
                            if(config.isLocal_calibrate_enable()){
                                if(config.isIs_server()){//服务器
                                    if(mHandle.hasMessages(MSG_START_SHOW))
                                        mHandle.removeMessages(MSG_START_SHOW);
                                    mHandle.sendEmptyMessageDelayed(MSG_START_SHOW, 120000);
                                }else{//不是服务器
                                    if(mHandle.hasMessages(MSG_START_SHOW))
                                        mHandle.removeMessages(MSG_START_SHOW);
                                    mHandle.sendEmptyMessageDelayed(MSG_START_SHOW, 180000);
                                }
                            }else{
                                if(mHandle.hasMessages(MSG_START_SHOW))
                                    mHandle.removeMessages(MSG_START_SHOW);
                                mHandle.sendEmptyMessageDelayed(MSG_START_SHOW, 120000);
                            }
                        }
                    } else {
                        mHandle.sendEmptyMessage(MSG_START_SHOW);
                    }
                } else {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // startShowInterruptMessage is called on the listener's own thread because it only queues
        // handler messages. The stop call is posted because it removes views.
        webService.registOnInterruptMessageListner(new OnInterruptMessageListner() {
            @Override
            public void OnInterruptMessage(InterrupteMessageBData messageData) {
                startShowInterruptMessage(messageData);
            }

            @Override
            public void OnStopInterruptMessage() {
                mHandle.post(new Runnable() {
                    @Override
                    public void run() {
                        stopShowInterruptMessage();
                    }
                });
            }
        });
    }

    /**
     * Parses a bundled XML asset instead of a downloaded file and applies the same escape walk
     * before queuing the show.
     */
    private void testLocal() {
        try {
            // The opened asset stream is passed straight to the parser.
            xmlBean = XmlStreamUtils.parseFromXml(ScreensBean.class, mContext.get().getAssets().open("test.xml"));
            for (ScreenBean screenBean : xmlBean.getScreen()) {
                if (screenBean.getChannel() == null) {
                    continue;
                } else {
                    ChannelBean channelBean = screenBean.getChannel();
                    if (channelBean.getSchedules() == null) continue;
                    for (SchedulesBean schedulesBean : channelBean.getSchedules()) {
                        if (schedulesBean.getPrograms() == null) continue;
                        for (ProgramsBean programsBean : schedulesBean.getPrograms()) {
                            if (programsBean.getProgramPage() == null) continue;
                            for (ProgramPageBean programPageBean : programsBean.getProgramPage()) {
                                if (programPageBean.getElement() == null) continue;
                                for (ElementBean elementBean : programPageBean.getElement()) {
                                    String content = elementBean.getContent();
                                    String replaceContent = XmlUtils.replaceEscapeCharacter(content);
                                    elementBean.setContent(replaceContent);
                                }
                            }
                        }
                    }
                }
            }
            mHandle.sendEmptyMessage(MSG_START_SHOW);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Halts downloads and queues a cancel of the screen tasks. Unlike reless, a delayed
     * MSG_START_SHOW that is already queued stays queued.
     */
    public void stop() {
        if (webService != null)
            webService.stopDownloadFile();
        mHandle.sendEmptyMessage(MSG_STOP_SHOW);

    }
    /**
     * Queued start and stop messages are dropped and one stop is queued, so screen tasks are
     * cancelled after any message already being handled. Calibration is then told to stop and the
     * helper is released.
     */
    public void reless() {
        if (webService != null) {
            webService.reless();
        }
        if(mHandle.hasMessages(MSG_START_SHOW))
            mHandle.removeMessages(MSG_START_SHOW);
        if(mHandle.hasMessages(MSG_STOP_SHOW))
            mHandle.removeMessages(MSG_STOP_SHOW);
        mHandle.sendEmptyMessage(MSG_STOP_SHOW);

        if(timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate())
            timeCalibrateHelper.setStopCalibrate(true);
        timeCalibrateHelper = null;
    }

    /**
     * Returns false until start has created the web service.
     */
    public boolean getIsBusiness() {
        if (webService != null)
            return webService.getIsBusiness();
        return false;
    }

    private MyScrollTextView topInterapteView;

    /**
     * Hides the bar, stops its scrolling and detaches it. Does nothing when no bar has been
     * created yet. Callers reach it on the handler's thread because it changes the view tree.
     */
    public void stopShowInterruptMessage() {
        if (topInterapteView != null) {
            topInterapteView.setVisibility(View.GONE);
            topInterapteView.stopShow();
            frameLayout.removeView(topInterapteView);
        }
    }

    /**
     * Message that the next MSG_START_INTERUPT_MESSAGE renders. Each accepted call to
     * startShowInterruptMessage overwrites it.
     */
    InterrupteMessageBData interrupteMessageBData  ;
    public void startShowInterruptMessage(InterrupteMessageBData messageData) {
        // The delay is the fire time minus now. A message whose fire time has passed is dropped.
        // Example: a fire time 30 s ahead is shown after 30000 ms. Only one start is kept pending,
        // so a newer message replaces both the data and the timer.
        long fireTime = DateUtils.getString(messageData.getFireTime());
        long curTime = System.currentTimeMillis();
        long delay = fireTime - curTime;
        if(delay<0){
            return;
        }
        if (mHandle.hasMessages(MSG_START_INTERUPT_MESSAGE)) {
            mHandle.removeMessages(MSG_START_INTERUPT_MESSAGE);
        }
        interrupteMessageBData = messageData;
        mHandle.sendEmptyMessageDelayed(MSG_START_INTERUPT_MESSAGE, delay);
    }


    /**
     * Created with no Looper argument, so it binds to the looper of the thread that built this
     * service. Every case below, including view changes, runs there.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_SHOW:
                    // Any running calibration is told to stop before the program is rebuilt.
                    if(timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate())
                        timeCalibrateHelper.setStopCalibrate(true);

                    // Old screen tasks are cancelled and stored schedules are cleared before
                    // rebuilding, so only the current bean's screens run.
                    if (showScreenTasks != null) {
                        for (ShowScreenTask screenTask : showScreenTasks) {
                            screenTask.cancle();
                        }
                    }
                    dao.removeAllSchedule();
                    showScreenTasks = new ArrayList<>();
                    // One ShowScreenTask per screen, each started right after it is added to the
                    // list that stop and reless cancel.
                    for (ScreenBean screen : xmlBean.getScreen()) {
                        ShowScreenTask screenTask = new ShowScreenTask(mContext.get(), screen, new IShowSchedule() {
                            // each screen keeps its own running schedule task
                            ShowScheduleTask scheduleTask;

                            @Override
                            public void onATach(ScreenBean screenBean, ProgramsBean programsBean, int scheduleType, long startLoopTime) {
                                // Detaching the parent handle before stopping means the old task
                                // no longer reports to this screen once it is replaced.
                                if (scheduleTask != null) {
                                    scheduleTask.setParentHandle(null);
                                    scheduleTask.stopTask();
                                }
                                // Drawn into subFrameLayout, below any interrupt bar.
                                scheduleTask = new ShowScheduleTask(programsBean, subFrameLayout, screenBean, mContext.get(), scheduleType, startLoopTime);

                                scheduleTask.setParentHandle(new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            // When a schedule finishes, its task stops and
                                            // calibration restarts with a new helper, replacing
                                            // whatever helper another screen may have started.
                                            case PlayTaskContants.PLAY_FINSN://显示完毕
                                                LogZzq.d("ender", "show ShowScheduleTask finish");
                                                if (scheduleTask != null) {
                                                    scheduleTask.setParentHandle(null);
                                                    scheduleTask.stopTask();
                                                }
                                                if(timeCalibrateHelper != null && !timeCalibrateHelper.isStopCalibrate())
                                                    timeCalibrateHelper.setStopCalibrate(true);
                                                timeCalibrateHelper = null;
                                                timeCalibrateHelper = new TimeCalibrateHelper();
                                                timeCalibrateHelper.startCalibrateTime2(mContext.get());
                                                break;
                                        }
                                    }
                                });
                                // Started only after the parent handle is set, so its finish can
                                // be reported.
                                scheduleTask.startTask();
                            }
                            @Override
                            public void onDetech() {
                                if (scheduleTask != null) {
                                    scheduleTask.setParentHandle(null);
                                    scheduleTask.stopTask();
                                }
                            }
                        });
                        showScreenTasks.add(screenTask);
                        screenTask.start();
                    }
                    break;
                // Cancels the screen tasks but keeps the list; the next MSG_START_SHOW cancels
                // them again before rebuilding.
                case MSG_STOP_SHOW:
                    if (showScreenTasks != null) {
                        for (ShowScreenTask screenTask : showScreenTasks) {
                            screenTask.cancle();
                        }
                    }
                    break;
                case MSG_START_INTERUPT_MESSAGE:
                    // Any bar already shown is removed first, so at most one bar created here is
                    // on screen.
                    stopShowInterruptMessage();
                    topInterapteView = new MyScrollTextView(mContext.get());
                    String bgColor = interrupteMessageBData.getBgColor();
                    // A null or empty background color leaves the view's default background. Any
                    // other value goes to Color.parseColor.
                    if (bgColor != null && !bgColor.equals(""))
                        topInterapteView.setBackgroundColor(Color.parseColor( bgColor));
                    String content = interrupteMessageBData.getContent();
                    topInterapteView.setText(content == null ? "" : content);
                    topInterapteView.setMode(1);
                    topInterapteView.setTimes(0);
                    float speed = 1;
                    if (interrupteMessageBData.getPlaySpeed() != null) {
                        // "fast" maps to 4, "general" to 2, "slow" to 1 and "slowest" to 0.5. Any
                        // other string, or a null speed, keeps 1.
                        switch (interrupteMessageBData.getPlaySpeed()) {
                            case "fast":
                                speed = 4;
                                break;
                            case "general":
                                speed = 2;
                                break;
                            case "slow":
                                speed = 1;
                                break;
                            case "slowest":
                                speed = 0.5f;
                                break;
                        }
                    }
                    topInterapteView.setSpeed(speed);
                    topInterapteView.setShortTextRunEnable(true);
                    String fontSize = interrupteMessageBData.getFontSize();
                    // The size string is parsed as a float and truncated, so "24.5" becomes 24. It
                    // is then converted from pixels with DensityUtils.px2dp before being set.
                    int fontSizeInt = Float.valueOf(fontSize).intValue();
                    topInterapteView.setTextSize(DensityUtils.px2dp(mContext.get(), fontSizeInt));

                    topInterapteView.setSingle(true);
                    String fgColor = interrupteMessageBData.getFgColor();
                    // A missing or empty foreground color falls back to black.
                    if(fgColor==null||fgColor.equals("")){
                        fgColor = "#000000";
                    }
                    topInterapteView.setTextColor(Color.parseColor(fgColor));
                    topInterapteView.setPadding(5,5,5,5);
                    String height = interrupteMessageBData.getHeight();
                    // Height is parsed as a float and truncated to whole pixels. The bar spans the
                    // full width of frameLayout at its top.
                    int heightInt = (int) Float.valueOf(height).floatValue();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, heightInt);
                    frameLayout.addView(topInterapteView, layoutParams);
                    topInterapteView.startShow();
                    String playTimeUnit = interrupteMessageBData.getPlayTimeUnit();
                    // Play time must be an integer string; it is multiplied by the unit factor
                    // below.
                    int playTime = Integer.valueOf(interrupteMessageBData.getPlayTime());
                    int time = 0;
                    // Play time is counted in seconds: "day" counts days, "hour" hours, and
                    // "minute" or anything else minutes. E.g. playTime 2 with "hour" gives 7200 s,
                    // sent below as 7200000 ms. A null unit throws here.
                    switch (playTimeUnit) {
                        case "day":
                            time = 60 * 60 * 24 * playTime;
                            break;
                        case "hour":
                            time = 3600 * playTime;
                            break;
                        case "minute":
                            time = 60 * playTime;
                            break;
                        default:
                            time = 60 * playTime;
                    }
                    // Only one stop timer is kept, so a newly shown bar restarts the full
                    // duration.
                    if (mHandle.hasMessages(MSG_STOP_INTERUPT_MESSAGE)) {
                        mHandle.removeMessages(MSG_STOP_INTERUPT_MESSAGE);
                    }
                    // time is in seconds, so multiplying by 1000 gives the handler delay in
                    // milliseconds.
                    mHandle.sendEmptyMessageDelayed(MSG_STOP_INTERUPT_MESSAGE, time * 1000);
                    break;
                case MSG_STOP_INTERUPT_MESSAGE:
                    // Removes the bar when its play time has elapsed.
                    stopShowInterruptMessage();
                    break;
            }
        }
    };

}
