/*
 * Clips to lineNum rows stacked from the top, each growing rightward from x=0. Row i starts
 * timeInterval*i ms after row 0.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Log;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_ru_zhi extends Anim {
	public fugai_ru_zhi(EnterAnimLayout ll) {
		super(ll);
		Log.e("texiaoLog", "time:::" + timePerLine);
	}

	float lineNum = 7;
	float timeInterval = 50;
	/**
	 * 第i行延迟timeInterval*i毫秒开始，
	 * 之后用timePerLine毫秒走完w。
	 */
	float timePerLine = (float) (totalPaintTime * 0.6 - timeInterval
			* (lineNum - 1) * 2);
	Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();

		{
			float ll = 0;
			float lt = h / lineNum * 0;
			float rr = (totalPaintTime * inc - timeInterval * 0) / timePerLine * w;
			float rb = lt + h / lineNum;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}

		for (int i = 1; i < lineNum; i++) {
			float ll = 0;
			float lt = h / lineNum * i;
			// With totalPaintTime 2000, row 6 starts at 300 ms, which is inc=0.15. By inc=0.45 it
			// has run 600 ms and reaches w.
			float rr = (totalPaintTime * inc - i*timeInterval) / timePerLine * w;
			float rb = lt + h / lineNum;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}

		canvas.clipPath(path);
		canvas.save();
	}
}
