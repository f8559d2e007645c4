package com.dorvefen.lxyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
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
            } else if (n.startsWith("move_") || n.startsWith("masaike_") || n.matches("r(360|180|90)_[lr]") || n.startsWith("to")) {
                Class<?> kind = n.startsWith("move_") ? TranslateAnimation.class : n.startsWith("masaike_") ? AlphaAnimation.class
                        : n.startsWith("r") ? RotateAnimation.class : ScaleAnimation.class;
                assertNull(n, anim);
                assertEquals(n, kind, animation.getClass());
                assertEquals(n, 1000, animation.getDuration());
            } else {
                assertEquals(n, e.name(), anim.getClass().getSimpleName());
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

    private static Anim anim(EnterAnimLayout layout) throws Exception {
        Field f = EnterAnimLayout.class.getDeclaredField("mAnim");
        f.setAccessible(true);
        return (Anim) f.get(layout);
    }
}
