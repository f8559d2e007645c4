package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fanye extends Anim{
	public fanye(EnterAnimLayout ll) {
		super(ll);

	}

	Path path1 = new Path();
	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path1.reset();		
		
		// Diamond centred on the view with half-diagonals w*(1-inc) and h*(1-inc). At inc=0 its
		// edges pass through the view corners; at inc=1 it shrinks to the centre point. What lies
		// outside it is drawn.
		float ax = w/2;
		float ay = -h/2+h*inc;
		
		float bx = -w/2+w*inc;
		float by = h/2;
		
		float cx = w/2;
		float cy = h/2+h-h*inc;
		
		float dx = w/2+w-w*inc;
		float dy = h/2;
		

		path1.moveTo(ax, ay);
		path1.lineTo(bx, by);
		path1.lineTo(cx, cy);
		path1.lineTo(dx, dy);
		path1.close();
		
		canvas.clipPath(path1,Region.Op.DIFFERENCE);
		canvas.save();
	}

}
