/*
 * Starts a one-shot entrance effect on an EnterAnimLayout. An effect code is mapped to an
 * EnumItemEffect constant, and a random choice is resolved to a concrete effect. The layout's
 * previous effect is stopped and its size and duration are set. Then at most one of two mechanisms
 * runs: an Anim subclass built on the layout, or a standard view Animation started on the layout
 * itself. The one-argument overload defers all of this to the first layout pass when the size is
 * still unknown.
 */
package com.dorvefen.lxyplayer.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.anim.Anim;
import com.dorvefen.lxyplayer.anim.AnimQiPan;
import com.dorvefen.lxyplayer.anim.AnimShape;
import com.dorvefen.lxyplayer.anim.EnumItemEffect;
import com.dorvefen.lxyplayer.anim.baiye_h;
import com.dorvefen.lxyplayer.anim.baiye_v;
import com.dorvefen.lxyplayer.anim.bianda_0;
import com.dorvefen.lxyplayer.anim.bianda_ld;
import com.dorvefen.lxyplayer.anim.bianda_lu;
import com.dorvefen.lxyplayer.anim.bianda_rd;
import com.dorvefen.lxyplayer.anim.bianda_ru;
import com.dorvefen.lxyplayer.anim.bihe_lr;
import com.dorvefen.lxyplayer.anim.bihe_ud;
import com.dorvefen.lxyplayer.anim.duikai_lr;
import com.dorvefen.lxyplayer.anim.duikai_ud;
import com.dorvefen.lxyplayer.anim.fanye;
import com.dorvefen.lxyplayer.anim.fugai_d;
import com.dorvefen.lxyplayer.anim.fugai_l;
import com.dorvefen.lxyplayer.anim.fugai_ld_xie;
import com.dorvefen.lxyplayer.anim.fugai_ld_zhi;
import com.dorvefen.lxyplayer.anim.fugai_lu_xie;
import com.dorvefen.lxyplayer.anim.fugai_lu_zhi;
import com.dorvefen.lxyplayer.anim.fugai_r;
import com.dorvefen.lxyplayer.anim.fugai_rd_xie;
import com.dorvefen.lxyplayer.anim.fugai_rd_zhi;
import com.dorvefen.lxyplayer.anim.fugai_ru_xie;
import com.dorvefen.lxyplayer.anim.fugai_ru_zhi;
import com.dorvefen.lxyplayer.anim.fugai_u;
import com.dorvefen.lxyplayer.anim.jianbian;

import java.util.Random;

/**
 * 入场特效。特效编号 effectType 对应 EnumItemEffect.values()[effectType + 1],
 * 即 -1 随机, 0 等待(直接显示)。
 */
public class ViewEffectAnimUtils {

    /**
     * One static generator serves every random pick across all layouts.
     */
    private static final Random random = new Random();

    /**
     * 随机特效,宽高取布局自身的;布局还没测量时等布局完成再开始
     */
    public static void ramdomEffect(final EnterAnimLayout layout) {
        // An unmeasured layout reports 0, which would give the effect an empty area, so a zero
        // width or height defers the start.
        if (layout.getWidth() > 0 && layout.getHeight() > 0) {
            ramdomEffect(layout, layout.getWidth(), layout.getHeight(), EnterAnimLayout.DEFAULT_ANIM_TIME, -1);
        } else {
            layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing itself first makes the effect start only once; later layout passes,
                    // such as a resize, do not restart it.
                    layout.removeOnLayoutChangeListener(this);
                    // The size comes from the new bounds, e.g. left 0 and right 1920 give a width
                    // of 1920.
                    ramdomEffect(layout, right - left, bottom - top, EnterAnimLayout.DEFAULT_ANIM_TIME, -1);
                }
            });
        }
    }

    /**
     * @param w          特效区域宽
     * @param h          特效区域高
     * @param durationMs 特效时长(ms),不大于0时用默认时长
     * @param effectType 特效编号
     */
    public static void ramdomEffect(EnterAnimLayout layout, int w, int h, int durationMs, int effectType) {
        EnumItemEffect[] effects = EnumItemEffect.values();
        // The index is effectType + 1, so -1 maps to 0, 0 to 1 and 5 to 6; a code below -1 or past
        // the last constant throws ArrayIndexOutOfBoundsException.
        EnumItemEffect effect = effects[effectType + 1];
        // With N constants, nextInt(N - 2) yields 0..N-3, and adding 2 gives indices 2..N-1, so
        // the first two constants are never picked and the result is never suiji again.
        if (effect == EnumItemEffect.suiji) {
            //随机:跳过 suiji 和 wait
            effect = effects[2 + random.nextInt(effects.length - 2)];
        }
        // Callers can pass 0 to mean the default duration; negative values are treated the same
        // way.
        if (durationMs <= 0) {
            durationMs = EnterAnimLayout.DEFAULT_ANIM_TIME;
        }
        //停掉上一个特效
        layout.onStoopView();
        // The order is stop, then set size and duration, then build the new effect, so nothing
        // below is created before the layout has the new parameters.
        layout.setAnimParams(w, h, durationMs);

        // Each case fills at most one of these two slots, which decides which start path runs at
        // the end.
        Anim anim = null;
        Animation animation = null;
        switch (effect) {
            // Both slots stay null, so nothing is started and the layout is left as it is after
            // onStoopView.
            case wait:
                break;
            case fanye:
                anim = new fanye(layout);
                break;
            case fugai_l:
                anim = new fugai_l(layout);
                break;
            case fugai_r:
                anim = new fugai_r(layout);
                break;
            case fugai_u:
                anim = new fugai_u(layout);
                break;
            case fugai_d:
                anim = new fugai_d(layout);
                break;
            case fugai_lu_xie:
                anim = new fugai_lu_xie(layout);
                break;
            case fugai_ru_xie:
                anim = new fugai_ru_xie(layout);
                break;
            case fugai_ld_xie:
                anim = new fugai_ld_xie(layout);
                break;
            case fugai_rd_xie:
                anim = new fugai_rd_xie(layout);
                break;
            case fugai_lu_zhi:
                // This is the only Anim constructor here that also receives the duration.
                anim = new fugai_lu_zhi(layout, durationMs);
                break;
            case fugai_ru_zhi:
                anim = new fugai_ru_zhi(layout);
                break;
            case fugai_ld_zhi:
                anim = new fugai_ld_zhi(layout);
                break;
            case fugai_rd_zhi:
                anim = new fugai_rd_zhi(layout);
                break;
            case baiye_h:
                anim = new baiye_h(layout);
                break;
            case baiye_v:
                anim = new baiye_v(layout);
                break;
            case duikai_lr:
                anim = new duikai_lr(layout);
                break;
            case duikai_ud:
                anim = new duikai_ud(layout);
                break;
            case bihe_lr:
                anim = new bihe_lr(layout);
                break;
            case bihe_ud:
                anim = new bihe_ud(layout);
                break;
            case jianbian:
                anim = new jianbian(layout);
                break;
            case bianda_0:
                anim = new bianda_0(layout);
                break;
            case bianda_lu:
                anim = new bianda_lu(layout);
                break;
            case bianda_ru:
                anim = new bianda_ru(layout);
                break;
            case bianda_ld:
                anim = new bianda_ld(layout);
                break;
            case bianda_rd:
                anim = new bianda_rd(layout);
                break;
            //移动:从对面移入
            case move_u:
                // The offsets are fractions of the view's own size: move_u (0, 1) starts one full
                // height below and slides up; move_lu (1, 1) starts one width right and one height
                // down.
                animation = move(0, 1);
                break;
            case move_d:
                animation = move(0, -1);
                break;
            case move_l:
                animation = move(1, 0);
                break;
            case move_r:
                animation = move(-1, 0);
                break;
            case move_lu:
                animation = move(1, 1);
                break;
            case move_ru:
                animation = move(-1, 1);
                break;
            case move_ld:
                animation = move(1, -1);
                break;
            case move_rd:
                animation = move(-1, -1);
                break;
            //马赛克:棋盘格
            case masaike_0:
            case masaike_1:
            case masaike_2:
                // All three mosaic constants build the same AnimQiPan with only the layout, so
                // nothing here distinguishes them.
                anim = new AnimQiPan(layout);
                break;
            //旋转:左 = 逆时针
            case r360_l:
                // Android rotation is clockwise for positive degrees, so going from 360 to 0 turns
                // one full circle counterclockwise; r90_r starts at -90 and turns a quarter
                // clockwise.
                animation = rotate(360);
                break;
            case r360_r:
                animation = rotate(-360);
                break;
            case r180_l:
                animation = rotate(180);
                break;
            case r180_r:
                animation = rotate(-180);
                break;
            case r90_l:
                animation = rotate(90);
                break;
            case r90_r:
                animation = rotate(-90);
                break;
            //向边缘/向中心:形状从中心变大/缩小到中心
            case toSide_juxing:
            case toSide_linxing:
            case toSide_shizi:
            case toSide_yuan:
            case toCenter_juxing:
            case toCenter_linxing:
            case toCenter_shizi:
            case toCenter_yuan:
                // One class serves all eight shape effects, so it receives the constant to tell
                // them apart.
                anim = new AnimShape(layout, effect);
                break;
            // Any constant not listed above ends with both slots null and no effect.
            default:
                break;
        }
        // An Anim gets its duration through startAnimation, while a view Animation needs
        // setDuration before the layout starts it.
        if (anim != null) {
            anim.startAnimation(durationMs);
        }
        if (animation != null) {
            animation.setDuration(durationMs);
            layout.startAnimation(animation);
        }
    }

    /**
     * 从 (fromX, fromY) 倍自身宽高处移到原位
     */
    private static Animation move(float fromX, float fromY) {
        // Both end values are 0, so the view always finishes at its laid-out position.
        return new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, 0);
    }

    /**
     * 绕中心从 fromDegrees 转到 0
     */
    private static Animation rotate(float fromDegrees) {
        // The pivot at half of the view's own width and height is its center.
        return new RotateAnimation(fromDegrees, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }
}
