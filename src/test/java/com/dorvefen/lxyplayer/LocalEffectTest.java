package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.dorvefen.lxyplayer.anim.Anim;
import com.dorvefen.lxyplayer.anim.EnumItemEffect;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/** Enter effects: effect type n is EnumItemEffect.values()[n + 1], played by its Anim class or a view Animation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalEffectTest {

    @Test
    public void eachEffectTypeStartsItsEffectAndMinusOnePicksARandomOne() throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        for (EnumItemEffect e : EnumItemEffect.values()) {
            if (e == EnumItemEffect.suiji) {
                continue;
            }
            EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
            ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, e.ordinal() - 1);
            Anim anim = anim(layout);
            Animation animation = layout.getAnimation();
            String n = e.name();
            if (e == EnumItemEffect.wait) {
                assertTrue(n, anim == null && animation == null);
            } else if (n.startsWith("move_") || n.matches("r(360|180|90)_[lr]")) {
                Class<?> kind = n.startsWith("move_") ? TranslateAnimation.class : RotateAnimation.class;
                assertNull(n, anim);
                assertEquals(n, kind, animation.getClass());
                assertEquals(n, 1000, animation.getDuration());
            } else {
                String cls = n.startsWith("masaike_") ? "AnimQiPan" : n.startsWith("to") ? "AnimShape" : n;
                assertEquals(n, cls, anim.getClass().getSimpleName());
                assertEquals(n, 1000f, anim.getTotalPaintTime(), 0);
                anim.handleCanvas(canvas, 0.5f);
            }
        }

        EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
        ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 0, 2);
        assertEquals("no duration: the default", EnterAnimLayout.DEFAULT_ANIM_TIME, anim(layout).getTotalPaintTime(), 0);

        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
            ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, -1);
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
        assertDraws(EnumItemEffect.toSide_yuan, 50, 25, 1, 1);
        assertDraws(EnumItemEffect.toCenter_shizi, 1, 1, 50, 25);
    }

    private static void assertDraws(EnumItemEffect e, int x, int y, int hiddenX, int hiddenY) throws Exception {
        EnterAnimLayout layout = new EnterAnimLayout(RuntimeEnvironment.getApplication());
        ViewEffectAnimUtils.ramdomEffect(layout, 100, 50, 1000, e.ordinal() - 1);
        final Region clip = new Region(0, 0, 100, 50);
        anim(layout).handleCanvas(new Canvas() {
            @Override
            public boolean clipPath(Path path, Region.Op op) {
                Region shape = new Region();
                shape.setPath(path, new Region(0, 0, 100, 50));
                return clip.op(shape, op);
            }

            @Override
            public boolean clipPath(Path path) {
                return clipPath(path, Region.Op.INTERSECT);
            }
        }, 0.5f);
        assertTrue(e + " draws " + x + "," + y, clip.contains(x, y));
        assertFalse(e + " hides " + hiddenX + "," + hiddenY, clip.contains(hiddenX, hiddenY));
    }

    private static Anim anim(EnterAnimLayout layout) throws Exception {
        Field f = EnterAnimLayout.class.getDeclaredField("mAnim");
        f.setAccessible(true);
        return (Anim) f.get(layout);
    }
}
