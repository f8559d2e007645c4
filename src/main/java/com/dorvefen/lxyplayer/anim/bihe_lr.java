package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bihe_lr extends Anim {
	public bihe_lr(EnterAnimLayout ll) {
		super(ll);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {

		// Inset on each side; w=400 and inc=0.25 give a column from 50 to 350 for the XOR.
		float rl = w /2* inc;
		float lt = 0;
		float rr = w - rl;
		float rb = h;

		canvas.clipRect(rl, lt, rr, rb, Region.Op.XOR);
		canvas.save();

	}

}
