/*
 * Clips to a full-height column centred on w/2 that widens toward both sides as inc grows.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class duikai_lr extends Anim {
	public duikai_lr(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		float rl = w / 2 - (w / 2) * inc;
		float lt = 0;
		float rr = w / 2 + (w / 2) * inc;
		float rb = h;

		// REPLACE drops any earlier clip. With w=400 and inc=0.5, only x 100 to 300 shows.
		canvas.clipRect(rl, lt, rr, rb, Region.Op.REPLACE);
		canvas.save();

	}

}
