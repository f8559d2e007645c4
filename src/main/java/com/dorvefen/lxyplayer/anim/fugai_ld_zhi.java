/*
 * Clips to lineNum full-height-share rows stacked up from the bottom, each growing rightward from
 * x=0. Row i starts timeInterval*i ms after row 0.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_ld_zhi extends Anim{
	public fugai_ld_zhi(EnterAnimLayout ll) {
		super(ll);
		
	}
	float lineNum = 6;
	float timeInterval = 100;
	/**
	 * 第i行延迟timeInterval*i毫秒开始，
	 * 之后用timePerLine毫秒走完w。
	 */
	float timePerLine = (float)(totalPaintTime*0.6 - timeInterval*(lineNum-1)*2);
	Path path = new Path();
	
	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();
		
		
		{
			float ll = 0;
			float lt = h-h/lineNum;
			// Row 0 is the bottom strip. With totalPaintTime 2500 and inc=0.2, 500 ms have passed,
			// so rr equals w, just as row 5 begins.
			float rr = (totalPaintTime*inc-timeInterval*0) / timePerLine * w;
			float rb = h;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}
		
		for (int i = 1; i < lineNum ; i++) 
		{			
			float ll = 0;
			// Row i sits i strips above the bottom one.
			float lt = h-(h/lineNum*i+h/lineNum);
			float rr = (totalPaintTime*inc-timeInterval*i) / timePerLine * w;
			float rb = h-h/lineNum*i;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}
		canvas.clipPath(path);
		canvas.save();
	}
}
