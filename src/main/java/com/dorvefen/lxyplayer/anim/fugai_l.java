/*
 * Clips to a full-height band against the right edge, and its left edge moves from w toward 0.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_l extends Anim {
	public fugai_l(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		// With w=400 and inc=0.25, x 300 to 400 shows.
		float rl = w * (1 - inc);
		float lt = 0;
		float rr = w;
		float rb = h;

		canvas.clipRect(rl, lt, rr, rb);
		canvas.save();
	}

}
