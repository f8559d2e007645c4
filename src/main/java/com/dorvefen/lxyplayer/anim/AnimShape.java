/*
 * Clips the canvas to a centred shape whose size follows progress, chosen by an EnumItemEffect
 * name. The name's prefix sets the direction and the text after the first '_' sets the shape; an
 * unknown shape, or a name without '_', falls through to the circle. Each frame rebuilds one
 * reused Path and clips with INTERSECT to keep the inside, or DIFFERENCE to keep the outside.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

/**
 * 向边缘(toSide_*):以中心为心的矩形、菱形、十字形或圆形从中心变大,直到盖住整个区域;
 * 向中心(toCenter_*):同一形状从盖住整个区域缩小到中心,显示的是形状之外的部分。
 */
public class AnimShape extends Anim {
	public AnimShape(EnterAnimLayout ll, EnumItemEffect effect) {
		super(ll);
		toCenter = effect.name().startsWith("toCenter");
		shape = effect.name().substring(effect.name().indexOf('_') + 1);
	}

	private final boolean toCenter;
	private final String shape;

	Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		// 形状大小:0 为一点,1 时正好盖住整个区域
		float s = toCenter ? 1 - inc : inc;
		float cx = w / 2;
		float cy = h / 2;
		path.reset();
		switch (shape) {
			case "juxing":
				path.addRect(cx - cx * s, cy - cy * s, cx + cx * s, cy + cy * s, Path.Direction.CW);
				break;
			case "linxing":
				// 顶点在 (cx±w*s, cy)、(cx, cy±h*s),s=1 时四条边正好过四个角
				path.moveTo(cx - w * s, cy);
				path.lineTo(cx, cy - h * s);
				path.lineTo(cx + w * s, cy);
				path.lineTo(cx, cy + h * s);
				path.close();
				break;
			case "shizi":
				// 横竖两条,各长是宽的两倍,s=1 时都盖住整个区域
				path.addRect(cx - w * s, cy - cy * s, cx + w * s, cy + cy * s, Path.Direction.CW);
				path.addRect(cx - cx * s, cy - h * s, cx + cx * s, cy + h * s, Path.Direction.CW);
				break;
			default:
				// 圆形:半径从 0 到中心到角的距离
				path.addCircle(cx, cy, (float) Math.hypot(cx, cy) * s, Path.Direction.CW);
				break;
		}
		canvas.clipPath(path, toCenter ? Region.Op.DIFFERENCE : Region.Op.INTERSECT);
		// This save sits inside the layout's own save, so restoreToCount in EnterAnimLayout.draw
		// removes it along with the clip.
		canvas.save();
	}

}
