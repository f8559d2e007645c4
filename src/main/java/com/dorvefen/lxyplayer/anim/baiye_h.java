/*
 * Clips the canvas to lines horizontal strips, each h/lines tall, and each grows downward from its
 * top edge by inc of its height.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class baiye_h extends Anim {
	public baiye_h(EnterAnimLayout ll) {
		super(ll);
	}
	
	 float lines = 16;
	 Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();
		for (int i = 0; i < lines ; i++) 
		{			
			float rl = 0;
			float lt = h / lines * i;
			float rr = w;
			// With h=320 and inc=0.5, each strip of 20 shows its top 10.
			float rb = lt + h / lines * inc;
			
			path.addRect(rl, lt, rr, rb, Path.Direction.CW);
			
		}
		canvas.clipPath(path);
		canvas.save();
	}	

}
