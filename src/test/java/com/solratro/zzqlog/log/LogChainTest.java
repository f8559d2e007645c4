/*
 * Robolectric tests that send error, debug and fatal messages through LogZzq, then read back the
 * files written under Log4.logPath. Each test calls AppHost.create(AppHost.TEST_SDCARD) before any
 * logging. A System.nanoTime() suffix makes each message unique, so text left in the files by
 * earlier runs cannot satisfy the checks.
 */
package com.solratro.zzqlog.log;

import static org.junit.Assert.assertTrue;

import com.dorvefen.lxyplayer.AppHost;

import org.apache.log4j.Level;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogChainTest {

    @Test
    public void logZzqWritesTheRollingLogAndTheRootFileUnderTheLogFolder() throws Exception {
        AppHost.create(AppHost.TEST_SDCARD);
        String line = "log chain " + System.nanoTime();
        LogZzq.e("LogChainTest", line);
        LogZzq.d("LogChainTest", "debug " + line);
        String rolling = new String(Files.readAllBytes(new File(Log4.logPath, LogZzq.logFileName).toPath()), StandardCharsets.UTF_8);
        assertTrue(rolling.contains("ERROR, LogChainTest: " + line));
        assertTrue(rolling.contains("DEBUG, LogChainTest: debug " + line));
        String root = new String(Files.readAllBytes(new File(Log4.logPath, "lxyplayer-log4j.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(root.contains(line));
    }

    @Test
    public void aFatalThrowableIsWrittenAtTheFatalLevel() throws Exception {
        AppHost.create(AppHost.TEST_SDCARD);
        String line = "fatal " + System.nanoTime();
        // The level is restored to ALL in finally, so a throwing call does not leave the shared
        // static level at FATAL for later tests.
        LogZzq.setLeve(Level.FATAL);
        try {
            LogZzq.f("LogChainTest", new IllegalStateException(line));
        } finally {
            LogZzq.setLeve(Level.ALL);
        }
        String rolling = new String(Files.readAllBytes(new File(Log4.logPath, LogZzq.logFileName).toPath()), StandardCharsets.UTF_8);
        // The expected text is the tag, then a line separator, then the exception's toString,
        // because f was given a Throwable instead of a message.
        assertTrue(rolling.contains("FATAL, LogChainTest: " + System.lineSeparator() + "java.lang.IllegalStateException: " + line));
    }
}
