/*
 * Clips to a full-height band from the left edge whose right edge is at w*inc.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_r extends Anim {
	public fugai_r(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		float rl = 0;
		float lt = 0;
		// With w=400 and inc=0.25, x 0 to 100 shows.
		float rr = w*inc;
		float rb = h;
		
		canvas.clipRect(rl, lt, rr, rb);
		canvas.save();
		
	}

}
