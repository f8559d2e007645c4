/*
 * Clips to a full-width band that hangs from the top, with its bottom edge at h*inc.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_d extends Anim {
	public fugai_d(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		float rl = 0;
		float lt = 0;
		float rr = w;
		// With h=800 and inc=0.25, rows 0 to 200 show.
		float rb = h * inc;
		
		canvas.clipRect(rl, lt, rr, rb);
		canvas.save();
		
	}

}
