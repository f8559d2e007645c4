/*
 * Runs ViewEffectAnimUtils.ramdomEffect on an EnterAnimLayout for each EnumItemEffect and checks
 * which kind of effect it sets up. The effect is either a view Animation, read through
 * getAnimation, or an Anim kept in the layout's private mAnim field and read by reflection. A
 * second test renders one frame at half progress onto a Canvas that records its clips into a
 * Region, to find which points an effect draws. The last test covers the AudioUtils volume,
 * ViewUnits video placement and ZipTools archiving of a log folder.
 */
package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.dorvefen.lxyplayer.anim.Anim;
import com.dorvefen.lxyplayer.anim.EnumItemEffect;
import com.dorvefen.lxyplayer.tools.AudioUtils;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.tools.ViewUnits;
import com.dorvefen.lxyplayer.tools.ZipTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Enter effects: effect type n is EnumItemEffect.values()[n + 1], played by its Anim class or a view Animation;
 * and the player's tools (volume, video view, log zip).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalEffectTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards; the video file
     * and the log tree are created there.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void eachEffectTypeStartsItsEffectAndMinusOnePicksARandomOne() throws Exception {
        // A real 100x50 bitmap canvas, so handleCanvas has a surface to draw its midway frame on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        for (EnumItemEffect e : EnumItemEffect.values()) {
            if (e == EnumItemEffect.suiji) {
                continue;
            }
            EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
            // ordinal - 1 is the effect type; e.g. ordinal 3 is type 2.
            ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, e.ordinal() - 1);
            Anim anim = anim(layout);
            Animation animation = layout.getAnimation();
            String n = e.name();
            // wait installs nothing: neither an Anim nor a view Animation.
            if (e == EnumItemEffect.wait) {
                assertTrue(n, anim == null && animation == null);
            } else if (n.startsWith("move_") || n.matches("r(360|180|90)_[lr]")) {
                Class<?> kind = n.startsWith("move_") ? TranslateAnimation.class : RotateAnimation.class;
                assertNull(n, anim);
                assertEquals(n, kind, animation.getClass());
                assertEquals(n, 1000, animation.getDuration());
            } else {
                // The expected Anim class by name: every masaike_ variant uses AnimQiPan, every
                // name starting with "to" uses AnimShape, and any other effect has a class named
                // exactly like its constant.
                String cls = n.startsWith("masaike_") ? "AnimQiPan" : n.startsWith("to") ? "AnimShape" : n;
                assertEquals(n, cls, anim.getClass().getSimpleName());
                assertEquals(n, 1000f, anim.getTotalPaintTime(), 0);
                anim.handleCanvas(canvas, 0.5f);
                // These four effects also set a scaling view Animation besides the Anim, which is
                // why animation is used below.
                if (n.matches("bianda_[lr][ud]")) {
                    // the layout grows about its corner: l left, r right, u top, d bottom
                    float[] corner = {n.charAt(7) == 'l' ? 0 : 100, n.charAt(8) == 'u' ? 0 : 50};
                    // Characters 7 and 8 of e.g. "bianda_ru" are 'r' and 'u', which gives the
                    // corner (100, 0).
                    float[] mapped = corner.clone();
                    Transformation t = new Transformation();
                    // Sizes the animation for a 100x50 view in a 100x50 parent, so relative pivots
                    // resolve to pixels.
                    animation.initialize(100, 50, 100, 50);
                    animation.setStartTime(0);
                    // At 750 ms of 1000 the layout is partly scaled; the pivot corner is the one
                    // point that stays fixed, which mapPoints checks to within 0.01.
                    animation.getTransformation(750, t);
                    t.getMatrix().mapPoints(mapped);
                    assertArrayEquals(n, corner, mapped, 0.01f);
                }
            }
        }

        EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
        // A duration of 0 falls back to DEFAULT_ANIM_TIME; type 2 must be Anim-based, since
        // anim(layout) is read without a null check.
        ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 0, 2);
        assertEquals("no duration: the default", EnterAnimLayout.DEFAULT_ANIM_TIME, anim(layout).getTotalPaintTime(), 0);

        Set<String> picked = new HashSet<>();
        // Forty random picks are collected by class name, so all masaike_ variants count as one;
        // more than five distinct classes shows that -1 varies its choice.
        for (int i = 0; i < 40; i++) {
            layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
            ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, -1);
            // Either kind counts: the Anim if one was set, otherwise the view Animation.
            Object effect = anim(layout) != null ? anim(layout) : layout.getAnimation();
            assertTrue("-1 always starts an effect", effect != null);
            picked.add(effect.getClass().getSimpleName());
        }
        assertTrue("random: " + picked, picked.size() > 5);
    }

    @Test
    public void midwayTheMosaicFillsHalfOfEachCellAndTheShapesGrowFromOrShrinkToTheCentre() throws Exception {
        // a 100x50 element: (x, y) that the frame draws, then one that it hides
        assertDraws(EnumItemEffect.masaike_0, 2, 2, 12, 2);
        // toSide shapes grow out from the centre, so (50, 25) is drawn while a corner is not yet;
        // toCenter shrinks towards the centre, the reverse.
        assertDraws(EnumItemEffect.toSide_yuan, 50, 25, 1, 1);
        assertDraws(EnumItemEffect.toCenter_shizi, 1, 1, 50, 25);
        assertDraws(EnumItemEffect.bianda_0, 50, 25, 1, 1);
        // closing: the top and bottom bands, not the middle; the page turn: the corners
        assertDraws(EnumItemEffect.bihe_ud, 50, 2, 50, 25);
        assertDraws(EnumItemEffect.fanye, 1, 1, 50, 25);
    }

    /**
     * Sets effect e on a 100x50 layout for 1000 ms, renders its frame at progress 0.5, then
     * asserts that (x, y) lies inside the resulting clip and (hiddenX, hiddenY) does not.
     */
    private static void assertDraws(EnumItemEffect e, int x, int y, int hiddenX, int hiddenY) throws Exception {
        EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
        ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, e.ordinal() - 1);
        // Starts as the whole element; each clip call the Anim makes is combined into it with its
        // own Region.Op, so what is left is the drawn area.
        final Region clip = new Region(0, 0, 100, 50);
        anim(layout).handleCanvas(new Canvas() {
            @Override
            public boolean clipPath(Path path, Region.Op op) {
                Region shape = new Region();
                // Region.setPath needs a bounding region; using the element's bounds keeps the
                // shape within 100x50.
                shape.setPath(path, new Region(0, 0, 100, 50));
                return clip.op(shape, op);
            }

            @Override
            public boolean clipPath(Path path) {
                return clipPath(path, Region.Op.INTERSECT);
            }

            @Override
            public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
                // Float edges are cut down to whole pixels before combining.
                return clip.op(new Rect((int) left, (int) top, (int) right, (int) bottom), op);
            }
        }, 0.5f);
        assertTrue(e + " draws " + x + "," + y, clip.contains(x, y));
        assertFalse(e + " hides " + hiddenX + "," + hiddenY, clip.contains(hiddenX, hiddenY));
    }

    @Test
    public void playerToolsSetTheVolumePlayTheGivenVideoAndZipSubfolders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow audio service keeps the value that was set, so the round trip returns 7.
        AudioUtils.setSystemVolume(app, 7);
        assertEquals(7, AudioUtils.getSystemVolume(app));

        File video = tmp.newFile("clip.mp4");
        // ShadowMediaPlayer prepares only data sources it has media info for; this registers the
        // empty file with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(video.getPath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FrameLayout layout = new FrameLayout(app);
        ViewUnits.MediaPlayerUnit(app, layout, video.getPath(), 100, 50, 0, 0);
        assertEquals("the video's surface is added", 1, layout.getChildCount());

        // a log folder whose subfolders hold files of the same name
        File logs = tmp.newFolder("logs");
        // log.txt exists at the top and in both day1 and day2, so the archive has to keep relative
        // paths for the three entries to stay distinct.
        Files.write(new File(logs, "log.txt").toPath(), "top".getBytes());
        for (String day : new String[]{"day1", "day2"}) {
            new File(logs, day).mkdir();
            Files.write(new File(logs, day + "/log.txt").toPath(), day.getBytes());
        }
        List<String> results = new ArrayList<>();
        ZipTools.ZipCallback callback = new ZipTools.ZipCallback() {
            @Override
            public void onSuccess(String path) {
                results.add("success");
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        File zip = new File(tmp.getRoot(), "Log.zip");
        // ZipFolder reports through the callback, and exactly one onSuccess is expected for this
        // run.
        new ZipTools().ZipFolder(logs.getPath(), zip.getPath(), callback);
        assertEquals(Arrays.asList("success"), results);
        // A TreeSet sorts the entry names, so the comparison does not depend on the order in which
        // files are listed.
        Set<String> entries = new TreeSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                entries.add(e.getName());
            }
        }
        assertEquals("[day1/log.txt, day2/log.txt, log.txt]", entries.toString());

        results.clear();
        // A source folder that does not exist must report onError and no onSuccess.
        new ZipTools().ZipFolder(new File(logs, "missing").getPath(), zip.getPath(), callback);
        assertEquals("a failed archive is no success", Arrays.asList("error"), results);
    }

    /**
     * Reads the private mAnim field by reflection; the result is null when the effect set up no
     * Anim.
     */
    private static Anim anim(EnterAnimLayout layout) throws Exception {
        Field f = EnterAnimLayout.class.getDeclaredField("mAnim");
        f.setAccessible(true);
        return (Anim) f.get(layout);
    }
}
