package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bianda_0 extends Anim{
	public bianda_0(EnterAnimLayout ll) {
		super(ll);
		startAnimation(1500);

	}

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		// Column centred on w/2 with half-width w/2*inc; w=400 and inc=0.5 keep x from 100 to 300.
		// The band centred on h/2 does the same for y.
		canvas.clipRect(w/2-w/2*inc,0,w/2+w/2*inc,h,Region.Op.INTERSECT);
		canvas.clipRect(0,h/2-h/2*inc,w,h/2+h/2*inc,Region.Op.INTERSECT);
		canvas.save();

	}

}
