/*
 * Clips to a right triangle in the bottom-left corner whose legs along the bottom and left edges
 * are 3*inc times w and h.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_ru_xie  extends Anim{
	public fugai_ru_xie(EnterAnimLayout ll) {
		super(ll);
		
	}
	
	Path path1 = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path1.reset();		
		path1.moveTo(0, h);	
		// At inc=1/3 the hypotenuse runs from (0,0) to (w,h). From inc=2/3 on, the whole view is
		// inside.
		path1.lineTo(w*3*inc, h);
		path1.lineTo(0, h-h*3*inc);
		path1.close();
		
		canvas.clipPath(path1,Region.Op.INTERSECT);
		canvas.save();
	}

}
