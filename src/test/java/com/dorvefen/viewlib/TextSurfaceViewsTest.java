package com.dorvefen.viewlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MyScrollTextView and MyDateTextView drawn on the host. The host's SurfaceView holder gives no
 * canvas, as a real one does once the surface is destroyed; SHOWN always gives one and keeps the
 * texts drawn on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextSurfaceViewsTest {
    private static final List<String> drawn = new CopyOnWriteArrayList<>();
    private static final SurfaceHolder SHOWN = new ShadowSurfaceView.FakeSurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            return new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawn.add(text);
                }
            };
        }
    };
    /** A layout's attributes without the text attribute. */
    private final AttributeSet noText = Robolectric.buildAttributeSet().build();

    @Before
    public void clear() {
        drawn.clear();
    }

    @Test
    public void aScrollViewFromALayoutWithoutTextAndWithoutASurfaceDrawsNothing() {
        new MyScrollTextView(RuntimeEnvironment.getApplication(), noText).drawConent();
        assertTrue(drawn.isEmpty());
    }

    @Test
    public void aDateViewFromALayoutWithoutTextDrawsNothingThenWrapsEvenAtWidthZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDateTextView view = new MyDateTextView(new ContextThemeWrapper(activity, android.R.style.Theme_Material), noText) {
            @Override
            public SurfaceHolder getHolder() {
                return SHOWN;
            }
        };
        activity.setContentView(view, new ViewGroup.LayoutParams(0, 40));
        shadowOf(Looper.getMainLooper()).idle();
        view.new DrawThread().run();
        assertTrue(drawn.isEmpty());
        view.setText("ab");
        view.new DrawThread().run();
        assertEquals(Arrays.asList("a", "b"), drawn);
    }

    @Test
    public void aScrollViewMadeInCodeKeepsScrollingWithoutSetTimes() throws Exception {
        MyScrollTextView view = shown(Robolectric.buildActivity(Activity.class).setup().get());
        view.setText("Hello scrolling world");
        view.setMode(1);
        view.surfaceChanged(SHOWN, 0, 100, 20);
        view.startShow();
        try {
            long end = System.currentTimeMillis() + 5000;
            while (drawn.size() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertTrue("frames: " + drawn.size(), drawn.size() >= 2);
        } finally {
            view.stopShow();
        }
    }

    @Test
    public void aMultiLinePageAsLongAsTheTextIsDrawnWhole() {
        MyScrollTextView view = shown(Robolectric.buildActivity(Activity.class).setup().get());
        view.setSingle(false);
        view.setMode(1);
        view.setTimes(1);
        view.setWaitingSecond(0);
        view.setText("abcd");
        // 3 wide: lines "ab" and "cd" (a char measures 1 here); 3 line heights: a page of 2 lines
        int line = view.getFontHeight(view.getTextSize()) + 1;
        view.surfaceChanged(SHOWN, 0, 3, 3 * line);
        view.drawConent();
        assertEquals(Arrays.asList("ab", "cd"), drawn.subList(0, 2));
    }

    @Test
    public void thePassEstimateCountsFramesAndPauses() {
        MyScrollTextView view = new MyScrollTextView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setText("abcdefghijklmnopqrst");
        view.setWaitingSecond(2);
        // width 0 (not measured yet): the text is split a char a line; mode 0 draws it once
        assertEquals(3000, view.getMillisEveryTime(0, 20));
        // mode 1, 20 chars through 10 px at 1 px a frame: 30 frames of 20 ms and 3 pauses of 2 s
        view.setMode(1);
        assertEquals(30 * 20 + 3 * 2000, view.getMillisEveryTime(10, 20));
        // multi-line, a view of one line height pages one line at a time: 3 lines, 3 pauses
        view.setSingle(false);
        assertEquals(3 * 2000, view.getMillisEveryTime(10, view.getFontHeight(view.getTextSize()) + 1));
    }

    private static MyScrollTextView shown(Context context) {
        return new MyScrollTextView(context) {
            @Override
            public SurfaceHolder getHolder() {
                return SHOWN;
            }
        };
    }
}
