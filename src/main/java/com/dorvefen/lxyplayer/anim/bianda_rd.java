/*
 * Scales the layout ll from zero to full size over 1500 ms and keeps the end state. handleCanvas
 * applies no clip.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bianda_rd extends Anim{
	public bianda_rd(EnterAnimLayout ll) {
		super(ll);
		// Relative pivots 1 and 1 of the view's own size fix its bottom-right corner in place.
		animation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,1);
		animation.setDuration(1500);
		animation.setFillAfter(true);
		ll.startAnimation(animation);
	}

	private ScaleAnimation animation=null; 
	
	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		
		canvas.save();
	}

}
