/*
 * Clips to a full-width band centred on h/2 that widens up and down as inc grows.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class duikai_ud extends Anim {
	public duikai_ud(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		float rl = 0;
		float lt = h / 2 - (h / 2) * inc;
		float rr = w;
		float rb = h / 2 + (h / 2) * inc;

		// REPLACE drops any earlier clip. With h=400 and inc=0.5, only y 100 to 300 shows.
		canvas.clipRect(rl, lt, rr, rb, Region.Op.REPLACE);
		canvas.save();

	}

}
