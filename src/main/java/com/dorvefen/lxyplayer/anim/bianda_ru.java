package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.view.animation.ScaleAnimation;

import com.dorvefen.lxyplayer.EnterAnimLayout;

public class bianda_ru extends Anim {
	public bianda_ru(EnterAnimLayout ll) {
		super(ll);

		// The six-argument form takes an absolute pixel pivot: x equals w and y equals 0 (the
		// top-right corner), both read when the constructor runs.
		animation = new ScaleAnimation(0, 1, 0, 1, w, 0);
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
