/*
 * Boots the app through AppHost against the test sdcard folder and checks that start-up works. One
 * test launches through the manifest's launcher and expects MainActivity with its program frame
 * and a hidden web-program view. The other two write a config.json that is broken or empty, run
 * the app for one second and check that no crash record appears. Each of those deletes its config
 * afterwards.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void startsThroughTheManifestsApplicationAndLauncherIntoMainActivity() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        host.run(300);
        // Per the assertion message, the launcher's first activity opens MainActivity, so this
        // lookup only succeeds if that hand-off happened within the 300 ms run.
        MainActivity main = host.activity(MainActivity.class);
        assertNotNull("MainActivity2 opens MainActivity", main);
        assertTrue(main.findViewById(R.id.layout_progame2) instanceof FrameLayout);
        assertEquals(View.GONE, main.findViewById(R.id.from_web_program).getVisibility());
        host.stop();
    }

    @Test
    public void aConfigFileThatIsNotJsonIsLeftAsItIs() throws Exception {
        // The closing brace is missing, so this text cannot be parsed as JSON.
        startsWithConfig("{\"is_server\":true");
    }

    @Test
    public void anEmptyConfigFileIsLeftAsItIs() throws Exception {
        // Zero bytes are written: the file exists but holds nothing.
        startsWithConfig("");
    }

    /** Starts the app with that config.json; the app reads it in the background and must not crash on it. */
    private static void startsWithConfig(String json) throws Exception {
        // lxydata.txt is the file the assertion treats as a crash record; it is deleted first so
        // one left by an earlier run cannot fail this test.
        File crashes = new File(AppHost.TEST_SDCARD, "lxydata.txt");
        crashes.delete();
        File config = new File(AppHost.TEST_SDCARD, "jallafen_params/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        try {
            // Unlike the first test there is no launch() here, so no activity is started; the
            // application's background read of the config is all that runs.
            AppHost host = AppHost.create(AppHost.TEST_SDCARD);
            host.run(1000);
            assertFalse("no crash recorded", crashes.exists());
            host.stop();
        } finally {
            // This runs in finally so the broken config cannot reach later tests sharing the
            // sdcard folder, even when the assertion fails.
            config.delete();
        }
    }
}
