/*
 * Sets up log4j file logging under the app's log directory. config must run first, because it
 * stores the application and logPath and configures the package logger to write a rolling file.
 * configMoreLog4 then builds three Logger4 instances, and two of them get their own rolling file
 * appenders from appender(), which builds file names from logPath. LogZzq writes through
 * logToFile.
 */
package com.solratro.zzqlog.log;

import android.app.Application;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

public class Log4 {
    public static Logger4 logger;
    public static Logger4 logToFile;
    public static Logger4 logger2;
    /**
     * Set by config; appender and configMoreLog4 depend on it being set first.
     */
    public static String logPath;
    public static Application application;

    public static void config(Application application) {
        Log4.application = application;
        String packageName = application.getPackageName();
        logPath = PathUtil.getAppLogPath(application);

        String logFilePath = PathUtil.getAppLogPath(application);
        Log.i("path", logFilePath);

        final LogConfigurator logConfigurator = new LogConfigurator(logFilePath + "lxyplayer-log4j.txt");
        // ALL lets messages of every level from loggers under the package name through.
        logConfigurator.setLevel(packageName, Level.ALL);
        logConfigurator.setFilePattern("%d{yyyy:MM:dd HH:mm:ss} -%p, %m%n");
        // Rolling keeps 3 backups of up to 1024*1024*2 = 2,097,152 bytes each, so about 8 MiB in
        // all together with the live file.
        logConfigurator.setMaxBackupSize(3);
        logConfigurator.setMaxFileSize(1024 * 1024 * 2);
        logConfigurator.setImmediateFlush(true);
        logConfigurator.configure();
    }

    public static Appender appender(String logFileName) {
        PatternLayout patternLayout = new PatternLayout("%d{yyyy:MM:dd HH:mm:ss} -%p, %m%n");
        RollingFileAppender rollingFileAppender = null;
        try {
            rollingFileAppender = new RollingFileAppender(patternLayout, logPath + logFileName);
        } catch (IOException e) {
            // A failure to open the file is rethrown unchecked, so callers need no checked
            // exception handling.
            throw new RuntimeException("Exception configuring log system", e.getCause());
        }
        // Same retention as in config: 3 backups of up to 2 MiB each.
        rollingFileAppender.setMaxBackupIndex(3);
        rollingFileAppender.setMaximumFileSize(1024 * 1024 * 2);
        rollingFileAppender.setImmediateFlush(true);
        return rollingFileAppender;
    }

    public static void configMoreLog4() {
        logger = new Logger4();
        // Writes to the file named by LogZzq.logFileName in logPath, and LogZzq routes its file
        // output here.
        logToFile = new Logger4(LogZzq.logFileName).addAppender(appender(LogZzq.logFileName));
        // Starts at ALL; LogZzq.setLeve can lower what reaches this logger later.
        logToFile.setLevel(Level.toLevel(Level.ALL_INT));
        logger2 = new Logger4("logger2").addAppender(appender("logger2"));
    }
}
