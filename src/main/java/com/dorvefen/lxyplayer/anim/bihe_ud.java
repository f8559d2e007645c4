package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bihe_ud extends Anim {
	public bihe_ud(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		float rl = 0;
		// Inset at top and bottom; h=400 and inc=0.25 give a band from 50 to 350 for the XOR, so
		// the bands above and below it close toward the centre.
		float lt = h / 2 * inc;
		float rr = w;
		float rb = h - lt;

		canvas.clipRect(rl, lt, rr, rb, Region.Op.XOR);
		canvas.save();

	}

}
