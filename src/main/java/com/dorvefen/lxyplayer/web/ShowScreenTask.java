/*
 * Drives timed playback of one screen's channel schedules. start stores the schedule rows through
 * the DAO under the screen name, takes the row due next and posts a handler message, delayed until
 * its play time or sent at once for type 4. When the delayed message fires, doDelay decodes the
 * row's JSON program, advances the row by its repeat period, saves it, schedules the next row and
 * hands the program to IShowSchedule. The current field is shared by all three steps, so start
 * must run before any message is handled. cancle drops pending messages, deletes the screen's rows
 * and calls onDetech.
 */
package com.dorvefen.lxyplayer.web;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.dorvefen.lxyplayer.tools.DateUtils;
import com.dorvefen.lxyplayer.web.bean.ChannelBean;
import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.SchedulesBean;
import com.dorvefen.lxyplayer.web.bean.ScreenBean;
import com.dorvefen.lxyplayer.web.db.ScheduleDao;
import com.dorvefen.lxyplayer.web.db.ScheduleData;

import java.util.Calendar;
import java.util.List;

public class ShowScreenTask {
    private static final int MSG_SHOW_DELAY = 0;
    private static final int MSG_SHOW_IMMIDATELY = 1;
    private ScreenBean screenBean;
    private Context context;
    private IShowSchedule showSchedule;
    private ChannelBean channelBean;
    private List<SchedulesBean> schedulesBeans;
    private List<ScheduleData> scheduleDatas;
    private ScheduleDao dao;
    private ScheduleData current;
    /**
     * These are 86,400,000 ms and 604,800,000 ms, both small enough to fit an int.
     */
    private static final int DAY_TIME = 24 * 60 * 60 * 1000;
    private static final int WEEK_TIME = 7 * 24 * 60 * 60 * 1000;

    public ShowScreenTask(Context context, ScreenBean screenBean, IShowSchedule showSchedule){
        this.screenBean=screenBean;
        this.context=context;
        this.showSchedule=showSchedule;
        init();
    }

    /**
     * When the screen has no channel, channelBean, schedulesBeans and dao stay null, which makes
     * start return at once and makes cancle skip the DAO.
     */
    private void init(){
        if(screenBean.getChannel()==null||screenBean.getChannel()==null){
            return;
        }
        channelBean=screenBean.getChannel();
        schedulesBeans=channelBean.getSchedules();
        dao=ScheduleDao.getInstance(context);
    }

    public void start(){
        if(schedulesBeans==null){
            return;
        }
        scheduleDatas=ScheduleData.getListBySchedulesBean(screenBean.getScreenName(),schedulesBeans);
        for (ScheduleData scheduleData:scheduleDatas){
            dao.addSchedule(scheduleData);
        }
        // The DAO's play-time query supplies the row to wait for; null means nothing is posted.
        current=dao.getScheduleByPlayTime(screenBean.getScreenName());
        if(current==null)
            return;
        if(current.getType()!=4){
            Calendar curDate  = Calendar.getInstance();
            // A play time already past gives a negative delay, which Handler treats as zero, so
            // the message is handled right away.
            long delay=current.getPlaytime()-curDate.getTimeInMillis();
            LogZzq.d("ender","currentTime>>>>>>>>"+ DateUtils.getDateSSS(curDate.getTimeInMillis()));
            LogZzq.d("ender","Playtime>>>>>>>>"+DateUtils.getDateSSS(current.getPlaytime()));
            mhandle.sendEmptyMessageDelayed(MSG_SHOW_DELAY,delay);
        }else{
            mhandle.sendEmptyMessage(MSG_SHOW_IMMIDATELY);
        }

    }
    /**
     * Also works after start returned early: removing absent messages does nothing, dao is
     * null-checked, and onDetech is called in every case.
     */
    public void cancle(){
        if(mhandle.hasMessages(MSG_SHOW_DELAY)){
            mhandle.removeMessages(MSG_SHOW_DELAY);
        }
        if(mhandle.hasMessages(MSG_SHOW_IMMIDATELY)){
            mhandle.removeMessages(MSG_SHOW_IMMIDATELY);
        }
        if(dao!=null&&screenBean!=null)
            dao.removeAllSchedule(screenBean.getScreenName());
        showSchedule.onDetech();
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this task, and both messages are handled on that thread.
     */
    private Handler mhandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_SHOW_DELAY:
                    doDelay();
                    break;
                case MSG_SHOW_IMMIDATELY:
                    showImmediately();
                    break;
            }
        }
    };

    private void doDelay(){
        Calendar curDate  = Calendar.getInstance();
        // A positive remainder means the play time has not yet arrived by the wall clock, so the
        // wait is posted again instead of showing early.
        long delay=current.getPlaytime()-Calendar.getInstance().getTimeInMillis();
        if(delay>0){
            mhandle.sendEmptyMessageDelayed(MSG_SHOW_DELAY,delay);
        }else{
            ProgramsBean programsBean=new Gson().fromJson(current.getData(), ProgramsBean.class);
            int type=current.getType();
            // Captured before the row is advanced, so the callback receives the start of this
            // showing rather than the next one.
            long showStartTime=current.getTime();
            if(current.getType()==0){//天
                // A daily row due at 08:00 moves by DAY_TIME to 08:00 the next day; time and
                // playtime always move together.
                long currentTime=current.getTime()+DAY_TIME;
                current.setTime(currentTime);
                current.setPlaytime(currentTime);
            }else if(current.getType()==1){//周
                long currentTime=current.getTime()+WEEK_TIME;
                current.setTime(currentTime);
                current.setPlaytime(currentTime);
            }else if(current.getType()==2){//月
                long currentTime=current.getTime()+DateUtils.getMonthDayDelayTime(Calendar.getInstance().getTimeInMillis());
                current.setTime(currentTime);
                current.setPlaytime(currentTime);
            }else if(current.getType()==3){
                // Type 3 is pushed to Long.MAX_VALUE, so its stored time lies beyond any real
                // clock value and never comes due.
                current.setTime(Long.MAX_VALUE);
                current.setPlaytime(Long.MAX_VALUE);
            }
            dao.updateSchedule(current);
            current=dao.getScheduleByTime(screenBean.getScreenName());
            if(current==null)
                return;
            delay=current.getTime()-curDate.getTimeInMillis();
            mhandle.sendEmptyMessageDelayed(MSG_SHOW_DELAY,delay);
            LogZzq.d("ender","currentTime>>>>>>>>"+DateUtils.getDateSSS(curDate.getTimeInMillis()));
            LogZzq.d("ender","Playtime>>>>>>>>"+DateUtils.getDateSSS(current.getPlaytime()));
            LogZzq.d("ender","time>>>>>>>>"+DateUtils.getDateSSS(current.getTime()));
            LogZzq.d("ender","showStartTime>>>>>>>>"+DateUtils.getDateSSS(showStartTime));
            showSchedule.onATach(screenBean,programsBean,type,showStartTime);
        }
    }

    private void showImmediately(){
        ProgramsBean programsBean=new Gson().fromJson(current.getData(), ProgramsBean.class);
        showSchedule.onATach(screenBean,programsBean,current.getType(),programsBean.getDuration());
    }
}
