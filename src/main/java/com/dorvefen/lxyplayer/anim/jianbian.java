/*
 * Shows the canvas through randomly chosen full-width strips, each 4 tall from a row offset. Over
 * the frames, about inc of the h-1 offsets are shown. Each frame's clip joins this frame's new
 * picks with all earlier ones.
 */
package com.dorvefen.lxyplayer.anim;

import android.graphics.Canvas;
import android.graphics.Path;

import com.dorvefen.lxyplayer.EnterAnimLayout;

import java.util.Random;

public class jianbian extends Anim {
	public jianbian(EnterAnimLayout ll) {
		super(ll);
		for (int i = 0; i < h - 1; i++) {
			lines[i] = i;
		}
	}

	Random random = new Random();

	Path path = new Path();

	private final int lines[] = new int[(int) h];
	/**
	 * Offsets in lines[0..restNum-1] are still hidden, and picked ones are swapped past that
	 * range.
	 */
	int restNum = (int) h - 1;

	@Override
	public void handleCanvas(Canvas canvas, float inc) {
		path.reset();

		// This is the target shown count minus the count already shown. With h=101, restNum=90 and
		// inc=0.2, it is 20-10 = 10. A negative value skips the loop.
		int needRemoveNum = (int) ((h - 1) * inc - (h - 1 - restNum));
		for (int i = 0; i < needRemoveNum; i++) {
			int num = random.nextInt(restNum - i); // 产生1个随机数
			// 画一条线
			float ll = 0;
			float rr = w;
			float lt = lines[num];
			float rb = lines[num] + 4;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);

			int t = lines[num];
			// The swap puts the pick past the shrinking hidden range, so no offset is drawn twice.
			lines[num] = lines[restNum - i - 1];
			lines[restNum-1 - i] = t;

		}

		// 重新加入之前各帧已取出的线
		for (int i = 0; i < h - 1 - restNum; i++) 
		{
			float ll = 0;
			float rr = w;
			// The shown offsets from earlier frames sit from index h-2 downward, since restNum is
			// lowered only after this loop.
			float lt = lines[(int) (h - 2 - i)];
			float rb = lines[(int) (h - 2 - i)] + 4;
			path.addRect(ll, lt, rr, rb, Path.Direction.CW);
		}

		restNum -= needRemoveNum;// 下次少一点
		
		canvas.clipPath(path);
		canvas.save();
	}

}
