package com.dorvefen.lxyplayer.synctime;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;

import com.solratro.zzqlog.log.LogZzq;

import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Gets the time over SNTP from the hosts below and sets the device clock, either through a root
 * shell or through AlarmManager and a broadcast.
 */
public class TimeCalibrateHelper {
    private final int NTP_TIME_OUT_MILLISECOND = 30 * 1000;//ms
    private final String LOG_TAG = TimeCalibrateHelper.class.getSimpleName();
    private boolean isStopCalibrate = false;
    private static final String ACITON_SET_TIME = "android.intent.action.lxy.SetTime";
    /**
     * Hosts are tried in array order, and the first one that answers is used for that pass.
     */
    private String[] ntpServerHost = new String[]{"ntp1.aliyun.com", "ntp2.aliyun.com",
            "ntp3.aliyun.com", "cn.pool.ntp.org", "dns1.synet.edu.cn",
            "news.neu.edu.cn", "dns.sjtu.edu.cn", "dns2.synet.edu.cn",
            "ntp.glnet.edu.cn", "ntp-sz.chl.la", "ntp.gwadar.cn", "cn.pool.ntp.org"};

    public boolean isStopCalibrate() {
        return isStopCalibrate;
    }

    public void setStopCalibrate(boolean stopCalibrate) {
        isStopCalibrate = stopCalibrate;
    }

    /**
     * 获取网络时间并校准本地系统时间
     */
    public void startCalibrateTime() {
        // Keeps making passes over the host list with no pause until isStopCalibrate is true. That
        // happens after a successful set or a call to stopCalibrateTime().
        new Thread() {
            @Override
            public void run() {
                while (!isStopCalibrate) {
                    for (int i = 0; i < ntpServerHost.length; i++) {
                        long ntpTime = getTimeFromNtpServer(ntpServerHost[i]);
                        if (ntpTime != -1) {
                            int count = 3;
                            // The body runs at most 3 times; setting count to 0 ends the loop
                            // after the first success.
                            while (count-- > 0) {
                                boolean set = setCurrentTimeMillis(ntpTime);
                                if (set) {
                                    isStopCalibrate = true;
                                    LogZzq.i(LOG_TAG, "set time successful");
                                    count = 0;
                                } else {
                                    LogZzq.i(LOG_TAG, "set time failure");
                                }
                            }
                            // Leaves the host loop after the first host that answered, even if
                            // every set failed; the outer loop then starts again from the first
                            // host.
                            break;
                        }
                    }
                }
            }
        }.start();
    }

    public OnSetTimeCallback callback;

    public void setCallback(OnSetTimeCallback callback) {
        this.callback = callback;
    }

    /**
     * Makes at most 3 passes over the host list. The callback fires after the loop whether or not
     * any host answered.
     */
    public void startCalibrateTime2(Context context) {
        // The thread holds only a weak reference, so it does not keep the Context alive while
        // waiting on the network.
        final WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);
        new Thread() {
            @Override
            public void run() {
                int count = 3;
                while (!isStopCalibrate && count-- > 0) {
                    for (int i = 0; i < ntpServerHost.length; i++) {
                        long ntpTime = getTimeFromNtpServer(ntpServerHost[i]);
                        if (ntpTime != -1) {
                            // Goes through the WeakReference overload, the AlarmManager path, not
                            // the broadcast path.
                            setCurrentTimeMillis2(contextWeakReference, ntpTime);
                            isStopCalibrate = true;
                            break;
                        }
                    }
                }

                if (callback != null) {
                    callback.onSetSuccess();
                }
            }
        }.start();
    }

    public interface OnSetTimeCallback {
        void onSetSuccess();
    }

    public void stopCalibrateTime() {
        isStopCalibrate = true;
    }

    /**
     * 从网络服务器中获取时间
     * @param host
     * @return
     */
    private long getTimeFromNtpServer(String host) {
        LogZzq.i(LOG_TAG, "get time from " + host);
        SntpClient client = new SntpClient();
        // Each host can block for up to 30 s on receive, plus name lookup time.
        if (client.requestTime(host, NTP_TIME_OUT_MILLISECOND)) {
            return client.getNtpTime();
        }

        // -1 marks failure for the callers' checks.
        return -1;
    }

    /**
     * 设置系统时间
     * @param timeMillis
     * @return
     */
    public boolean setCurrentTimeMillis(long timeMillis) {
        try {
            // Without root this returns false, and startCalibrateTime retries the set.
            if (!ShellUtils.checkRootPermission()) {
                return false;
            }

            //设置时区，防止相差8个时区
            TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
            // Changes the default zone for the whole process. The string below is therefore GMT+8
            // wall time, and every later default-zone use here, including long2String, sees GMT+8.
            TimeZone.setDefault(timeZone);

            /* 使用date命令设置系统时间 */
            Date date = new Date(timeMillis);
            // Gives an eight-digit day, a dot and a six-digit time, the shape passed to date -s.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd.HHmmss");
            String sDay = format.format(date);
            Process process = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("/system/bin/date -s " + sDay + "\n");
            os.writeBytes("clock -w\n");
            os.writeBytes("exit\n");
            os.flush();

            // True means the commands were written and flushed; the su process's result is not
            // read.
            return true;

        } catch (Exception e) {
            return false;
        }
    }


    public void setCurrentTimeMillis2(WeakReference<Context> contextWeakReference, long timeMillis) {
        setSysDate(contextWeakReference, timeMillis);
    }
    /**
     * 设置系统时间**/
    public static void setSysDate(WeakReference<Context> contextWeakReference, long time) {
        Context context = contextWeakReference.get();
        // The Context may have been collected during the network wait; then nothing is set.
        if (context == null) {
            return;
        }
        // Only sets the clock when the time in seconds is below 2147483647. AUTO_TIME below is
        // written either way.
        if (time / 1000 < Integer.MAX_VALUE) {
            AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarm.setTime(time);
            LogZzq.d("ender", "setSysDate setTime:" + time);
        }
        // Uses the Settings.Global.AUTO_TIME key name with Settings.System and stores 1.
        Settings.System.putInt(context.getContentResolver(),
                Settings.Global.AUTO_TIME, 1);
    }

    /**
     * Takes a plain Context. It formats the time and hands it over by broadcast instead of setting
     * the clock.
     */
    public void setCurrentTimeMillis2(Context context, long timeMillis) {
        LogZzq.d("ender", "time:" + timeMillis);
        String time = long2String(timeMillis);
        LogZzq.d("ender", "timeFormate:" + time);
        setSysDate(context, time);
    }

    /** long转String类型时间 **/
    public static String long2String(long timeStamp){
        // Formats in the default zone, which setCurrentTimeMillis may have switched to GMT+8.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(timeStamp));
    }

    public static void setSysDate(Context context, String time) {
        LogZzq.d("ender", "set time to system:" + time);
        // The extra "set_time_data" carries the time as "yyyy-MM-dd HH:mm:ss".
        Intent intent = new Intent(ACITON_SET_TIME);
        Bundle bundle = new Bundle();
        bundle.putString("set_time_data", time);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }



    /**
     * One-shot SNTP client. The getters hold meaningful values only after requestTime has returned
     * true.
     */
    public static class SntpClient {

        private static final String TAG = "SntpClient";

        private static final int NTP_PORT = 123;
        private static final int NTP_MODE_CLIENT = 3;
        private static final int NTP_VERSION = 3;

        // Number of seconds between Jan 1, 1900 and Jan 1, 1970
        // 70 years plus 17 leap days
        private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

        // system time computed from NTP server response
        private long mNtpTime;

        // value of SystemClock.elapsedRealtime() corresponding to mNtpTime
        private long mNtpTimeReference;

        // round trip time in milliseconds
        private long mRoundTripTime;

        // Total length of the NTP packet data
        private static final int NTP_PACKET_SIZE = 48;

        // NTP server responds index value
        private static final int ORIGINATE_TIME_OFFSET = 24;
        private static final int RECEIVE_TIME_OFFSET = 32;
        private static final int REFERENCE_TIME_OFFSET = 16;
        private static final int TRANSMIT_TIME_OFFSET = 40;

        /**
         * Sends an NTP request to the given host and processes the response.
         *
         * @param ntpHost host name of the server.
         * @param timeout network timeout in milliseconds.
         */
        public boolean requestTime(String ntpHost, int timeout) {
            DatagramSocket socket = null;
            try {
                socket = new DatagramSocket();
                socket.setSoTimeout(timeout);
                InetAddress address = InetAddress.getByName(ntpHost);
                // One buffer serves both the request and the response, so the reply overwrites the
                // bytes that were sent.
                byte[] buffer = new byte[NTP_PACKET_SIZE];
                DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

                // set mode = 3 (client) and version = 3
                // mode is in low 3 bits of first byte
                // version is in bits 3-5 of first byte
                buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION<<3);

                // get current time and write it to the request packet
                long requestTime = System.currentTimeMillis();
                // Elapsed time is measured on the monotonic clock, so a wall-clock change during
                // the exchange does not skew the response time or the round trip.
                long requestTicks = SystemClock.elapsedRealtime();
                writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);

                socket.send(request);

                // read the response
                DatagramPacket response = new DatagramPacket(buffer, buffer.length);
                socket.receive(response);
                long responseTicks = SystemClock.elapsedRealtime();
                long responseTime = requestTime + (responseTicks - requestTicks);

                // extract the results
                long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
                long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
                long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
                // Subtracts the server's hold time. For example, 120 ms between send and receive
                // with the server holding the packet 20 ms gives 100 ms.
                long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
                // receiveTime = originateTime + transit + skew
                // responseTime = transmitTime + transit - skew
                // clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2
                //             = ((originateTime + transit + skew - originateTime) +
                //                (transmitTime - (transmitTime + transit - skew)))/2
                //             = ((transit + skew) + (transmitTime - transmitTime - transit + skew))/2
                //             = (transit + skew - transit + skew)/2
                //             = (2 * skew)/2 = skew
                long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime))/2;

                // save our results - use the times on this side of the network latency
                // (response rather than request time)
                mNtpTime = responseTime + clockOffset;
                // Lets a caller extrapolate: now ≈ getNtpTime() + (elapsedRealtime() -
                // getNtpTimeReference()).
                mNtpTimeReference = responseTicks;
                mRoundTripTime = roundTripTime;
            } catch (Exception e) {
                // Unknown host, timeout or I/O error all return false and leave the previous
                // results unchanged.
                return false;
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
            return true;
        }

        /**
         * Returns the time computed from the NTP transaction.
         *
         * @return time value computed from NTP server response.
         */
        public long getNtpTime() {
            return mNtpTime;
        }

        /**
         * Returns the reference clock value (value of SystemClock.elapsedRealtime())
         * corresponding to the NTP time.
         *
         * @return reference clock corresponding to the NTP time.
         */
        public long getNtpTimeReference() {
            return mNtpTimeReference;
        }

        /**
         * Returns the round trip time of the NTP transaction
         *
         * @return round trip time in milliseconds.
         */
        public long getRoundTripTime() {
            return mRoundTripTime;
        }

        /**
         * Reads an unsigned 32 bit big endian number from the given offset in the buffer.
         */
        private long read32(byte[] buffer, int offset) {
            byte b0 = buffer[offset];
            byte b1 = buffer[offset+1];
            byte b2 = buffer[offset+2];
            byte b3 = buffer[offset+3];

            /* 因为byte是有符号类型，最高位为符号位。如果当前b0第7位为1，则byte值为负整数。
             * 直接转换为int型也就是负数，大于127的正整数转换后为负数必须得到对应的正整数值
             */
            int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
            int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
            int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
            int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

            // The value spans 0 to 2^32-1, which is why it is built in a long; for example, byte
            // 0xFF becomes 127 + 128 = 255.
            return ((long)i0 << 24) + ((long)i1 << 16) + ((long)i2 << 8) + (long)i3;
        }

        /**
         * Reads the NTP time stamp at the given offset in the buffer and returns
         * it as a system time (milliseconds since January 1, 1970).
         */
        private long readTimeStamp(byte[] buffer, int offset) {
            long seconds = read32(buffer, offset);
            long fraction = read32(buffer, offset + 4);

            // The NTP seconds count from 1900, so 2,208,988,800 is subtracted ((25550 + 17) days ×
            // 86400). The fraction is in units of 1/2^32 s, so 0x80000000 gives 500 ms.
            return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
        }

        /**
         * Writes system time (milliseconds since January 1, 1970)
         * as an NTP time stamp at the given offset in the buffer.
         */
        private void writeTimeStamp(byte[] buffer, int offset, long time) {
            long seconds = time/1000L;
            long milliseconds = time - seconds*1000L;
            seconds += OFFSET_1900_TO_1970;

            // write seconds in big endian format
            buffer[offset++] = (byte)(seconds >> 24);
            buffer[offset++] = (byte)(seconds >> 16);
            buffer[offset++] = (byte)(seconds >> 8);
            buffer[offset++] = (byte)(seconds >> 0);

            // Milliseconds become 1/2^32 s units; for example, 500 ms gives 0x80000000.
            long fraction = milliseconds * 0x100000000L / 1000L;
            // write fraction in big endian format
            buffer[offset++] = (byte)(fraction >> 24);
            buffer[offset++] = (byte)(fraction >> 16);
            buffer[offset++] = (byte)(fraction >> 8);
            // low order bits should be random data
            buffer[offset++] = (byte)(Math.random() * 255.0);
        }
    }
}
