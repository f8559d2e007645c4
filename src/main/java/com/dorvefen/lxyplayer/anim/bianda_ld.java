/*
 * Scales the layout ll from zero to full size over 1500 ms and keeps the final size. handleCanvas
 * applies no clip.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bianda_ld extends Anim{
	public bianda_ld(EnterAnimLayout ll) {
		super(ll);
		startAnimation(1500);
		// Relative pivots 0 and 1 of the view's own size fix its bottom-left corner in place.
		animation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		ll.startAnimation(animation);
	}

	/**
	 * The null initializer runs before the constructor body, so the constructor's assignment is
	 * the one kept.
	 */
	private ScaleAnimation animation=null; 
	
	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		canvas.save();
	}

}
