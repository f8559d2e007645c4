/*
 * Exercises the player's own views under Robolectric, using a plain Application and the legacy
 * graphics mode. The ScrollTextView tests build the view through scroll(), which fixes the box,
 * font size and paint metrics so widths and row positions can be predicted. onDraw is then driven
 * with Frames canvases that record clears, text positions and bitmap blits. Other tests lay views
 * out with placeAt30And40 and compare their bounds, idle the main looper for clock and countdown
 * text, switch pages on two pager adapters, and save bitmaps through ImageLoaderUtil.
 */
package com.dorvefen.lxyplayer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.views.adapters.ImageViewPagerAdapter;
import com.dorvefen.lxyplayer.views.adapters.ImgAndTxtPagerAdapter;
import com.dorvefen.lxyplayer.views.entity.ElementBean;
import com.dorvefen.lxyplayer.views.utils.DataBean;
import com.dorvefen.lxyplayer.views.utils.ImageLoaderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The player's own views: scrolling text, digital clock, weather table, countdown, pagers, picture saving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LocalViewsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void scrollTextTakesEmptyTextAndPagesItInTime() throws Exception {
        // Even empty text yields one list entry, and that entry's name is empty.
        ScrollTextView v = scroll("");
        v.start(3, 0, 1000, false, 0);
        assertEquals(1, v.getList().size());
        assertEquals("", v.getList().get(0).getName());
        // For empty text, TxtTime returns the 1000 given to the constructor.
        assertEquals(1000, new TxtShowTime(ctx, "", 0, 0, 100, 40, 1000, 12).TxtTime(12, 100, 40));
        v.stop();
    }

    @Test
    public void wrappingPutsAGlyphWiderThanTheBoxOnALineOfItsOwn() throws Exception {
        // The paint from scroll() is replaced for the wrap itself. Scale 300 makes each glyph 300
        // px wide under the host's 1 px per character, which is wider than the 200 px box.
        // within() turns a wrap that never ends into a failure after 10 s.
        ScrollTextView v = scroll("x");
        TextPaint wide = new TextPaint();
        wide.setTextScaleX(300);
        assertEquals("A\nB", within(() -> v.autoSplitText2("AB", wide)));
        // "ab" in a box of width 0 is expected to take 2000, which is the 1000 given to the
        // constructor for each of two letters.
        assertEquals(2000L, (long) within(() -> new TxtShowTime(ctx, "ab", 0, 0, 0, 20, 1000, 12).TxtTime(12, 0, 20)));
    }

    @Test
    public void scrollTextStepsTimesAndFrameDelaysStayPositiveAndPerView() throws Exception {
        // At 10 px a character this 32-character text is 320 px wide, wider than the 200 px box,
        // so it has to scroll.
        ScrollTextView fast = scroll("a single line wider than the box");
        fast.start(3, 500, 0, true, 0);
        assertEquals(1, fast.getmMovePixel());
        // 32 * 10 * 5 = 1600: the text's 320 px width times 5.
        assertEquals(32 * 10 * 5, fast.getAllTime());

        ScrollTextView fits = scroll("short");
        fits.start(3, 2500, 4000, true, 0);
        // "short" is only 50 px wide and fits the box, so the total time is the 4000 given to
        // start.
        assertEquals(4000, fits.getAllTime());
        // The delay is read by reflection from the private field TimeAndSpeed: 5 for the fast
        // scroller here, and 3000 below for the paging view started with both times at zero.
        assertEquals(5, delay(fast));

        ScrollTextView pages = scroll("x");
        pages.start(5, 0, 0, false, 0);
        assertEquals(3000, delay(pages));
        // All three views are stopped so nothing they started runs on into later tests.
        for (ScrollTextView v : Arrays.asList(fast, fits, pages)) {
            v.stop();
        }
    }

    @Test
    public void scrollTextFramesClearTheBitmapSpaceTheRowsAndRestart() throws Exception {
        // bottom to top: each frame clears the bitmap, rows a font size (20) apart; stop then start draws again
        ScrollTextView rows = scroll("a\nb");
        // In mode 1 the rows "a" and "b" are drawn at y 59 and 79, 20 px apart (the font size).
        // The next frame moves both up by 1 px, to 58 and 78.
        rows.start(1, 0, 1000, false, 0);
        assertEquals(Arrays.asList("clear", "a@0.0,59.0", "b@0.0,79.0"), frame(rows));
        assertEquals(Arrays.asList("clear", "a@0.0,58.0", "b@0.0,78.0"), frame(rows));
        assertEquals(1, rows.canList.size());
        rows.stop();
        // A restart after stop must draw again: frame(v, screen) records "bitmap" only when a
        // live, non-recycled bitmap is blitted to the screen.
        rows.start(1, 0, 1000, false, 0);
        assertTrue(frame(rows, new Frames()).ops.contains("bitmap"));
        rows.stop();

        // single text, static and the four scroll directions: each frame clears the bitmap
        for (int mode = 0; mode <= 4; mode++) {
            ScrollTextView one = scroll("one");
            one.start(mode, 1000, 1000, true, 0);
            for (int i = 0; i < 2; i++) {
                List<String> ops = frame(one);
                assertEquals("mode " + mode + ": " + ops, 2, ops.size());
                assertEquals("mode " + mode + ": " + ops, "clear", ops.get(0));
            }
            one.stop();
        }

        // left to right: the text crosses the whole box before it enters again
        ScrollTextView l2r = scroll("one");
        // Speed 10000 moves the text quickly across 15 frames.
        l2r.start(4, 10000, 1000, true, 0);
        for (int i = 0; i < 15; i++) {
            frame(l2r, new Frames());
        }
        // Each frame gets a fresh screen Frames, but the text-bitmap Frames stays in canText, so
        // its maxX is the furthest right x of any drawText over all 15 frames.
        assertEquals(120f, ((Frames) l2r.canText).maxX, 0);
        l2r.stop();
    }

    @Test
    public void digitalClockShowsItsZoneFillsItsBoxAndInflatesFromXml() throws Exception {
        ElementBean bean = new ElementBean();
        // The zone is given as text in the "(UTC-05:00)New York" form; the check compares the
        // shown hour with the GMT-05:00 hour.
        bean.setElementTimeZone("(UTC-05:00)New York");
        bean.setIsHour(1);
        DigitalTimeView clock = new DigitalTimeView(ctx, bean, 100, 200, 2, "#FFFFFF");
        TextView time = clock.findViewById(R.id.time_view);
        // The expected hour is taken both before and after the wait, so an hour that rolls over
        // during the wait still passes.
        String before = hour("GMT-05:00");
        // Polls up to 100 times, 20 ms apart (about 2 s), idling the main looper each round until
        // text appears.
        for (int i = 0; i < 100 && time.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String shown = time.getText().toString().trim();
        assertTrue(shown, shown.equals(before) || shown.equals(hour("GMT-05:00")));
        clock.stop();

        // In a 200 x 100 box placed at (30, 40), the time view must fill its parent from (0, 0) to
        // (200, 100); bounds are relative to the parent.
        placeAt30And40(clock);
        assertEquals(new Rect(0, 0, 200, 100), bounds(time));

        // The inflation constructor is given null attributes, and onFinishInflate is called by
        // hand; the test passes if neither throws.
        new DigitalTimeView(ctx, (AttributeSet) null).onFinishInflate();
    }

    @Test
    public void weatherTableFindsEachRowAndFillsItsBox() {
        GroupTextView table = new GroupTextView(ctx, 100, 200);
        assertSame(table.groupWind, table.titleWind.getParent());
        assertSame(table.groupHumidity, table.titleHumidity.getParent());
        placeAt30And40(table);
        assertEquals(new Rect(0, 0, 200, 100), bounds(table.fatherView));
    }

    @Test
    public void countdownPastItsEndShowsTheElapsedTimeWhenMinusIsSet() {
        TimerTextView timer = new TimerTextView(ctx);
        // With zero-stop off the countdown keeps running past its end, and minus shows the elapsed
        // time with a leading "- ".
        timer.setZeroStop(false);
        timer.setMinus(true);
        // The end is 5 s in the past, so 5 seconds have elapsed. startsWith lets the check pass
        // whatever follows the seconds.
        timer.setStartDate(System.currentTimeMillis() - 5000);
        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timer.getText().toString(), timer.getText().toString().startsWith("- 0天0小时0分钟5秒"));
        timer.stopTimer();
    }

    @Test
    public void pagersWithTwoViewsKeepEachLivePageAttached() {
        // Only two views exist but pages up to 3 are visited, so pages share views. After every
        // jump, both views must still have the pager as their parent.
        List<View> views = Arrays.asList(new View(ctx), new View(ctx));
        for (PagerAdapter adapter : Arrays.asList(new ImageViewPagerAdapter(ctx, views, null),
                new ImgAndTxtPagerAdapter(ctx, views, null))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ViewPager pager = new ViewPager(activity);
            pager.setAdapter(adapter);
            activity.setContentView(pager);
            shadowOf(Looper.getMainLooper()).idle();
            for (int page : new int[] {1, 2, 3, 2, 1, 0}) {
                pager.setCurrentItem(page, false);
                assertSame("page " + page, pager, views.get(0).getParent());
                assertSame("page " + page, pager, views.get(1).getParent());
            }
            // The adapter is detached before the next adapter reuses the same two views.
            pager.setAdapter(null);
        }
    }

    @Test
    public void savedPictureMakesItsFoldersAndAFileThatCannotBeOpenedGivesNull() {
        Bitmap bm = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // saveFile returns the path it wrote; the check shows the file and its folders were
        // created.
        String path = ImageLoaderUtil.saveFile(bm, "a.jpg");
        assertTrue(path, new File(path).isFile());
        // A folder named b.jpg now sits where the file would go, so saving b.jpg cannot open a
        // file and must return null.
        assertTrue(new File(new File(path).getParentFile(), "b.jpg").mkdir());
        assertNull(ImageLoaderUtil.saveFile(bm, "b.jpg"));
    }

    /** A text box of 200 x 40 at text size 20; the host's paint has no font metrics and measures 1 px a
     *  character, so this one has a line 20 px high and measures 10 px a character. */
    private ScrollTextView scroll(String text) {
        ScrollTextView v = new ScrollTextView(ctx, (AttributeSet) null);
        TextPaint paint = new TextPaint() {
            @Override
            public FontMetrics getFontMetrics() {
                FontMetrics fm = new FontMetrics();
                fm.ascent = -16;
                fm.descent = 4;
                return fm;
            }
        };
        // The host measures 1 px a character; scale 10 turns that into the 10 px a character used
        // in the width sums above.
        paint.setTextScaleX(10);
        v.setmPaint(paint);
        DataBean bean = new DataBean();
        bean.setTxtW(200);
        bean.setTxtH(40);
        bean.setTxtSize(20);
        // The DataBean gives the 200 x 40 box and font size 20 that the expected row positions
        // depend on.
        v.init(bean, text, 0);
        return v;
    }

    /** What one frame draws into the text bitmap. */
    private static List<String> frame(ScrollTextView v) {
        // The text-bitmap canvas is swapped for a Frames the first time and reused afterwards. Its
        // ops are cleared so the call returns only this frame's draws, while onDraw gets a
        // throwaway screen canvas.
        Frames bitmap = v.canText instanceof Frames ? (Frames) v.canText : new Frames();
        v.canText = bitmap;
        bitmap.ops.clear();
        v.onDraw(new Frames());
        return bitmap.ops;
    }

    /** What one frame draws on the screen. */
    private static Frames frame(ScrollTextView v, Frames screen) {
        // canText is only replaced when it is not already a Frames, so maxX keeps growing across
        // calls.
        if (!(v.canText instanceof Frames)) {
            v.canText = new Frames();
        }
        v.onDraw(screen);
        return screen;
    }

    private static int delay(ScrollTextView v) throws Exception {
        // This reads a private field by its exact name; renaming the field breaks the test.
        Field f = ScrollTextView.class.getDeclaredField("TimeAndSpeed");
        f.setAccessible(true);
        return f.getInt(v);
    }

    /** The result, or a failure when it takes more than 10 s. */
    private static <T> T within(Callable<T> work) throws Exception {
        // The worker is a daemon thread so a call that never returns cannot keep the JVM alive;
        // shutdownNow then interrupts it.
        ExecutorService one = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        try {
            // get throws TimeoutException after 10 s, which fails the test.
            return one.submit(work).get(10, TimeUnit.SECONDS);
        } finally {
            one.shutdownNow();
        }
    }

    private static String hour(String zone) {
        // The hour of day is formatted with two digits in the given zone, for example "07", to
        // match the clock's text.
        return String.format("%02d", Calendar.getInstance(TimeZone.getTimeZone(zone)).get(Calendar.HOUR_OF_DAY));
    }

    /** Lays the view out 200 x 100 at (30, 40) in a 400 x 300 frame. */
    private void placeAt30And40(View view) {
        FrameLayout root = new FrameLayout(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(200, 100);
        lp.leftMargin = 30;
        lp.topMargin = 40;
        root.addView(view, lp);
        // Exact 400 x 300 specs place the 200 x 100 view from (30, 40) to (230, 140) in the root.
        root.measure(exactly(400), exactly(300));
        root.layout(0, 0, 400, 300);
    }

    private static Rect bounds(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /** Records what is drawn: "clear", "text@x,y", and "bitmap" for a blit of a live bitmap. */
    static class Frames extends Canvas {
        /**
         * One list per canvas; frame() clears the bitmap canvas's list before each frame.
         */
        final List<String> ops = new ArrayList<>();
        /**
         * This stays negative infinity until the first drawText.
         */
        float maxX = Float.NEGATIVE_INFINITY;

        @Override
        public void drawColor(int color, PorterDuff.Mode mode) {
            ops.add("clear");
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            ops.add(text + "@" + x + "," + y);
            maxX = Math.max(maxX, x);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // A blit of a recycled bitmap is recorded as "recycled" so checks can tell it from a
            // live one.
            ops.add(bitmap.isRecycled() ? "recycled" : "bitmap");
        }
    }
}
