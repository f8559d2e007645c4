/*
 * Clips the canvas to a staggered grid of rowNum by colNum cells, each shown from its left edge to
 * a width of inc times one cell.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class AnimQiPan extends Anim {
	public AnimQiPan(EnterAnimLayout ll) {
		super(ll);
	}
	
	float rowNum = 10;
	float colNum = 7;
	
	Path path = new Path();

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		startAnimation(1500);
		path.reset();
		for (int i = 0; i < rowNum ; i++) {
			//单双行偏移
			float offset = 0;
			if (i % 2 == 0)
			{
				
			} else {
				// Odd rows start half a cell to the left, so w=700 gives -50. The extra cell from
				// colNum+1 covers the right end of those rows.
				offset = -(w / colNum)/ 2;
			}
			
			for (int j = 0; j < colNum+1; j++) {
				
				float rl = offset + w / colNum * j;
				float lt = h / rowNum * i;
				float rr = rl+ w / colNum * inc;
				float rb = lt + h / rowNum;
				path.addRect(rl, lt, rr, rb, Path.Direction.CW);
			}
		}
		canvas.clipPath(path);
		canvas.save();
	}
}
