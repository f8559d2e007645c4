package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void startsThroughTheManifestsApplicationAndLauncherIntoMainActivity() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD).launch();
        host.run(300);
        MainActivity main = host.activity(MainActivity.class);
        assertNotNull("MainActivity2 opens MainActivity", main);
        assertTrue(main.findViewById(R.id.layout_progame2) instanceof FrameLayout);
        assertEquals(View.GONE, main.findViewById(R.id.from_web_program).getVisibility());
        host.stop();
    }
}
