package com.solratro.zzqlog.log;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Thin wrapper over a log4j Logger with Android-style d/i/w/e/f calls. Each line is written as
 * "tag: msg".
 */
public class Logger4 {
    private Logger logger;

    /**
     * The root logger, which LogConfigurator writes to lxyplayer-log4j.txt.
     */
    public Logger4() {
        logger = Logger.getRootLogger();
    }

    /**
     * A named logger: its own appenders, and the root file as well.
     */
    public Logger4(String name) {
        logger = Logger.getLogger(name);
    }

    public Logger4 addAppender(Appender appender) {
        logger.addAppender(appender);
        return this;
    }

    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    public void d(String tag, String msg) {
        logger.debug(tag + ": " + msg);
    }

    public void i(String tag, String msg) {
        logger.info(tag + ": " + msg);
    }

    public void w(String tag, String msg) {
        logger.warn(tag + ": " + msg);
    }

    public void e(String tag, String msg) {
        logger.error(tag + ": " + msg);
    }

    public void e(String tag, Throwable tr) {
        logger.error(tag + ": ", tr);
    }

    public void e(String tag, String msg, Throwable tr) {
        logger.error(tag + ": " + msg, tr);
    }

    public void f(String tag, Object msg) {
        logger.fatal(tag + ": " + msg);
    }

    public void f(String tag, Throwable tr) {
        logger.fatal(tag + ": ", tr);
    }

    public String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
