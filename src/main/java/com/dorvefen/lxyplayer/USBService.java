/*
 * Background service that broadcasts an app-start notice, starts a download worker and keeps a
 * repeating network-check and time-calibration loop running while it lives. Progress from the
 * download worker and from the USB program copy is posted as Messages to the static copyHandler,
 * which turns each one into a local broadcast carrying a status code and data. The static
 * UsbBroadCastRe receiver reacts to a mounted drive by copying logs to it, copying config.json
 * from it and starting TCPThread for fonts and programs. The static helpers at the end do the
 * byte-level folder and file copies for these workers.
 */
package com.dorvefen.lxyplayer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.solratro.zzqlog.log.Log4;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.inteface.CopyFileCallback;
import com.dorvefen.lxyplayer.inteface.DownloadFilesCallback;
import com.dorvefen.lxyplayer.screen.ScreenOffReciver;
import com.dorvefen.lxyplayer.screen.ScreenUtils;
import com.dorvefen.lxyplayer.synctime.TimeCalibrateHelper;
import com.dorvefen.lxyplayer.tools.CopyFileThread;
import com.dorvefen.lxyplayer.tools.DownloadFileThread;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.web.service.CheckNetThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*   u盘拷贝服务：插入u盘后拷贝节目、字库、日志、配置文件；同时启动下载器并定时自动对时
 *   */
@SuppressLint("NewApi")
public class USBService extends Service {

    private static final String TAG = USBService.class.getCanonicalName();

    /**
     * Static so the static sendThreadStatus can reach it; it is only set in onCreate, so
     * copyHandler messages must not be handled before the service has been created.
     */
    private static LocalBroadcastManager mLocalBroadcastManager;
    private UsbBroadCastRe mReceiver;
    /**
     * Registered in registBroadCast and unregistered in onDestroy; UsbBroadCastRe is not
     * registered anywhere in this class.
     */
    private ScreenOffReciver screenOffReciver;

    DownFileCallBack fileCallBack;

    /**
     * One handler shared by the download callback and every TCPThread copy, so both report through
     * the same broadcast action; it only forwards msg.what and msg.obj to sendThreadStatus.
     */
    static MyHandler copyHandler = new MyHandler();

    public USBService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogZzq.e(TAG, "----------------------------------------------------------------服务启动了------------------------------------------------------------------------------------");
        // Must be assigned before anything reaches sendThreadStatus, which reads this static
        // field.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent(MainActivity.STRAT_APP);
        mLocalBroadcastManager.sendBroadcast(intent);

        //启动下载器，进度通过copyHandler广播
        fileCallBack = new DownFileCallBack();
        // Passing fileCallBack routes the downloader's start, progress and finish events into
        // copyHandler.
        new DownloadFileThread(this, 12345, fileCallBack).start();

        // Screen state is read before the receiver is registered, so ScreenOffReciver starts from
        // the current value rather than waiting for the first on/off broadcast.
        initScreenStatu();
        registBroadCast();
        initAutoTimeService();

    }

    /**
     * Replaced on every successful network check; the previous helper is asked to stop first.
     */
    private TimeCalibrateHelper timeCalibrateHelper;
    private CheckNetThread checkNetThread;

    /**
     * The message code that makes mHandle call initAutoTimeService again; the two delays below are
     * in milliseconds.
     */
    private final int MSG_AUTO_TIME = 1023;//发送自动对时消息
    //成功对时后，延迟该时长再进行下一次自动对时
    private final int MSG_AUTO_TIME_SUCCESS_DELAY = 889032704;
    //失败，10s重新尝试一次
    private final int MSG_AUTO_TIME_ERROR_DELAY = 10 * 1000;

    /**
     * Each call starts a fresh CheckNetThread and overwrites the field, so onDestroy stops only
     * the latest checker. The loop is: success calibrates and schedules MSG_AUTO_TIME after the
     * success delay; timeout schedules it after 10 000 ms; either way mHandle later re-enters this
     * method.
     */
    private void initAutoTimeService() {
        checkNetThread = new CheckNetThread(USBService.this, new CheckNetThread.NetStatusListerner() {
            @Override
            public void success() {
                LogZzq.d("ender", "CheckNetThread.NetStatusListerner success:");
                // A still-running helper is told to stop so the old and new calibrations do not
                // both run.
                if (null != timeCalibrateHelper) {
                    if (!timeCalibrateHelper.isStopCalibrate()) {
                        timeCalibrateHelper.setStopCalibrate(true);
                    }
                }
                timeCalibrateHelper = null;
                timeCalibrateHelper = new TimeCalibrateHelper();
                timeCalibrateHelper.startCalibrateTime2(USBService.this);
                // The int delay is widened to a long millisecond value for
                // sendEmptyMessageDelayed.
                mHandle.sendEmptyMessageDelayed(MSG_AUTO_TIME, MSG_AUTO_TIME_SUCCESS_DELAY);
            }

            @Override
            public void timeout() {
                // No calibration here; only a retry of the whole check 10 s later.
                mHandle.sendEmptyMessageDelayed(MSG_AUTO_TIME, MSG_AUTO_TIME_ERROR_DELAY);
            }
        });
        checkNetThread.start();
    }

    private void initScreenStatu() {
        boolean isScrrenOn = ScreenUtils.getScrenStatus(USBService.this);
        // Written into a static field of ScreenOffReciver, so every instance of that receiver sees
        // the same value.
        ScreenOffReciver.isScrrenOn = isScrrenOn;
    }

    /**
     * All four actions go to ScreenOffReciver, including the WITHOUT_SYS_RESTART and demo actions,
     * not to UsbBroadCastRe.
     */
    private void registBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PlayerApplication.WITHOUT_SYS_RESTART);
        filter.addAction("com.jallafen.demo");

        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOffReciver = new ScreenOffReciver();
        registerReceiver(screenOffReciver, filter);

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods, so bound clients get no interface to this service.
        return new Binder();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkNetThread.stopCheck();
        // Dropping a queued MSG_AUTO_TIME stops the loop from restarting a checker after the
        // service is gone.
        if (mHandle.hasMessages(MSG_AUTO_TIME)) {
            mHandle.removeMessages(MSG_AUTO_TIME);
        }
        unregisterReceiver(screenOffReciver);
    }

    /**
     * Handles only MSG_AUTO_TIME; every other what code is ignored.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_AUTO_TIME)
                initAutoTimeService();
        }
    };


    public static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendThreadStatus(msg.what, msg.obj);
        }
    }

    /**
     * The status decides the type of the data extra. Example: STATU_PRGRESSING with obj 2048L
     * gives status=STATU_PRGRESSING and data=2048L; STATU_ERRROR with "disk full" gives a String
     * data; STATU_FINISH adds no data.
     */
    private static void sendThreadStatus(int threadStatus, Object data) {
        Intent intent = new Intent(MainActivity.ACTION_TYPE_THREAD);
        Bundle bundle = new Bundle();
        bundle.putInt("status", threadStatus);
        if (threadStatus == CopyFileCallback.STATU_ERRROR) {
            bundle.putString("data", (String) data);
        } else if (threadStatus == CopyFileCallback.STATU_FINISH) {
            //完成消息不带数据
        } else {
            // Every status other than error and finish is read as a Long, so senders must put a
            // boxed long in msg.obj.
            bundle.putLong("data", (Long) data);
        }
        intent.putExtras(bundle);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    // usb检测广播
    public static class UsbBroadCastRe extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_MEDIA_MOUNTED:
                    // The mount intent's data path is the drive's root directory.
                    if (!TextUtils.isEmpty(intent.getData().getPath())) {
                        LogZzq.e("tianyas", "插入u盘》》" + intent.getData().getPath());
                        String logPath = Log4.logPath;
                        doCopyLog(context, intent.getData().getPath(), logPath);
                        doCopyConfig(context, intent.getData().getPath());
                        // The log copy, the config copy and TCPThread each run on their own
                        // thread, so they proceed concurrently in no fixed order.
                        new TCPThread(intent).start();
                    }

                    break;

                case PlayerApplication.WITHOUT_SYS_RESTART:
                    // Toggles the stored flag, defaulting to true. Example: stored true gives
                    // showLog false, which is saved; the next broadcast flips it back to true.
                    boolean showLog = !SharedPreferencesUtils.getBoolean(context, PlayerApplication.WITHOUT_SYS_RESTART, true);
                    LogZzq.d("ender", "showLog is " + showLog);
                    SharedPreferencesUtils.saveBoolean(context, PlayerApplication.WITHOUT_SYS_RESTART, showLog);
                    break;

                case "android.intent.action.BOOT_COMPLETED":
                    Intent mIntent = new Intent(context, MainActivity.class);
                    Log.e("4glog", "usbserver  start  MainActivity");
                    // Needed because the activity is started from a receiver context, not from an
                    // activity.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                    break;

            }
        }

        /**
         * Copies every file in the log directory into a stupid_log folder on the drive, on a
         * background thread.
         */
        private void doCopyLog(final Context context, final String sdcardPath, final String filePath) {
            // The primary internal storage path is excluded, so its mount event copies nothing.
            if (sdcardPath != null && sdcardPath.equals("/storage/emulated/0")) {
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String logPath = filePath;
                    File logFile = new File(logPath);
                    if (logFile == null || !logFile.exists()) {
                        return;
                    }
                    File[] files = logFile.listFiles();
                    // Example: sdcardPath "/mnt/usb/sda1" gives "/mnt/usb/sda1/stupid_log/".
                    String destParentPath = sdcardPath + File.separator + "stupid_log" + File.separator;
                    LogZzq.d("ender", "destParentPath:" + destParentPath);
                    File destLogParent = new File(destParentPath);
                    // The folder is never created here; a drive without it receives no logs.
                    if (!destLogParent.exists()) {
                        return;
                    }
                    for (int i = 0; i < files.length; i++) {
                        String filePath = destParentPath + files[i].getName();
                        File distFile = new File(filePath);
                        if (logFile.exists()) {
                            logFile.delete();
                        }
                        try {
                            // A failure here is only printed; the copy below is still attempted.
                            distFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        String destPath = destParentPath + files[i].getName();
                        LogZzq.d("ender", "destPath:" + destPath);
                        copySdcardFile(files[i].getAbsolutePath(), destPath);
                    }
                }
            }).start();

        }

        /**
         * Copies jallafen_params/config.json from the drive into the local config folder, on a
         * background thread.
         */
        private void doCopyConfig(final Context context, final String sdcardPath) {
            if (sdcardPath != null && sdcardPath.equals("/storage/emulated/0")) {
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String configPath = ConstData.PROGRAME_BOX_CONFIG_FILE;
                    File configDir = new File(ConstData.PROGRAME_BOX_CONFIG_FILE);
                    if (!configDir.exists()) {
                        // mkdir creates only the last path level, so its parent must already
                        // exist.
                        configDir.mkdir();
                    }
                    String sdcardParamDirPath = sdcardPath + File.separator + "jallafen_params" + File.separator;
                    File paramsDir = new File(sdcardParamDirPath);
                    // Config is copied only when the drive has a jallafen_params folder.
                    if (!paramsDir.exists()) {
                        return;
                    }
                    File configFile = new File(sdcardParamDirPath + "config.json");
                    if (!paramsDir.exists()) {
                        return;
                    }

                    // The path is joined without a separator, so PROGRAME_BOX_CONFIG_FILE must end
                    // with one. If config.json is absent, copySdcardFile catches the error and
                    // returns -1.
                    String destPath = configPath + "config.json";
                    copySdcardFile(configFile.getAbsolutePath(), destPath);
                }
            }).start();


        }
    }

    // 实现拷贝节目的线程  工作线程来做拷贝工作
    public static class TCPThread extends Thread {
        /**
         * The mount intent; its data path is the drive root used for every source path below.
         */
        Intent intent;

        public TCPThread(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            /***************************3368 U盘拷贝走此段程序******************************************************************************************/
            if (Build.DEVICE.equals("rk3368_box")) {
                // U盘中存在字库目录时，清空本地字库目录后拷贝字库
                File file = new File(intent.getData().getPath() + ConstData.PROGRAME_BOX_FILE_TTF_PATH);
                // Fonts are copied only when the local font folder already existed; when it is
                // missing it is just created in this pass.
                if (file.exists()) {
                    File file_out = new File(ConstData.PROGRAME_BOX_FILE_TTF2);
                    if (!file_out.exists()) {
                        file_out.mkdirs();
                        LogZzq.d("MyUsbActivity", "不存在~~~~~~~~~~~~~~~~");
                    } else {
                        LogZzq.d("MyUsbActivity", "存在~~~~~~~~~~~~2222222222222222222~~~~");
                        // Removes the direct children of the folder before the new fonts are
                        // copied in.
                        clean_storage_file(ConstData.PROGRAME_BOX_FILE_TTF2);
                        copyFolder2(intent.getData().getPath() + "/jallafen_ttf_ky/", ConstData.PROGRAME_BOX_FILE_TTF);
                    }
                }
                file = new File(intent.getData().getPath() + "/jallafen-usb/jallafen.lsn");
                // jallafen.lsn under /jallafen-usb/ marks a program drive; without it nothing is copied.
                if (!file.exists()) {
                    return;
                }

                // Copies the drive's /jallafen-usb/ tree into the local program folder; each
                // callback maps to a copyHandler message whose obj type matches what
                // sendThreadStatus casts to.
                new CopyFileThread(intent.getData().getPath() + "/jallafen-usb/", ConstData.PROGRAME_BOX_FILE, new CopyFileCallback() {
                    @Override
                    public void onStart(long totalSize) {
                        // A zero total sends no start message, so listeners see no start for an
                        // empty copy.
                        if (0 != totalSize) {
                            Message msg = new Message();
                            msg.what = CopyFileCallback.STATU_START;
                            msg.obj = totalSize;
                            copyHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onProgress(long progress) {
                        LogZzq.d("ender", "onProgress:" + progress);
                        Message msg = new Message();
                        msg.what = CopyFileCallback.STATU_PRGRESSING;
                        // The long is boxed to Long, the type sendThreadStatus expects for
                        // progress.
                        msg.obj = progress;
                        copyHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e, String message) {
                        LogZzq.d("ender", "onError:" + message);
                        Message msg = new Message();
                        msg.what = CopyFileCallback.STATU_ERRROR;
                        // Errors carry the message String, the only type sendThreadStatus reads
                        // for STATU_ERRROR.
                        msg.obj = message;
                        copyHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFinish() {
                        LogZzq.d("ender", "onFinish:");
                        Message msg = new Message();
                        // Finish carries no obj; sendThreadStatus adds no data for it.
                        msg.what = CopyFileCallback.STATU_FINISH;
                        copyHandler.sendMessage(msg);
                    }
                }).start();

            }
            else {
                LogZzq.d("MyUsbActivity", "Device is not rk3368");
                File datafile = new File(intent.getData().getPath());
                // listFiles returns null for an unreadable root; that case and an empty drive both
                // take the else branch.
                File[] files = datafile.listFiles();
                if (files != null && files.length > 0) {
                    String fileName = files[0].getAbsolutePath();
                } else {
                    //U盘为空时，从/sdcard/lxy_ky_file/拷贝程序到U盘
                    String fromAdress = Environment.getExternalStorageDirectory() + "/lxy_ky_file/";
                    // copyPrograme takes the destination first and the source second.
                    String toAdress = intent.getData().getPath() + "/jallafen-usb/";
                    FileTools.copyPrograme(toAdress, fromAdress);
                }
            }
        }

    }

    /**
     * Deletes only the files directly inside the folder, since File.delete fails on non-empty
     * subfolders. When the path is not a directory it is created with all parents instead.
     */
    public static void clean_storage_file(String sto) {
        LogZzq.e("MyUsbActivity", " clean exists program file" + sto);
        File file = new File(sto);
        if (file.isDirectory()) {
            LogZzq.e("MyUsbActivity", " file.listFiles()》》》》》》》》" + file.listFiles());
            File[] flist = file.listFiles();
            LogZzq.e("MyUsbActivity", " files.length》》》》》》》》" + flist.length);
            for (int i = 0; i < flist.length; i++) {
                flist[i].delete();
            }
        } else {
            file.mkdirs();
        }
    }

    //复制整个文件夹内容
    public static void copyFolder2(String oldPath, String newPath) {
        // Recursive copy of oldPath's contents into newPath, which must already exist, as must
        // each destination subfolder; no directory is created here. Any exception ends the whole
        // copy in the catch, leaving files copied so far in place.
        try {
            File file_out = new File(oldPath);
            LogZzq.e("tianyased", "file.oldPath>>>>" + oldPath);
            String[] file = file_out.list();
            LogZzq.e("tianyased", "file.length>>>>" + file.length);
            File temp = null;
            for (int i = 0; i < file.length; i++) {
                // Handles a source with or without a trailing separator: "/a/" and "/a" both give
                // "/a/x" for entry "x".
                if (oldPath.endsWith(File.separator)) {
                    temp = new File(oldPath + file[i]);
                } else {
                    temp = new File(oldPath + File.separator + file[i]);
                }
                LogZzq.e("tianyased", "temp>>>>" + temp.length());
                LogZzq.e("tianyased", "file.length>>>>" + file.length);
                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(newPath + "/" + temp.getName());
                    // Streams each file in 5 KB chunks, writing exactly the bytes read each time.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {//如果是子文件夹
                    copyFolder2(oldPath + "/" + file[i], newPath + "/" + file[i]);
                }
            }
        } catch (Exception e) {
            System.out.println("复制整个文件夹内容操作出错");
            e.printStackTrace();
            LogZzq.e("tianyased", "e>>>>" + e);
        }
    }

    /**
     * Returns 0 on success and -1 on any exception, including a missing source; an existing
     * destination is overwritten.
     */
    public static int copySdcardFile(String fromFile, String toFile) {
        try {
            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024 * 4];
            int c;
            // read returns -1 at end of stream, and never 0 here since the buffer is non-empty, so
            // > 0 ends the loop only at the end.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);    //将内容写到新文件当中
            }

            fosfrom.close();
            fosto.close();
            return 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Routes the downloader's start, progress and finish through copyHandler with the same codes
     * as the USB copy, so listeners cannot tell the two apart by action. Errors and per-file
     * events are only logged, so a failed download sends no broadcast.
     */
    public class DownFileCallBack implements DownloadFilesCallback{
        public  DownFileCallBack() {
        }

        @Override
        public void onStart(long totalSize) {
            LogZzq.d("ender", "onStart:" + totalSize);
            Message msg = new Message();
            msg.what = CopyFileCallback.STATU_START;
            // Boxed to Long, as sendThreadStatus casts start data.
            msg.obj = totalSize;
            copyHandler.sendMessage(msg);

        }

        @Override
        public void onProgress(long progress) {
            LogZzq.d("ender", "onProgress:" + progress);
            Message msg = new Message();
            msg.what = CopyFileCallback.STATU_PRGRESSING;
            msg.obj = progress;
            copyHandler.sendMessage(msg);

        }

        @Override
        public void onError(Exception e, String message) {
            LogZzq.d("ender", "onError:" + message);

        }

        @Override
        public void onSingleFileStart(String filePath, long totalSize) {
            LogZzq.d("ender", "onSingleFileStart:" + filePath + totalSize);

        }

        @Override
        public void onSingleFileProgress(String filePath, long progress) {
            LogZzq.d("ender", "onStart:" + progress);

        }

        @Override
        public void onSingleFileComplete(String filePath) {
            LogZzq.d("ender", "onSingleFileComplete:" + filePath);

        }

        @Override
        public void onFinish() {
            LogZzq.d("ender", "onFinish:");
            Message msg = new Message();
            msg.what = CopyFileCallback.STATU_FINISH;
            copyHandler.sendMessage(msg);

        }
    }
}
