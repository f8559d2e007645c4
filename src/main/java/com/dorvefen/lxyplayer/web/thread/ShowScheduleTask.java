/*
 * Plays one scheduled program: optional background audio plus its pages, whose
 * ShowProgramPageBenTask objects are handed to a PlayProgramListThread along with the program
 * duration. The thread's parent is a private Handler that calls playListThread.startTask() again
 * whenever it receives PLAY_FINSN. startTask tears down any previous run, rebuilds everything in
 * init and starts the list. Except for types 3 and 4, it also posts its own PLAY_FINSN to the
 * parent handler for when the program's time window ends. stopTask cancels that message, detaches
 * from the parent handler and stops both the list and the music.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.web.bean.ProgramPageBean;
import com.dorvefen.lxyplayer.web.bean.ProgramsBean;
import com.dorvefen.lxyplayer.web.bean.ScreenBean;
import com.dorvefen.lxyplayer.web.service.MusicPlayerController;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//列表循环显示
public class ShowScheduleTask extends BaseTask {

    private FrameLayout parentLayout;
    private ScreenBean screenBean;
    private ProgramsBean bean;
    private Context context;
    private FrameLayout frameLayout;
    private List<ShowProgramPageBenTask> tasks;
    private int type = 0;
    private MusicPlayerController musicPlayerController;
    private PlayProgramListThread playListThread;
    private boolean isStoped;
    /**
     * A wall-clock time in milliseconds, compared with Calendar's current time to work out how
     * much of the program remains.
     */
    private long showStartTime;

    public ShowScheduleTask(ProgramsBean bean, FrameLayout parentLayout, ScreenBean screenBean, Context context, int type,long showStartTime) {
        this.bean = bean;
        this.screenBean = screenBean;
        this.context = context;
        this.parentLayout = parentLayout;
        this.type = type;
        this.showStartTime=showStartTime;
    }

    private void init() {
        tasks = new ArrayList<>();
        frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentLayout.addView(frameLayout, params);
        // Audio is started only when the file name is non-empty and the file exists under the
        // download path.
        if(bean.getBgAudio()!=null&&bean.getBgAudio().getBgFileName()!=null&&!bean.getBgAudio().getBgFileName().equals("")) {
            String path = FileTools.BASE_DOWNLOAD_PATH + bean.getBgAudio().getBgFileName();
            File file = new File(path);
            if (file != null && file.exists()) {
                musicPlayerController = new MusicPlayerController(context);
                musicPlayerController.start(path);
            }
        }
        if (bean.getProgramPage() != null) {
            List<ProgramPageBean> programPageBeanList = bean.getProgramPage();
            // The loop variable shadows the field bean, which is why the program duration below is
            // read through this.bean.
            for (ProgramPageBean bean : programPageBeanList) {
                ShowProgramPageBenTask task = new ShowProgramPageBenTask(context, bean, frameLayout);
                tasks.add(task);
            }
            playListThread = new PlayProgramListThread(tasks, this.bean.getDuration());
            // The no-argument Handler constructor binds to the looper of the calling thread, so
            // init must run on a thread that has a Looper.
            playListThread.setParentHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PlayTaskContants.PLAY_FINSN) {
                        playListThread.startTask();
                    }
                }
            });
        }
    }

    @Override
    public void startTask() {
        if (playListThread != null) {
            // The previous list thread's parent handler is cleared before relesse and init replace
            // both the thread and its handler.
            playListThread.setParentHandle(null);
        }
        relesse();
        init();
        if (playListThread != null) {
            playListThread.startTask();
        }
        // types 3 and 4 do not schedule the end message
        if (type != 4&&type != 3) {
            if (mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
                //移出等待关闭消息
                mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
            }
            //重新发送
            LogZzq.d("ender", "sendEmptyMessageDelayed******************bean.getDuration(>>>:" + bean.getDuration());
            // This is the time left in the program's window. For example, with a start time T, a
            // duration of 60 s and a current time of T+20000, the delay is 40000 ms. If the window
            // has already passed, the delay is negative, and Android's Handler treats it as 0, so
            // the message is delivered at once.
            long duration=showStartTime+bean.getDuration()*1000-Calendar.getInstance().getTimeInMillis();
            LogZzq.d("ender", "sendEmptyMessageDelayed******************duration>>>:" + duration);
            mParentHandle.sendEmptyMessageDelayed(PlayTaskContants.PLAY_FINSN, duration);
        }
    }

    private void relesse() {

        // This removes every child of the parent layout, including the frame layout added by the
        // previous init.
        parentLayout.removeAllViews();
        if (musicPlayerController != null) {
            // The old music controller is released here, before init may create a new one.
            musicPlayerController.relesss();
        }
    }

    @Override
    public void stopTask() {
        if (mParentHandle != null && mParentHandle.hasMessages(PlayTaskContants.PLAY_FINSN)) {
            mParentHandle.removeMessages(PlayTaskContants.PLAY_FINSN);
        }
        // After the handler is dropped, the parent handler must be set again before a later
        // startTask, which uses it without a check for types other than 3 and 4.
        mParentHandle = null;
        if (playListThread != null) {
            playListThread.stopTask();
        }
        if(musicPlayerController!=null)
        {
            musicPlayerController.stop();
        }

    }
}
