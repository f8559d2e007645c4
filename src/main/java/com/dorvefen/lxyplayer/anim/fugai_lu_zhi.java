/*
 * Clips to lineNum rows stacked from the top, each growing leftward from the right edge. Row i
 * starts timeInterval*i ms after row 0.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Log;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_lu_zhi extends Anim {
	public fugai_lu_zhi(EnterAnimLayout ll, float totalPaintTime) {
		super(ll);
		this.totalPaintTime = totalPaintTime;
		// This runs after totalPaintTime is set. For any totalPaintTime other than 500, the last
		// row, delayed 500 ms, reaches x=0 exactly at inc=1.
		timePerLine = totalPaintTime - timeInterval * (lineNum - 1);
		Log.e("texiaolog",
				"totalPaintTime" + totalPaintTime + "》》》》>>>>" + timeInterval);
	}

	float lineNum = 6;
	float timeInterval = 100;
	/**
	 * 第i行延迟timeInterval*i毫秒开始，
	 * 之后用timePerLine毫秒走完w。
	 */
	float timePerLine;
	Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();

		{
			// With totalPaintTime 1500, timePerLine is 1000. At inc=0.5, row 0's left edge is
			// w-0.75w = 0.25w.
			float ll = w - (totalPaintTime * inc - timeInterval * 0) / timePerLine * w;
			float lt = h / lineNum * 0;
			float rr = w;
			float rb = lt + h / lineNum;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}

		for (int i = 1; i < lineNum; i++) {
			// At inc=0.5 under those numbers, row 5 has 250 ms of its 1000, so its left edge is
			// 0.75w.
			float ll = w - (totalPaintTime * inc - timeInterval * i) / timePerLine * w;
			float lt = h / lineNum * i;
			float rr = w;
			float rb = lt + h / lineNum;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}

		canvas.clipPath(path);
		canvas.save();
		path.reset();
	}
}
