/*
 * Clips to a full-width band against the bottom whose top edge rises from h as inc grows.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_u extends Anim {
	public fugai_u(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		float rl = 0;
		// With h=800 and inc=0.25, rows 600 to 800 show.
		float lt = h - (h * inc);
		float rr = w;
		float rb = h;
		
		canvas.clipRect(rl, lt, rr, rb);
		canvas.save();
	}

}
