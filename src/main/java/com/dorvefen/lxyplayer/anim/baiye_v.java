/*
 * Clips the canvas to lines vertical strips, each w/lines wide, and each grows rightward from its
 * left edge by inc of its width.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class baiye_v extends Anim {
	public baiye_v(EnterAnimLayout ll) {
		super(ll);
	}
	
	 float lines = 16;
	 Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();
		for (int i = 0; i < lines ; i++) 
		{			
			float rl = w / lines * i;
			float lt = 0;
			// With w=320 and inc=0.5, each strip of 20 shows its left 10.
			float rr = rl+ w / lines * inc;
			float rb = h;
			
			path.addRect(rl, lt, rr, rb, Path.Direction.CW);
			
		}
		canvas.clipPath(path);
		canvas.save();
	}

}
