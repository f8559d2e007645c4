/*
 * Sets up process-wide services when the app starts and restarts the app after an uncaught crash.
 * onCreate runs the setup in a fixed order: app status tracking, a Wi-Fi lock, the socket service,
 * helper libraries, networking, FileDownloader, logging, the config and time-sync services, a
 * background config-file import, and the LibVLC player. Other code reaches these through the
 * static application field and the getters. The crash handler records each crash in files on
 * external storage, and past a threshold it wipes downloaded program files before scheduling a
 * relaunch. Activities register through addActivity so that finishProgram can close them all
 * before killing the process.
 */
package com.dorvefen.lxyplayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.solratro.zzqlog.log.Log4;
import com.solratro.zzqlog.log.LogZzq;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallafen.socket.MyService;
import com.jallafen.socket.socketserver.utils.WifiAdmin;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.dorvefen.lxyplayer.httputils.HTTPSUtils;
import com.dorvefen.lxyplayer.httputils.OkHttp3Connection;
import com.dorvefen.lxyplayer.synctime.ConfigService;
import com.dorvefen.lxyplayer.synctime.SyncService;
import com.dorvefen.lxyplayer.tools.DownloadFileThread;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tracker.AppStatusManager;
import com.dorvefen.lxyplayer.views.entity.SharedPreferencesUtils;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;
import com.dorvefen.lxyplayer.web.service.socketService.NetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import momo.cn.edu.fjnu.androidutils.base.BaseApplication;

import org.videolan.libvlc.LibVLC;
import org.xutils.x;

public class PlayerApplication extends BaseApplication {
		/**
		 * Assigned in onCreate only while still null, before initLog runs, because initLog
		 * configures Log4 with this field rather than with this.
		 */
		public static PlayerApplication application;
	private List<Activity> activityList = new ArrayList<Activity>();
	public static final String WITHOUT_SYS_RESTART = "android.intent.action.Without.sys.restart";
	private boolean m_bRestart = false;
	private LibVLC libvlc;
    private ConfigService configService;
    /**
     * Set at the start of onCreate; both crash-file writers and the crash handler resolve their
     * files against it.
     */
    private String sdCardDir;

    public ConfigService getConfigService() {
        return configService;
    }

    public LibVLC getLibvlc() {
		return libvlc;
	}

    @Override
    public void onCreate() {
        super.onCreate();
		AppStatusManager.init(this);
		WifiAdmin.getInstance(this).creatWifiLock();
		startService(new Intent(this, MyService.class));
		MultiDex.install(this);
        //配置文件
        sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        /**获取Context，其他地方可以不用传入Context*/
        Utils.init(this);
		Log.e("version", "7777777777777" + SharedPreferencesUtils.getBoolean(PlayerApplication.this, MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB, false));
		// The handler is installed when the preference is true or has never been stored, because
		// the default passed here is true.
		if (SharedPreferencesUtils.getBoolean(this, WITHOUT_SYS_RESTART, true)){
				/**设置捕获异常的方式*/
			Thread.setDefaultUncaughtExceptionHandler(restartHandler);
		}
        if (application == null) {
            application = this;
        }

		x.Ext.init(this);
        x.Ext.setDebug(false); // 是否输出debug日志

		NetManager.instance().init(this);

		// Both connect and read timeouts are 15_000 ms, so a stalled download fails after 15
		// seconds instead of hanging.
		FileDownloader.setupOnApplicationOnCreate(this)
				.connectionCreator(new FileDownloadUrlConnection
						.Creator(new FileDownloadUrlConnection.Configuration()
						.connectTimeout(15_000)
						.readTimeout(15_000)))
				.commit();

		initLog();

		//初始化okHttp3 的 ssl 认证（下载用）
		initDowloadHttps();

		// Must exist before initConfig starts its thread, since that thread calls
		// configService.saveConfig.
		configService = new ConfigService(this);
		// LAN time master/slave: starts in the saved role and restarts in the new one on a config change
		SyncService syncService = new SyncService(this, configService);
		syncService.start();
		configService.registListern(syncService);

		//检测配置文件并保存
		initConfig();

		//初始化播放器
		initVlC();
    }

	/**
	 * 检测配置文件并保存
	 */
	private void initConfig() {
        // File reading and JSON parsing run on a separate thread so they don't block onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String configFilePath = ConstData.PROGRAME_BOX_CONFIG_FILE + "config.json";
                File file = new File(ConstData.PROGRAME_BOX_CONFIG_FILE);
                // A missing folder or missing config.json ends the import silently and leaves the
                // stored config unchanged.
                if (!file.exists() || !file.isDirectory()) return;

                File config = new File(configFilePath);
                if (!config.exists()) return;

                FileInputStream fis = null;
                StringBuilder builder = new StringBuilder();
                try {
                    fis = new FileInputStream(config);
                    //防止OOM
                    if (fis.available() > 1024 * 1024) return;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // readLine drops the line breaks, so the lines are joined directly; JSON
                        // treats those breaks as insignificant whitespace.
                        builder.append(line);
                    }
                    String cnf = builder.toString();
                    LogZzq.d("ender", "config:" + cnf);
                    ConfigBean configBean = new Gson().fromJson(cnf, ConfigBean.class);
                    // An empty file parses to null, which is not a config to save.
                    if (configBean != null) {
                        configService.saveConfig(configBean);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initDowloadHttps() {
		HTTPSUtils httpsUtils = new HTTPSUtils(this);
		FileDownloader.setupOnApplicationOnCreate(this)
				.connectionCreator(new OkHttp3Connection.Creator(httpsUtils.getClient()));
	}

    /**
     * The LibVLC instance is built once here and shared through getLibvlc; it stays null until
     * onCreate reaches this call.
     */
    private void initVlC() {
        final ArrayList<String> args = new ArrayList<>();
		//音频输出用OpenSL ES，开启音频时间拉伸
        args.add("--aout=opensles");
        args.add("--audio-time-stretch"); // time stretching
        args.add("-vvv"); // verbosity
        libvlc = new LibVLC(this, args);
    }

	private void initLog() {
		//初始化Log
		Log4.config(application);
		Log4.configMoreLog4();
	}


	// 捕获异常的方式：
	private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
					Log.e("version", ">>>>>>>>>>>>>>>>>>>>>>>>>>>\u91cd\u65b0\u542f\u52a8<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
					// The mark is appended before the file is read back, so the length check below
					// already counts the current crash.
					appendCrashMark("lxydata.txt");
					appendCrashTime("error_time.txt");

					String crashMarks = FileTools.getStringFromFile(sdCardDir + "/lxydata.txt");
					// lxydata.txt gains one "0" line per crash through appendCrashMark, so its length
					// grows with the crash count. Below 5 characters the app only restarts; from
					// then on, each crash first clears the downloaded program files, web or local
					// depending on the last-played flag.
					if (5 > crashMarks.length()) {
							restartApp();
					} else {
							Log.e("qidonglog", "boolean>>" + SharedPreferencesUtils.getBoolean(PlayerApplication.this,MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB,false));
							// A false or never-stored last-played flag clears the local program
							// folder; otherwise the web download path is cleared. Both branches
							// end in restartApp.
							if (SharedPreferencesUtils.getBoolean(PlayerApplication.this,MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB,false)==false) {
									DownloadFileThread.clean_storage_file(ConstData.PROGRAME_BOX_FILE);
									Log.e("qidonglog", "boolean11111>>" + SharedPreferencesUtils.getBoolean(PlayerApplication.this,MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB,false));
							} else {
									DownloadFileThread.clean_storage_file(FileTools.BASE_DOWNLOAD_PATH);
									Log.e("qidonglog", "boolean22222>>" + SharedPreferencesUtils.getBoolean(PlayerApplication.this,MainActivity.SP_LAST_PLAYER_PROGRAM_IS_WEB,false));
							}
							Log.e("version", ">>>>>>>>>>>>>>>>>>>>>>>>>>>\u5220\u9664\u6587\u4ef6\u5939\u6210\u529f<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
							restartApp();
					}

			}
	};


	/**
	 * Activities stay referenced in activityList until they are removed here. finishProgram and
	 * finishAllActivity act on whatever the list holds.
	 */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}


	public void SetResart() {
		m_bRestart = true;
	}




	public void addActivity(Activity activity) {
		activityList.add(activity);
	}


	/**
	 * Each registered activity is finished, skipping null entries, and then the app's own process
	 * is killed, so no code after this call runs.
	 */
	public void finishProgram() {
		// 关闭所有Activity
		for (Activity activity : activityList) {
			if (activity != null){
				activity.finish();
			}
		}

		//杀死该应用进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}


	/**
	 * Finishes the activities but leaves the process alive and the list unchanged.
	 */
	public void finishAllActivity() {
		// 关闭所有Activity
		for (Activity activity : activityList) {
			if (activity != null)
				activity.finish();
		}
	}

	/** 重启整个APP */
	public void restartApp() {
		Intent intent = new Intent();
		intent.setClassName("com.dorvefen.lxyplayer","com.dorvefen.lxyplayer.MainActivity");
		PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The alarm uses wall-clock RTC time one second ahead. Because it is held by the system
		// AlarmManager, it still fires after finishProgram kills the process, and it relaunches
		// MainActivity.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		// 退出程序
		finishProgram();
	}



	/** 写入 异常退出*/
	public void appendCrashMark(String fileName) {
			// The file is opened in append mode so earlier crash records are kept. If it can't be
			// opened, the method returns without writing.
			FileWriter fw = null;
			try {
					File file = new File(sdCardDir, fileName);
					fw = new FileWriter(file, true);
			} catch (IOException e) {
					e.printStackTrace();
					return;
			}
			// Each call adds one line holding "0". Closing pw also closes the underlying
			// FileWriter.
			PrintWriter pw = new PrintWriter(fw);
			pw.println("0");
			pw.flush();
			try {
					fw.flush();
					pw.close();
					fw.close();
			} catch (IOException e) {
					e.printStackTrace();
			}
	}
	/** 写入 异常退出 时间*/
	public void appendCrashTime(String fileName) {
			FileWriter fw = null;
			try {
					File file = new File(sdCardDir, fileName);
					fw = new FileWriter(file, true);
			} catch (IOException e) {
					e.printStackTrace();
					return;
			}
			PrintWriter pw = new PrintWriter(fw);
			// Epoch milliseconds, one per line, so error_time.txt lists the crash times in the
			// order they happened.
			long nows = System.currentTimeMillis();//当前时间  毫秒
			pw.println(nows+"");
			pw.flush();
			try {
					fw.flush();
					pw.close();
					fw.close();
			} catch (IOException e) {
					e.printStackTrace();
			}
	}
}
