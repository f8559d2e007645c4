/*
 * Static logging facade that sends each message to Log4.logToFile, to logcat, or to both, based on
 * the toFile and toTerminal flags. A message passes only when the minimum level in leve is at or
 * below the message's log4j level value. File output is skipped until Log4.configMoreLog4 assigns
 * logToFile, so early calls go only to logcat, and only if it is on.
 */
package com.solratro.zzqlog.log;

import android.util.Log;

import org.apache.log4j.Level;

public class LogZzq {
    /**
     * Also used as the file name and logger name in Log4.configMoreLog4.
     */
    public static final String logFileName = "stupid_log";
    public static boolean toFile = true;
    /**
     * Defaults send output to the file only, not to logcat.
     */
    public static boolean toTerminal = false;
    /**
     * Threshold as a log4j integer: WARN_INT (30000) lets w, e and f through but drops d (10000)
     * and i (20000).
     */
    private static int leve = Level.ALL_INT;


    /**
     * Updates the threshold used for both outputs and mirrors it on the file logger once that
     * logger exists; if configMoreLog4 runs later and resets the logger to ALL, the leve checks
     * below still filter.
     */
    public static void setLeve(Level leve) {
        LogZzq.leve = leve.toInt();
        if (Log4.logToFile != null)//初始化完成之前，logToFile还未赋值。
            Log4.logToFile.setLevel(leve);
    }


    public static void d(String TAG, String msg) {
        // Each method checks the file logger for null, so calling it before configuration does not
        // throw.
        if (toFile && Log4.logToFile != null && leve <= Level.DEBUG_INT) Log4.logToFile.d(TAG, msg);
        if (toTerminal && leve <= Level.DEBUG_INT) Log.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        if (toFile && Log4.logToFile != null && leve <= Level.INFO_INT) Log4.logToFile.i(TAG, msg);
        if (toTerminal && leve <= Level.INFO_INT) Log.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (toFile && Log4.logToFile != null && leve <= Level.WARN_INT) Log4.logToFile.w(TAG, msg);
        if (toTerminal && leve <= Level.WARN_INT) Log.w(TAG, msg);
    }


    public static void e(String TAG, String msg) {
        if (toFile && Log4.logToFile != null && leve <= Level.ERROR_INT) Log4.logToFile.e(TAG, msg);
        if (toTerminal && leve <= Level.ERROR_INT) Log.e(TAG, msg);
    }

    public static void e(final String TAG, final Throwable tr) {
        if (toFile && Log4.logToFile != null && leve <= Level.ERROR_INT) Log4.logToFile.e(TAG, tr);
        if (toTerminal && leve <= Level.ERROR_INT) Log.e(TAG, tr.getMessage(), tr);
    }

    public static void e(String TAG, String msg, final Throwable tr) {
        if (toFile && Log4.logToFile != null && leve <= Level.ERROR_INT) Log4.logToFile.e(TAG, msg, tr);
        if (toTerminal && leve <= Level.ERROR_INT) Log.e(TAG, msg, tr);
    }


    public static void f(String TAG, final Object msg) {
        if (toFile && Log4.logToFile != null && leve <= Level.FATAL_INT) Log4.logToFile.f(TAG, msg);
        // Fatal maps to Log.wtf on logcat, which takes a string, so the object is converted with
        // toString.
        if (toTerminal && leve <= Level.FATAL_INT) Log.wtf(TAG, msg.toString());
    }

    public static void f(String TAG, final Throwable tr) {
        if (toFile && Log4.logToFile != null && leve <= Level.FATAL_INT) Log4.logToFile.f(TAG, tr);
        if (toTerminal && leve <= Level.FATAL_INT) Log.wtf(TAG, tr);

    }

    /**
     * Returns null when file output is off or not yet configured; the level threshold is not
     * applied here.
     */
    public static String getStackTraceString(Throwable tr) {
        if (toFile && Log4.logToFile != null) return Log4.logToFile.getStackTraceString(tr);
        return null;
    }

}
