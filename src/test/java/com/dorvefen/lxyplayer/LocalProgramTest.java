/*
 * Writes programs to the test storage, launches MainActivity through AppHost and checks what
 * LedFragment shows. It covers element placement, the switch between programs after each
 * ProgramDuration, a second screen placed at its ScreenX, the reload and download broadcasts, and
 * the file-list and image-text list threads run on their own. writeProgram replaces the program
 * folder before launch. find and pictures walk the view tree and accept only views that are laid
 * out and have content. element builds an ElementBean by parsing a minimal XML tree with
 * XmlStreamUtils.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorvefen.lxyplayer.threadTask.BaseTask;
import com.dorvefen.lxyplayer.threadTask.PlayElementListThread;
import com.dorvefen.lxyplayer.threadTask.PlayListThread;
import com.dorvefen.lxyplayer.threadTask.PlayTextImageListThread;
import com.dorvefen.lxyplayer.threadTask.fileTask.ShowElementSubShowFileListThread;
import com.dorvefen.lxyplayer.tools.XmlStreamUtils;
import com.dorvefen.lxyplayer.views.DigitalTimeView;
import com.dorvefen.lxyplayer.views.entity.ElementBean;
import com.dorvefen.lxyplayer.views.entity.MoreProgramXmlBean;
import com.dorvefen.lxyplayer.views.utils.DataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A local program, <sdcard>/lisnsn_ky/jallafen.lsn, as MainActivity loads it into LedFragment, and its elements' play lists. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LocalProgramTest {
    /**
     * One 320x240 screen with two programs in a day schedule. Program 1 (2 s) holds a type 47
     * picture element at 10,20 sized 100x80 and a type 4 element with one video. Program 2 (3 s)
     * holds a type 24 clock that shows hour, minute and second.
     */
    private static final String LSN = "<Screens><ScreenID>1</ScreenID><Version>1</Version><Screen><ScreenID>1</ScreenID>"
            + "<ScreenWidth>320</ScreenWidth><ScreenHeight>240</ScreenHeight><Programs><Schedules><SchedulesType>day</SchedulesType>"
            + "<Program><ProgramID>1</ProgramID><ProgramDuration>2</ProgramDuration><Element><ElementType>47</ElementType>"
            + "<ElementX>10</ElementX><ElementY>20</ElementY><ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight>"
            + "<ElementSub><ElementText>picture.png</ElementText><BgPicture><BgColor>#000000</BgColor></BgPicture></ElementSub>"
            + "</Element><Element><ElementType>4</ElementType><ElementExistVedio>1</ElementExistVedio><ElementY>120</ElementY>"
            + "<ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight><ElementSub><FileSource><FileName>video.mp4</FileName>"
            + "</FileSource></ElementSub></Element></Program>"
            + "<Program><ProgramID>2</ProgramID><ProgramDuration>3</ProgramDuration><Element><ElementType>24</ElementType>"
            + "<ClockType>1</ClockType><ElementX>0</ElementX><ElementY>100</ElementY><ElementWidth>300</ElementWidth>"
            + "<ElementHeight>40</ElementHeight><ElementTimeZone>(UTC+08:00)</ElementTimeZone><IsHour>1</IsHour><IsMin>1</IsMin>"
            + "<IsSec>1</IsSec><TxtFrontColor>#FFFFFF</TxtFrontColor><TxtFrontSize>12</TxtFrontSize>"
            + "<BgPicture><BgColor>#000000</BgColor></BgPicture></Element></Program>"
            + "</Schedules></Programs></Screen></Screens>";

    @Test
    @SuppressWarnings("unchecked")
    public void twoProgramsShowInTurnEachForItsDuration() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        // Written before launch, so MainActivity reads this program at start-up.
        writeProgram(LSN);
        // Gives the video a 1000 ms duration in the shadow retriever, under the path built from
        // ConstData.PROGRAME_BOX_FILE.
        ShadowMediaMetadataRetriever.addMetadata(ConstData.PROGRAME_BOX_FILE + "video.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        host.launch();
        MainActivity main = host.activity(MainActivity.class);

        // program 1: the picture from the program folder, at its ElementX/Y/Width/Height, and a video
        assertTrue("program 1", host.runUntil(15000, () -> find(main, ImageView.class) != null));
        // aloneVideoPlayer is private; its first player is kept so that its state can be checked
        // after program 1 has been replaced.
        Field players = LedFragment.class.getDeclaredField("aloneVideoPlayer");
        players.setAccessible(true);
        MediaPlayer video = ((List<MediaPlayer>) players.get(main.mFragment)).get(0);
        ImageView picture = find(main, ImageView.class);
        // getX and getY hold ElementX and ElementY, while the layout params hold ElementWidth and
        // ElementHeight.
        assertEquals(10, (int) picture.getX());
        assertEquals(20, (int) picture.getY());
        assertEquals(100, picture.getLayoutParams().width);
        assertEquals(80, picture.getLayoutParams().height);

        // program 2 after ProgramDuration 2 s: a digital clock (6-argument constructor) that ticks
        assertTrue("program 2", host.runUntil(5000, () -> find(main, DigitalTimeView.class) != null));
        // The moment program 2 appeared, used below to measure how long it lasted.
        long shown = SystemClock.uptimeMillis();
        // Leaving program 1 must release its player; END is the shadow's state after release.
        assertEquals("program 1's video player is released", ShadowMediaPlayer.State.END, shadowOf(video).getState());
        TextView time = find(main, DigitalTimeView.class).findViewById(R.id.time_view);
        String first = time.getText().toString();
        // With seconds shown, the text changes within about a second, and 2.5 s leaves a margin.
        assertTrue("the clock advances", host.runUntil(2500, () -> !time.getText().toString().equals(first)));
        assertNotEquals("", time.getText().toString().trim());

        // back to program 1 after ProgramDuration 3 s
        assertTrue("program 1 again", host.runUntil(5000, () -> find(main, ImageView.class) != null));
        long after = SystemClock.uptimeMillis() - shown;
        // ProgramDuration 3 means 3000 ms; the window from 2900 to 4500 ms allows for the polling
        // and the time the wait took to notice the change.
        assertTrue("program 2 lasted " + after + " ms", after >= 2900 && after < 4500);
        host.stop();
    }

    @Test
    public void eachScreenPlaysInItsOwnPlaceAndAReloadReplacesThem() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        // One screen template with ScreenID, ScreenX and ProgramID filled in; each screen is 160
        // wide, with its picture at 10,20 inside it.
        String screen = "<Screen><ScreenID>%d</ScreenID><ScreenX>%d</ScreenX><ScreenY>0</ScreenY><ScreenWidth>160</ScreenWidth>"
                + "<ScreenHeight>240</ScreenHeight><Programs><Schedules><SchedulesType>day</SchedulesType><Program><ProgramID>%d</ProgramID>"
                + "<ProgramDuration>30</ProgramDuration><Element><ElementType>47</ElementType><ElementX>10</ElementX><ElementY>20</ElementY>"
                + "<ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight><ElementSub><ElementText>picture.png</ElementText>"
                + "<BgPicture><BgColor>#000000</BgColor></BgPicture></ElementSub></Element></Program></Schedules></Programs></Screen>";
        // Screen 2 starts at x 160, so its picture sits at 160 + 10 = 170, 20 within the screens'
        // area.
        writeProgram("<Screens>" + String.format(screen, 1, 0, 1) + String.format(screen, 2, 160, 2) + "</Screens>");
        host.launch();
        MainActivity main = host.activity(MainActivity.class);
        assertTrue("both screens", host.runUntil(15000, () -> pictures(main).equals("10,20 170,20")));

        // show_box_program reloads the program; getting the same two positions afterwards shows
        // the old screens were replaced, because leftover screens would add more positions.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("show_box_program"));
        host.run(500);
        assertTrue("the reloaded screens only: " + pictures(main), host.runUntil(5000, () -> pictures(main).equals("10,20 170,20")));

        // a cloud program's download starts: every screen stops
        Intent download = new Intent(MainActivity.ACTION_TYPE_THREAD);
        // Status 1001 on this action is the download start: the fragments stay, but each one's
        // program layout is emptied.
        download.putExtra("status", 1001);
        LocalBroadcastManager.getInstance(main).sendBroadcast(download);
        host.run(100);
        assertEquals(2, main.screenFragments.size());
        for (LedFragment shown : main.screenFragments) {
            assertEquals(0, shown.layoutPrograme.getChildCount());
        }
        host.stop();
    }

    @Test
    public void aFileListMovesPastAVideoThatFailsStopsAVideoWithItsTaskAndKeepsItsEffectsOnTheNextPass() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        FrameLayout box = new FrameLayout(host.app);
        String sub = "<ElementSub><FileType>%d</FileType><FileSource><FileName>%s</FileName></FileSource><ElementSubDuration>2"
                + "</ElementSubDuration><ElementSubSpeed>%d</ElementSubSpeed><InEffectType>%d</InEffectType></ElementSub>";
        // One type 4 element with two files: a video (file type 103, speed 10, effect 2) and then
        // a picture (file type 101, speed 5, effect 14), each shown for 2 s.
        ElementBean element = element("<ElementType>4</ElementType><ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight>"
                + String.format(sub, 103, "video.mp4", 10, 2) + String.format(sub, 101, "picture.png", 5, 14));
        // Runs the file list directly into box, without MainActivity.
        ShowElementSubShowFileListThread list = new ShowElementSubShowFileListThread(host.app, element, box, false);
        list.startTask(false);
        host.run(50);
        // Each file is shown in its own layout, which is box's first child, with the media view
        // inside it.
        VideoView video = (VideoView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        // Delivers a playback error the way the VideoView's error listener would receive it; the
        // list should drop the video and move on.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.run(50);
        assertEquals("the failed video's layout is gone", 1, box.getChildCount());
        assertTrue("the picture follows", ((ViewGroup) box.getChildAt(0)).getChildAt(0) instanceof ImageView);

        // after the picture's 2 s the next pass starts with the video again, with the same effects
        assertTrue(host.runUntil(3000, () -> ((ViewGroup) box.getChildAt(0)).getChildAt(0) instanceof VideoView));
        // The second pass reuses the same tasks: the video keeps InEffectType 2 and reads its
        // speed 10 back as getAnimTime, and the picture keeps effect 14.
        assertEquals(2, list.tasks.get(0).getAnimType());
        assertEquals(10, list.tasks.get(0).getAnimTime());
        assertEquals(14, list.tasks.get(1).getAnimType());
        video = (VideoView) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        // Fires the prepared listener by hand; isPlaying then confirms the video started.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        // stopTask must stop the playing video and remove its layout from box.
        list.stopTask();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(0, box.getChildCount());
        host.stop();
    }

    @Test
    public void anImageTextListMovesPastAnItemWithoutPagesAndLeavesAMissingSlidePageEmpty() throws Exception {
        AppHost host = AppHost.create(AppHost.TEST_SDCARD);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a file that is not there decodes to null, as on a device
        FrameLayout box = new FrameLayout(host.app);
        List<DataBean> items = new ArrayList<>();
        items.add(item("program9/jallafen/page1.png", "program8/jallafen/text")); // its name is not its pages' folder: no pages
        items.add(item("program9/jallafen/missing.png", "program9/jallafen/text"));
        // Plays both items into box, one after the other.
        PlayElementListThread list = new PlayElementListThread(host.app, items, box,
                element("<ElementType>9</ElementType><ElementWidth>100</ElementWidth><ElementHeight>80</ElementHeight>"), 1, false);
        list.startTask(false);
        // The first item has no pages, so the first view added comes from the second item; its
        // page file is missing, so that page stays empty and the list does not fail.
        assertTrue("the second item's page", host.runUntil(2000, () -> box.getChildCount() > 0));
        host.run(100);
        list.stopTask();

        // lists made without tasks stop too
        new PlayListThread<BaseTask>(null, 0).stopTask();
        new PlayTextImageListThread(null, 1, false).stopTask();
        host.stop();
    }

    /**
     * Builds a list item whose pages come from the path pages and whose text name is name, shown
     * for play time "1" with a 100 ms effect.
     */
    private static DataBean item(String pages, String name) {
        DataBean item = new DataBean();
        item.setPathTxtImage(pages);
        item.setTxtName(name);
        item.setPlayTime("1");
        item.setAnimType(22); // slides in from the right
        item.setAnimTime(100);
        return item;
    }

    /**
     * Wraps the given element fields in the smallest Screens tree that parses into
     * MoreProgramXmlBean, then takes the first element of the first program.
     */
    private static ElementBean element(String fields) {
        return XmlStreamUtils.parseFromXml(MoreProgramXmlBean.class, "<Screens><Screen><Programs><Schedules><Program><Element>" + fields
                + "</Element></Program></Schedules></Programs></Screen></Screens>").getScreen().get(0).getPrograms().getSchedules()
                .getProgram().get(0).getElement().get(0);
    }

    private static void writeProgram(String lsn) throws Exception {
        File dir = new File(AppHost.TEST_SDCARD, "lisnsn_ky");
        // Deletes a previous test's files first, because Files.copy below throws if picture.png
        // already exists.
        File[] old = dir.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        dir.mkdirs();
        // Written as UTF-8 bytes, so the XML file is the same on every machine.
        Files.write(new File(dir, "jallafen.lsn").toPath(), lsn.getBytes(StandardCharsets.UTF_8));
        Files.copy(new File("src/test/resources/local-program/picture.png").toPath(), new File(dir, "picture.png").toPath());
    }

    /** The positions of the pictures shown in the screens' area, in screen order. */
    private static String pictures(MainActivity main) {
        // Positions are taken relative to the layout_progame2 area, so e.g. screen 2's picture
        // reads 170,20 wherever the area itself sits in the window.
        StringBuilder found = new StringBuilder();
        ViewGroup screens = main.findViewById(R.id.layout_progame2);
        int[] area = new int[2];
        screens.getLocationInWindow(area);
        // Only each screen's first shown picture counts, and positions are separated by single
        // spaces.
        for (int i = 0; i < screens.getChildCount(); i++) {
            ImageView picture = find(screens.getChildAt(i), ImageView.class);
            if (picture != null) {
                int[] at = new int[2];
                picture.getLocationInWindow(at);
                found.append(found.length() == 0 ? "" : " ").append(at[0] - area[0]).append(',').append(at[1] - area[1]);
            }
        }
        return found.toString();
    }

    /** The shown view of that class in the program area, or null. */
    private static <T extends View> T find(MainActivity main, Class<T> cls) {
        // Searches from layout_progame, the program area.
        return find(main.findViewById(R.id.layout_progame), cls);
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // A match must be laid out (width above zero), and an ImageView must also have a drawable,
        // so placeholders and views not yet measured are skipped.
        if (cls.isInstance(v) && v.getWidth() > 0 && (!(v instanceof ImageView) || ((ImageView) v).getDrawable() != null)) {
            return cls.cast(v);
        }
        // Depth-first over the children in order; the first match wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
