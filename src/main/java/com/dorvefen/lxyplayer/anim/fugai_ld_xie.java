/*
 * Clips to a right triangle in the top-right corner whose legs along the top and right edges are
 * 3*inc times w and h.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class fugai_ld_xie  extends Anim{
	public fugai_ld_xie(EnterAnimLayout ll) {
		super(ll);
		
	}
	
	Path path1 = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path1.reset();		
		path1.moveTo(w,0);			
		// At inc=1/3 the hypotenuse is the diagonal from (0,0) to (w,h). From inc=2/3 on, the
		// triangle covers the whole view.
		path1.lineTo(w-w*3*inc, 0);	
		path1.lineTo(w, h*3*inc);
		path1.close();
		
		canvas.clipPath(path1,Region.Op.INTERSECT);
		canvas.save();
	}

}
