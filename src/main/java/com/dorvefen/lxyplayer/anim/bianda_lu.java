/*
 * Scales the layout ll from zero to full size over 1500 ms and keeps the end state. handleCanvas
 * applies no clip.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.view.animation.ScaleAnimation;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bianda_lu extends Anim{
	public bianda_lu(EnterAnimLayout ll) {
		super(ll);
		
		// The four-argument form pivots at the view's origin, its top-left corner.
		animation = new ScaleAnimation(0,1,0,1);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		ll.startAnimation(animation);
	}

	private final ScaleAnimation animation; 
	
	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		canvas.save();
	}

}
