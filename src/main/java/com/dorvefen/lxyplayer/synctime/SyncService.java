/*
 * Runs local time calibration in one of two roles chosen by the stored config: a CalibratServer,
 * or a CalibratClient whose callback sets the system clock from the times it receives. It listens
 * to ConfigService and, when the role or the enable flag changes, stops the old role and starts
 * again from the newly saved config. start must run before stop or onChange, because both read the
 * configBean that start caches.
 */
package com.dorvefen.lxyplayer.synctime;

import android.app.AlarmManager;
import android.content.Context;
import android.provider.Settings;

import com.solratro.zzqlog.log.LogZzq;
import com.cydatix.localtimecalibration.socket.client.CalibratClient;
import com.cydatix.localtimecalibration.socket.client.ISetTime;
import com.cydatix.localtimecalibration.socket.server.CalibratServer;
import com.dorvefen.lxyplayer.web.bean.ConfigBean;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * 时间同步服务
 */
public class SyncService implements ConfigService.OnConfigChangeListener {

    private CalibratClient calibratClient;
    private CalibratServer calibratServer;
    private WeakReference<Context> mContext;
    private ConfigBean configBean;
    private ConfigService configService;
    /**
     * Time of the previous received sample, where 0 means none yet.
     */
    private long lastTime = 0;
    private int count;
    /**
     * Offset threshold in ms; the clock is set only when the offset is larger than this value.
     */
    private long minDelay = 50;

    public SyncService(Context context, ConfigService configService) {
        mContext = new WeakReference<Context>(context);
        this.configService = configService;
    }

    /**
     * 开始服务
     */
    public void start() {
        configBean = configService.getConfig();
        // When local calibration is disabled, neither role is started.
        if (configBean.isLocal_calibrate_enable()) {
            if (configBean.isIs_server()) {
                if (calibratServer != null) calibratServer.stop();
                calibratServer = new CalibratServer();
                calibratServer.start();
            } else {
                calibratClient = new CalibratClient(new ISetTime() {
                    @Override
                    public void setTime(long time) {
                        // Absolute offset between the local clock and the received time: a local
                        // 10000 with a received 9930 gives 70.
                        long delay = Calendar.getInstance().getTimeInMillis() - time;
                        if (delay < 0) {
                            delay = -delay;
                        }
                        // With minDelay at 50, an offset of 70 sets the clock, while an offset of
                        // 30 is skipped and lowers minDelay to 30, so afterwards any offset over
                        // 30 sets it.
                        if (delay > minDelay) {
                            // The clock is set only when the time in seconds fits in a signed
                            // 32-bit int.
                            if (time / 1000 < Integer.MAX_VALUE) {
                                ((AlarmManager) mContext.get().getSystemService(Context.ALARM_SERVICE)).setTime(time);
                                LogZzq.d("ender", "setSysDate setTime:" + time);
                            }
                            Settings.System.putInt(mContext.get().getContentResolver(), Settings.Global.AUTO_TIME, 1);
                        } else {
                            LogZzq.d("ender", "setSysDate not setTime:" + time);
                            minDelay = delay;
                        }
                        if (lastTime > 0) {
                            // A jump of more than 5000 ms in either direction from the previous
                            // sample resets minDelay to 50.
                            if ((time - lastTime) > 5000 || (lastTime - time) > 5000) {
                                count = 0;
                                minDelay = 50;
                            } else count++;
                        } else {
                            count++;
                        }
                        lastTime = time;
                    }
                });
                calibratClient.start();
            }
        }
    }

    /**
     * 停止服务
     */
    public void stop() {
        // stops the role that start() began, from the config it ran with
        if (configBean.isIs_server()) {
            if (calibratServer != null) calibratServer.stop();
        } else {
            if (calibratClient != null) calibratClient.stop();
        }
    }

    @Override
    public void onChange(ConfigBean bean) {
        // Only the server and enable flags are compared, so changes to other fields such as
        // autotime cause no restart.
        if (!equalConfig(configBean, bean)) {
            // stop reads the old cached configBean to choose which role to halt, and only then
            // does start reload the new config.
            stop();
            start();
        }
    }

    public boolean equalConfig(ConfigBean configBean1, ConfigBean configBean2) {
        return configBean1.isIs_server() == configBean2.isIs_server() &&
                configBean1.isLocal_calibrate_enable() == configBean2.isLocal_calibrate_enable();
    }

}
