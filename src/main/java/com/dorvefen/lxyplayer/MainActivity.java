/*
 * Runs a full-screen player that shows either a locally stored multi-screen program or a program
 * fetched over the web, and switches between them when local broadcasts arrive. Setup binds a
 * socket service, whose delegate applies calibration packets to the system clock and the saved
 * config, and starts the USB service and the broadcast receiver. It then either posts message 1 to
 * handler or shows the web view, and in both cases starts ShowProgramService with the saved
 * last-played flag. handler parses the program XML and builds one LedFragment per screen through
 * ChannelWindowsBean. The receiver shows copy progress, tears fragments down when a copy starts
 * and reloads when it finishes, while mHandle shows web download progress.
 */
package com.dorvefen.lxyplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.MyServerDelegate;
import com.jallafen.socket.MyService;
import com.jallafen.socket.socketserver.bean.RequstSetCalibratePacket;
import com.jallafen.socket.socketserver.protocol.socketserver.ScreenShopManage;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionNoParamNoResult;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionWithParamAndResult;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionWithResultOnly;
import com.dorvefen.lxyplayer.fgsenddata.struct.FunctionsManager;
import com.dorvefen.lxyplayer.inteface.CopyFileCallback;
import com.dorvefen.lxyplayer.tools.DataCleanManager;
import com.dorvefen.lxyplayer.tools.IdiUtils;
import com.dorvefen.lxyplayer.tools.XmlStreamUtils;
import com.dorvefen.lxyplayer.tracker.TrackerActivity;
import com.dorvefen.lxyplayer.views.entity.MoreProgramXmlBean;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;
import com.dorvefen.lxyplayer.web.service.DownloadFileService;
import com.dorvefen.lxyplayer.web.service.ShowProgramService;
import com.dorvefen.lxyplayer.web.service.socketService.Const;
import com.dorvefen.lxyplayer.web.service.socketService.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TrackerActivity {
    /**
     * Message codes for mHandle only: 1000 to 1002 drive the copy progress bar and local program
     * views, 1003 to 1005 the web download view; handler uses the separate code 1.
     */
    private static final int MSG_SHOWPROGRESS = 1000;
    private static final int MSG_SHOWPROGRAM = 1001;
    private static final int MSG_UPDATE_PROGRESS = 1002;
    private static final int MSG_SHOWPROGRESS_WEB = 1003;
    private static final int MSG_SHOWPROGRAM_WEB = 1004;
    private static final int MSG_UPDATE_PROGRESS_WEB = 1005;

    /**
     * Carries a copy status in the "status" extra and an amount in the "data" extra;
     * MyBroadcastReceiver handles it.
     */
    public static final String ACTION_TYPE_THREAD = "action.type.thread";
    public static final String CLEAR_FRAGMENT = "clear_fragment";
    private FrameLayout layout;
    PlayerApplication appliation;
    private ActivityManager activityManager;
    private String packageName;
    private ProgressBar progressBar;
    private boolean stop = false;

    /**
     * size holds the latest amount from STATU_PRGRESSING and allSize the total from STATU_START;
     * their ratio gives the percent on progrssBar.
     */
    long size;
    long allSize;

    /**
     * Called on SHOW_WEB_PROGRAM to empty the local program container; onDestroyView is called
     * directly on each fragment, with no fragment transaction, and the fragments stay in
     * screenFragments.
     */
    private void BoxStop() {
        Log.e("tianyasyy", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>BoxStop>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        layoutPrograme.removeAllViews();
        for (LedFragment fragment : screenFragments)
            fragment.onDestroyView();
    }

    private MyBroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;

    ShowProgramService showProgramService;

    /**
     * The receiver is registered on LocalBroadcastManager, so only broadcasts sent through that
     * manager in this process reach it; onDestroy unregisters it with the same manager instance.
     */
    private void initBoardcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mBroadcastReceiver = new MyBroadcastReceiver();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TYPE_THREAD);
        intentFilter.addAction(ConstData.SHOW_BOX_PROGRAM);
        intentFilter.addAction(ConstData.SHOW_WEB_PROGRAM);

        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 此处动态注销广播
     */
    @Override
    protected void onDestroy() {
        // Relies on setUpData having run, because the binding, the receiver and showProgramService
        // are all set up there; myService is checked because it exists only once
        // onServiceConnected has fired.
        super.onDestroy();
        stopService(new Intent(this, USBService.class));
        if (myService != null) {
            myService.stopSocketServer();
        }
        unbindService(connection);
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        showProgramService.stop();
        showProgramService.reless();
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, although only the write permission is checked
     * below.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");

        // A request is made only when write access is missing, under request code 1; setup carries
        // on without waiting for the answer.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    MyService myService;
    /**
     * Handed to the socket server in onServiceConnected; the server calls it to set calibration
     * state from a packet and to read it back.
     */
    private final MyServerDelegate myServerDelegate = new MyServerDelegate() {
                @Override
                public void doSetCalibrateParam(RequstSetCalibratePacket packet) {
                    LogZzq.d("ender", "doSetCalibrateParam");
                    if (appliation == null || myService == null || packet == null) {
                        return;
                    }
                    LogZzq.d("ender", "appliation");
                    String time = packet.getTime();
                    try {
                        // The packet time is parsed as milliseconds, and the clock is set only
                        // when the value in seconds fits a signed 32-bit int: 3000000000000 gives
                        // 3000000000, which is over 2147483647, so the clock is left alone.
                        long t = Long.valueOf(time);
                        if (t / 1000 < Integer.MAX_VALUE) {
                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            am.setTime(t);
                            LogZzq.d("ender", " doSetCalibrateParam setSysDate setTime:" + t);
                        }
                        // Automatic time is switched on whether or not the clock was set; a null
                        // or non-numeric time throws NumberFormatException first, which skips both
                        // steps.
                        Settings.System.putInt(getContentResolver(), Settings.Global.AUTO_TIME, 1);
                    } catch (NumberFormatException e) {
                        LogZzq.d("ender", e.getMessage());
                    }
                    // Only flags present in the packet are set, "1" meaning true and any other
                    // string false; absent flags keep whatever a new ConfigBean holds and are not
                    // read from the saved config.
                    ConfigBean configBean = new ConfigBean();
                    if (packet.getLocal_calibrate_enable() != null) {
                        configBean.setLocal_calibrate_enable(packet.getLocal_calibrate_enable().equals("1") ? true : false);
                    }
                    if (packet.getIs_server() != null) {
                        configBean.setIs_server(packet.getIs_server().equals("1") ? true : false);
                    }
                    if (packet.getAutotime() != null) {
                        configBean.setAutotime(packet.getAutotime().equals("1") ? true : false);
                    }
                    appliation.getConfigService().saveConfig(configBean);
                }

                @Override
                public RequstSetCalibratePacket getCalibrateState() {
                    LogZzq.d("ender", "getCalibrateState");
                    ConfigBean configBean = appliation.getConfigService().getConfig();
                    RequstSetCalibratePacket packet = new RequstSetCalibratePacket();
                    packet.setIs_server(configBean.isIs_server() ? "1" : "0");
                    packet.setLocal_calibrate_enable(configBean.isLocal_calibrate_enable() ? "1" : "0");
                    packet.setAutotime(configBean.isAutotime() ? "1" : "0");
                    return packet;
                }
            };
    /**
     * Binding is asynchronous, so myService stays null until onServiceConnected runs and starts
     * the socket server with the delegate.
     */
    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogZzq.d("ender", "onServiceConnected");
            MyService.MyBind bind = (MyService.MyBind) service;
            myService = bind.getService();
            myService.startSocketServer(myServerDelegate);
        }

    };

    /**
     * requestWindowFeature has to come before content is set, and setContentView is called only in
     * setUpData.
     */
    @Override
    protected void setUpContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void setUpData() {
        appliation = (PlayerApplication) getApplication();
        // Content is set before the decor view goes to ScreenShopManage and before init looks up
        // views.
        setContentView(R.layout.activity_main);
        ScreenShopManage.initInstance(getWindow().getDecorView(), Const.LOCAL_SCRREENSHOT_DIR);
        bindService(new Intent(this, MyService.class), connection, BIND_AUTO_CREATE);

        Runtime.getRuntime().maxMemory();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.getMemoryClass();
        am.getLargeMemoryClass();
        verifyStoragePermissions(this);
        init();
        LogZzq.d("ender", "SP_LAST_PLAYER_PROGRAM_IS_WEB:"+SharedPreferencesUtils.getBoolean(this, SP_LAST_PLAYER_PROGRAM_IS_WEB, false));
        LogZzq.d("ender", "IS_BOX_PLAY:"+ConstData.IS_BOX_PLAY);
        // The flag defaults to false, so on a first run the local program loads: message 1 makes
        // handler parse the program file. initWeb runs in both branches and receives the same
        // flag.
        if (!SharedPreferencesUtils.getBoolean(this, SP_LAST_PLAYER_PROGRAM_IS_WEB, false)) {
                mWebView.setVisibility(View.GONE);
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
        } else {
            mWebView.setVisibility(View.VISIBLE);
        }
        initWeb();

    }

    /**
     * 资源初始化
     */
    private View mUsbLocalView, mWebView;
    private Button mBtnStartPlay, mBtnStartPlay3;
    private ProgressBar progrssBar;
    private LinearLayout layoutShow;
    private FrameLayout layoutPrograme;
    private TextView web_statu_view;
    private RequestQueue mRequestQueue;

    /**
     * progrssBar (0 to 100) shows local copy progress and progress shows web download; the
     * receiver is registered last so every view it touches has already been found.
     */
    private void init() {
        mUsbLocalView = findViewById(R.id.usb_local_program);
        mWebView = findViewById(R.id.from_web_program);
        mBtnStartPlay = (Button) findViewById(R.id.btn_start_play);
        Button mBtnStartPlay2 = (Button) findViewById(R.id.test_btn2);
        progrssBar = (ProgressBar) findViewById(R.id.progressBar);
        layoutShow = (LinearLayout) findViewById(R.id.layout_show);
        layoutPrograme = (FrameLayout) findViewById(R.id.layout_progame2);
        ImageView test_iv = (ImageView) findViewById(R.id.img_test);

        progrssBar.setMax(100);
        progrssBar.setProgress(0);

        layout = (FrameLayout) findViewById(R.id.web_program);
        web_statu_view = (TextView) findViewById(R.id.web_statuView);
        downloadView = (LinearLayout) findViewById(R.id.download_view);
        downloadTextView = (TextView) findViewById(R.id.download_progress_status);
        downloadTextView.getPaint().setAntiAlias(false);
        progress = (ProgressBar) findViewById(R.id.download_progress);


        progress.setMax(100);

        startService(new Intent(this, USBService.class));
        initBoardcast();
    }

    /**
     * 广播接收器
     *
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_TYPE_THREAD:
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(CLEAR_FRAGMENT);
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        LogZzq.e("ender","bundle is null");
                        return;
                    }
                    // An absent "status" reads as 0 and matches whichever case has that value.
                    int what = bundle.getInt("status");
                    switch (what) {

                        // A copy is starting: the timers on mFragment's handlers are cancelled and
                        // each screen's views stopped, then the clear callback is registered and
                        // the container emptied; allSize takes the total from "data".
                        case CopyFileCallback.STATU_START:
                            ConstData.IS_SYSTEM_WAIT = false;
                            if (mFragment != null && mFragment.layoutPrograme != null) {
                                for(int i = 0;i < mFragment.handlerList.size();i ++) {
                                    mFragment.handlerList.get(i).removeCallbacksAndMessages(null);
                                }
                                for (LedFragment fragment : screenFragments) {
                                    fragment.stopView();
                                }
                                managerList.get(0).beginTransaction().remove(mFragment);
                                setFunctionForFragment2("clearFragment");
                                layoutPrograme.removeAllViews();
                                allSize = bundle.getLong("data", 0);
                            }
                            setFunctionForFragment2("clearFragment");
                            layoutPrograme.removeAllViews();
                            allSize = bundle.getLong("data", 0);
                            break;
                        // A copy is done: the time is stored under ROOM_PLAYER, the program area
                        // is shown, and message 1 makes handler load the new program; File.delete
                        // returns false instead of throwing when lxydata.txt is absent.
                        case CopyFileCallback.STATU_FINISH:
                            ConstData.IS_SYSTEM_WAIT = true;
                            long now = System.currentTimeMillis();
                            SharedPreferencesUtils.saveLong(MainActivity.this,ConstData.ROOM_PLAYER
                                  ,now);
                            layoutShow.setVisibility(View.GONE);
                            layoutPrograme.setVisibility(View.VISIBLE);
                            ConstData.IS_SYSTEM_WAIT = true;
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                            try {
                                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "lxydata.txt");
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case CopyFileCallback.STATU_PRGRESSING:
                            layoutShow.setVisibility(View.VISIBLE);
                            layoutPrograme.setVisibility(View.GONE);
                            size = bundle.getLong("data", 0);
                            int percent = 0;
                            // A zero total leaves percent at 0 and avoids dividing by zero. For
                            // example size 512 and allSize 2048 give 51200 / 2048 = 25; a size
                            // above the total is capped at 100.
                            if (allSize != 0) {
                                percent = (int) (size * 100 / allSize);
                                if (percent > 100) {
                                    percent = 100;
                                }
                            }
                            progrssBar.setProgress(percent);
                            break;
                        case CopyFileCallback.STATU_ERRROR:
                            LogZzq.d("ender","STATU_ERRROR is null");
                            break;
                        default:
                            break;
                    }
                    break;
                // Switching to the local program stops the web service and reloads the local
                // program file through handler.
                case ConstData.SHOW_BOX_PROGRAM:
                    mWebView.setVisibility(View.GONE);
                    mUsbLocalView.setVisibility(View.VISIBLE);
                    showProgramService.stop();
                    Message msg2 = new Message();
                    msg2.what = 1;
                    handler.sendMessage(msg2);
                    Log.e("tianyasyy", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>BoxStop>>>ssss>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    break;
                // Switching to web only shows the web view and tears down the local fragments;
                // showProgramService is not started here.
                case ConstData.SHOW_WEB_PROGRAM:
                    mWebView.setVisibility(View.VISIBLE);
                    mUsbLocalView.setVisibility(View.GONE);
                    BoxStop();
                    Log.e("soundbug", "   mWebView.setVisibility(View.VISIBLE);");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * For each screen in the bean, creates an empty FrameLayout with a generated id and sized to
     * the screen, plus a LedFragment whose "DATA" argument is the screen index. mFragment ends up
     * as the last screen's fragment, and managerList gains the activity's FragmentManager once per
     * screen. An empty screen list only clears screenFragments.
     */
    private void ChannelWindowsBean(MoreProgramXmlBean bean) {
        Log.e("tianyas", "屏幕个数" + mFragment);
        screenFragments.clear();
        for (int i = 0; i < bean.getScreen().size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bean.getScreen().get(i).getScreenWidth(), bean.getScreen().get(i).getScreenHeight());
            FrameLayout layout = new FrameLayout(this);
            layout.setId(IdiUtils.generateViewId());
            // Left and top margins place the screen: x 0 and y 128 put it 128 pixels down. Right
            // and bottom receive the width and height.
            params.setMargins(bean.getScreen().get(i).getScreenX(), bean.getScreen().get(i).getScreenY(), bean.getScreen().get(i).getScreenWidth(), bean.getScreen().get(i).getScreenHeight());
            // Only the fragment of the program shown before is stopped, not the screens just added.
            if (mFragment != null && i == 0) {
                mFragment.stopPlayer();
            }
            mFragment = new LedFragment();
            FragmentManager manager = getFragmentManager();
            managerList.add(manager);
            FragmentTransaction transaction = manager.beginTransaction();
            // The first screen's fragment replaces those shown before; with several screens, each
            // further one is added beside it, and each is placed at its screen's position below.
            if (i == 0) {
                transaction.replace(R.id.layout_progame2, mFragment);
            } else {
                transaction.add(R.id.layout_progame2, mFragment);
            }
            transaction.commit();
            screenFragments.add(mFragment);
            layoutPrograme.addView(layout, params);
            Bundle bundle = new Bundle();
            bundle.putInt("DATA", i);
            // Arguments are set after commit but before any pending transaction runs on this
            // thread, so the fragment has its screen index when it is created.
            mFragment.setArguments(bundle);
            // With several screens, the transaction is run at once so getView returns the created
            // view, which then gets its screen's size and position; a single fragment keeps the
            // container's layout.
            if (bean.getScreen().size() > 1) {
                manager.executePendingTransactions();
                mFragment.getView().setLayoutParams(new FrameLayout.LayoutParams(params));
            }
        }
    }


    /**
     * screenFragments is cleared at each rebuild. bean is the last parsed program, which
     * INTERFACE2 returns to fragments. manager is the shared FunctionsManager instance.
     */
    LedFragment mFragment;
    List<LedFragment> screenFragments = new ArrayList<>();
    List<FragmentManager> managerList = new ArrayList<>();
    MoreProgramXmlBean bean;
    FunctionsManager manager = FunctionsManager.get_instance();

    /**
     * Registers callbacks under LedFragment's keys on the shared FunctionsManager: INTERFACE2
     * returns the current bean, and INTERFACE3 logs what the fragment sends and returns a fixed
     * string.
     */
    public void setFunctionForFragment(String key) {
        manager.addFunction(new FunctionNoParamNoResult(LedFragment.INTERFACE) {
            @Override
            public void function() {
            }
        }).addFunction(new FunctionWithResultOnly(LedFragment.INTERFACE2) {
            @Override
            public Object function() {
                //向fragment提供参数；Object自定义
                return bean;
            }
        }).addFunction(new FunctionWithParamAndResult<String, String>(LedFragment.INTERFACE3) {

            @Override
            public String function(String data) {
                //从fragment收到数据并处理
                Log.e("MainActivity", ">str2>>>" + data);
                return "hahahahahah";
            }
        });
    }

    /**
     * Only "clearFragment" registers anything: an INTERFACE4 callback that answers
     * "over_fragment".
     */
    public void setFunctionForFragment2(String key) {
        if (key.equals("clearFragment")) {
            manager.addFunction(new FunctionWithParamAndResult<String, String>(LedFragment.INTERFACE4) {

                @Override
                public String function(String data) {
                    //通知Fragment销毁；
                    Log.e("tianyas", "通知销毁");
                    return "over_fragment";
                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DataCleanManager.cleanCustomCache(ConstData.IMAGE_PATH_CLEAR);
                try {
                    LogUtil.e("programistime", "mainActivity?>>>>>>>>>>>>>>>>>>>>>>>>>>>");
                    File file = new File(ConstData.PROGRAME_BOX_FILE + "jallafen.lsn");
                    // File.length returns 0 for a missing file as well as an empty one, so both
                    // end the load here.
                    if(file.length() <= 0) {
                        return;
                    }
                    FileInputStream fis = new FileInputStream(file);
                    bean = XmlStreamUtils.parseFromXml(MoreProgramXmlBean.class, fis);
                    ChannelWindowsBean(bean);
                    layoutShow.setVisibility(View.GONE);
                    layoutPrograme.setVisibility(View.VISIBLE);
                    SharedPreferencesUtils.saveBoolean(MainActivity.this, SP_LAST_PLAYER_PROGRAM_IS_WEB, false);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private TextView downloadTextView;
    private LinearLayout downloadView;

    /**
     * Created with the activity on the main thread, so the download listener's calls from
     * ShowProgramService change views only through messages posted here.
     */
    private Handler mHandle = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOWPROGRESS:
                    progrssBar.setVisibility(View.VISIBLE);
                    layoutPrograme.setVisibility(View.GONE);
                    mBtnStartPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOWPROGRAM:
                    progrssBar.setVisibility(View.GONE);
                    layoutPrograme.setVisibility(View.VISIBLE);
                    mBtnStartPlay.setVisibility(View.VISIBLE);
                    break;
                case MSG_UPDATE_PROGRESS:
                    int value = msg.arg1;
                    progrssBar.setProgress(value);
                    break;
                case MSG_SHOWPROGRESS_WEB:
                    downloadView.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.GONE);
                    progress.setProgress(0);
                    downloadTextView.setText(getString(R.string.downloading_program));
                    break;
                case MSG_SHOWPROGRAM_WEB:
                    // Error and completion both send this code; the outcome is judged by whether
                    // progress reached 100 before the download view is hidden.
                    if (progress.getProgress() < 100) {
                        downloadTextView.setText(R.string.download_fail);
                    } else {
                        downloadTextView.setText(R.string.download_success);
                    }
                    downloadView.setVisibility(View.GONE);
                    layout.setVisibility(View.VISIBLE);
                    break;
                case MSG_UPDATE_PROGRESS_WEB:
                    int value1 = msg.arg1;
                    progress.setProgress(value1);
                    break;
            }
        }
    };
    private ProgressBar progress = null;

    public static final String SP_LAST_PLAYER_PROGRAM_IS_WEB = "sp_last_player_program_is_web";
    public static final String STRAT_APP = "start_app";


    /**
     * ShowProgramService receives the web container; only the overall start, progress, error and
     * completion callbacks are forwarded to mHandle, and the per-task callbacks do nothing.
     */
    private void initWeb() {
        showProgramService = new ShowProgramService(this, new DownloadFileService.OnDownloadProgramFilesListener() {
            @Override
            public void onStartTask(String name) {

            }

            @Override
            public void onProgressTask(String name, int value) {

            }

            @Override
            public void onCompleteTask(String name) {

            }

            @Override
            public void onStart() {
                mHandle.obtainMessage(MSG_SHOWPROGRESS_WEB).sendToTarget();

            }

            @Override
            public void onError(Exception e) {
                mHandle.obtainMessage(MSG_SHOWPROGRAM_WEB).sendToTarget();
            }

            @Override
            public void onProgress(int value) {
                mHandle.obtainMessage(MSG_UPDATE_PROGRESS_WEB, value, 0).sendToTarget();
            }

            @Override
            public void onComplete() {
                mHandle.obtainMessage(MSG_SHOWPROGRAM_WEB).sendToTarget();
            }
        }, layout);

        boolean isWebPlay = SharedPreferencesUtils.getBoolean(this, SP_LAST_PLAYER_PROGRAM_IS_WEB, false);
        showProgramService.start(isWebPlay);
    }

}
