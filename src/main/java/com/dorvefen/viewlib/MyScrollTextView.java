/*
 * Draws text onto its own surface from a background thread, either as one line or wrapped into
 * lines, and moves it left, right, up or down with pauses, for a set number of passes or without
 * end. Settings come from XML attributes or setters, and onMeasure and surfaceChanged record the
 * view size that initStrings uses to split the text. startShow schedules ScrollTextThread, which
 * styles the shared paint and then calls drawConent. drawConent loops frame by frame through the
 * draw overloads or the vertical scroll helpers until bStop turns true. bStop is the volatile flag
 * shared between the UI thread (setters, touches, stopShow) and the drawing thread, and stopShow
 * needs a prior startShow.
 */
package com.dorvefen.viewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyScrollTextView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * When this is 1, ScrollTextThread and the draw overloads set the underline flag on paint
	 * before later frames; any other value leaves the paint flags as they are.
	 */
	private int isLine = 0;// 是否显示下划线 1:显示

	/**
	 * When isXie and isBlod are both 1, each tick uses bold italic sans-serif; when only one is 1,
	 * it uses italic or bold alone; when neither is 1, the typeface on paint is left as it is.
	 */
	private int isXie = 0; // 是否斜体
	private int isBlod = 0; // 是否粗体
	boolean isCanMove = false; // 是否可以滚动

	public int getIsBlod() {
		return isBlod;
	}

	public void setIsBlod(int isBlod) {
		this.isBlod = isBlod;
	}

	public int getIsLine() {
		return isLine;
	}

	public void setIsLine(int isLine) {
		this.isLine = isLine;
	}

	private final String TAG = "MyScrollTextView";
	private SurfaceHolder surfaceHolder;
	private Paint paint = null;
	/**
	 * Volatile because UI-thread code (setters, onTouchEvent, stopShow) writes it while the loops
	 * in drawConent and the vertical helpers read it on the executor thread; true makes those
	 * loops return.
	 */
	private volatile boolean bStop = false;

	/***************** 普通属性 **************************/
	private boolean clickEnable = false;

	public int getIsXie() {
		return isXie;
	}

	public void setIsXie(int isXie) {
		this.isXie = isXie;
	}

	public boolean isCanMove() {
		return isCanMove;
	}

	public void setCanMove(boolean isCanMove) {
		this.isCanMove = isCanMove;
	}

	public void setFontText(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	/**
	 * 播放方式模式定义 1水平播放， 2水平逆向播放，3垂直向上， 4垂直向下播放 五种模式
	 * 
	 */

	private boolean shortTextRunEnable = false;// 文字长度较短时也滚动
	/**
	 * In drawConent, 0 draws the text once without moving, 1 moves it left, 2 right, 3 up and 4
	 * down.
	 */
	public int mode = 0;
	/**
	 * 播放速度，每次绘制移动的距离
	 */
	private float speed = 1;
	/*
	 * 每次停顿的秒数
	 * */
	private int waitingSecond = 1;
	private String text = "";
	private float textSize = 15;
	private float textX = 0;
	private float textY = 0;
	/**
	 * The distance textX must cover for one horizontal pass: view width plus text width in
	 * single-line mode, and twice the view width in multi-line mode.
	 */
	private float viewWidth_plus_textLength = 0;
	private int textColor = Color.BLACK;
	private int backgroudColor = Color.TRANSPARENT;
	// 默认播放次数
	private int defScrollTimes = Integer.MAX_VALUE;
	/**
	 * Passes left before drawConent stops. It is decremented after each pass only while
	 * defScrollTimes is not 0, so with defScrollTimes 0 it stays at Integer.MAX_VALUE and the show
	 * runs without end.
	 */
	private int needScrollTimes = defScrollTimes;
	/**
	 * Written by onMeasure, surfaceChanged and getMillisEveryTime; initStrings and every scroll
	 * loop read this width and the height below.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float textWidth = 0;
	/**
	 * Single-line centering and the single-line vertical helpers compute the font height from
	 * textSize / density, while paint itself draws at textSize.
	 */
	private float density = 1;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Lines built by initStrings and read by drawConent, the vertical helpers and draw(x, y,
	 * start, end).
	 */
	private List<String> strings = new ArrayList<String>();

	/*
	 * 是否单行显示
	 */
	private boolean isSingle = true;

	public MyScrollTextView(Context context) {
		super(context);
		surfaceHolder = this.getHolder();
		// Neither this constructor nor the speed one pushes a color or size to paint, so paint
		// keeps Paint's defaults until setTextColor or setTextSize is called.
		paint = new Paint();
		// The density comes from the default display, reached through any context.
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;

		// The surface is placed above the window with a translucent format, so pixels cleared to
		// transparent in each frame show the content behind the view.
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.setFocusable(true);
		paint.setAntiAlias(false);
	}

	public MyScrollTextView(Context context, int speed) {
		super(context);
		surfaceHolder = this.getHolder();
		paint = new Paint();
		this.speed = speed;
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;

		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		this.setFocusable(true);
		paint.setAntiAlias(false);
	}

	public MyScrollTextView(Context context, AttributeSet attrs) {

		super(context, attrs);
		surfaceHolder = this.getHolder();
		paint = new Paint();
		// Attributes missing from the XML keep the field defaults above, because each getter is
		// given the current field value as its fallback.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.ScrollText);

		clickEnable = typedArray.getBoolean(R.styleable.ScrollText_clickEnable,
				clickEnable);
		mode = typedArray.getInt(R.styleable.ScrollText_mode, mode);
		speed = typedArray.getFloat(R.styleable.ScrollText_speed, speed);
		waitingSecond = typedArray.getInteger(
				R.styleable.ScrollText_watting_second, waitingSecond);
		text = typedArray.getString(R.styleable.ScrollText_text);
		// TypedArray.getString returns null for an absent attribute; the empty string keeps
		// measureText and substring in later calls from receiving null.
		if (text == null) {
			text = "";
		}
		textColor = typedArray.getColor(R.styleable.ScrollText_text_color,
				textColor);
		textSize = typedArray.getDimension(R.styleable.ScrollText_text_size,
				textSize);
		defScrollTimes = typedArray.getInteger(R.styleable.ScrollText_times,
				defScrollTimes);
		isSingle = typedArray.getBoolean(R.styleable.ScrollText_times, isSingle);
		// The counter starts full. An XML times of 0 leaves both counters at 0, so drawConent
		// leaves its loop after its first iteration.
		needScrollTimes = defScrollTimes;
		Log.d("ender", "***********************needScrollTimes=");
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		this.setZOrderOnTop(true);
		this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getMetrics(dm);
		density = dm.density;
		paint.setAntiAlias(false);
		this.setFocusable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.d("ender", "onMeasure");
		// viewWidth and viewHeight are taken from the spec sizes, not from the measured size, so
		// an AT_MOST spec records the parent's limit.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		/* 取得当前的宽度和高度  */
		int fontHeight = getFontHeight(textSize);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		viewWidth = widthSize;
		viewHeight = heightSize;

		/*
		 * 处理warp
		 */
		if (isSingle) {
			if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
					&& getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				setMeasuredDimension(widthSize, fontHeight);
				viewHeight = fontHeight;
			} else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
				setMeasuredDimension(widthSize, heightSize);
			} else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				setMeasuredDimension(widthSize, fontHeight);
				viewHeight = fontHeight;
			}
		}
		Log.d("ender", "viewHeight:" + viewHeight + " viewWidth:" + viewWidth);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The callback is added on attach and removed in onDetachedFromWindow, so surface events
		// only arrive while the view is attached.
		surfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.d(TAG, "arg0:" + holder.toString() + "  arg1:" + format + "  arg2:"
				+ width + "  arg3:" + height);
		bStop = true;
		// The new surface size replaces the measured one, so the next frames and the next
		// initStrings use it.
		this.viewWidth = width;
		this.viewHeight = height;
		bStop = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Log.d(TAG, "ScrollTextTextView is created");
	}

	/**
	 * Each call makes a new single-thread executor whose first run comes after one second and
	 * later runs every second. A run occupies the thread until drawConent returns. Once a show has
	 * ended with bStop true, later runs find the loop already stopped and draw nothing, until
	 * something sets bStop back to false.
	 */
	public void startShow() {
		bStop = false;
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTextThread(),
				1000, 1000, TimeUnit.MILLISECONDS);

	}

	/**
	 * shutdownNow interrupts the drawing thread, so a pending Thread.sleep throws and is logged,
	 * and the loop then sees bStop and returns. Only the executor from the latest startShow is
	 * shut down.
	 */
	public void stopShow() {
		bStop = true;
		scheduledExecutorService.shutdownNow();
		Log.d(TAG, "ScrollTextTextView is destroyed2");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "ScrollTextTextView is destroyed");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.d("ender", "onDetachedFromWindow");
		surfaceHolder.removeCallback(this);
	}

	/**
	 * A fresh Paint with the default typeface is used, so bold or italic on the view's paint does
	 * not change the result; ascent is negative, so descent - ascent is the full line height,
	 * rounded up.
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/***************** 文字内容属性 **************************/
	/**
	 * 设置滚动次数,如果设置为小于等于0,则为无限滚动
	 * 
	 * @param times
	 */
	public void setTimes(int times) {

		// defScrollTimes 0 marks an endless show: decrements are skipped and needScrollTimes stays
		// at Integer.MAX_VALUE. For example, setTimes(3) gives exactly three passes.
		if (times <= 0) {
			defScrollTimes = 0;
			needScrollTimes = Integer.MAX_VALUE;
		} else {
			defScrollTimes = times;
			needScrollTimes = times;
		}
	}
	
	/**
	 * 设置滚动模式
	 * 
	 * @param currentMode
	 */
	public void setMode(int currentMode) {
		// Setting bStop to true and then false leaves it false, so a show that had ended is
		// started again from the beginning on the executor's next tick; the other setters built
		// this way do the same.
		bStop = true;
		mode = currentMode;
		bStop = false;
	}

	/**
	 * 设置文字内容
	 * 
	 * @param content
	 */
	public void setText(String content) {
		bStop = true;
		text = content;
		bStop = false;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int color) {
		textColor = color;
		bStop = true;
		paint.setColor(color);
		bStop = false;
	}

	// 覆盖父类，仅保存背景色
	@Override
	public void setBackgroundColor(int color) {
		bStop = true;
		backgroudColor = color;
		bStop = false;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
		bStop = true;
		paint.setTextSize(textSize);
		bStop = false;
	}

	public void setFakeBoldText(boolean fakeBold) {
		bStop = true;
		paint.setFakeBoldText(fakeBold);
		bStop = false;
	}

	public void setUnderline(boolean isUnderline) {
		bStop = true;
		// setFlags replaces the whole flag set, so either branch also clears every other paint
		// flag set earlier.
		if (isUnderline == true) {
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		} else {
			paint.setFlags(Paint.DITHER_FLAG);
		}

		bStop = false;
	}

	public void setSpeed(float speed) {
		// Values above 5 become 5 and negative values become 0.1; 0 to 5 is kept as given. For
		// example, 7 gives 5 and -2 gives 0.1.
		if (speed - 5.0 > 0 || speed < 0) {
			if (speed - 5.0 > 0) {
				this.speed = 5;

			} else {
				this.speed = (float) 0.1;
			}

			return;
		} else {
			this.speed = speed;
		}
	}

	public int getWaitingSecond() {
		return waitingSecond;
	}

	public void setWaitingSecond(int waitingSecond) {
		this.waitingSecond = waitingSecond;
	}

	/*************************** 设置滚动方式 ****************************************/

	public boolean isShortTextRunEnable() {
		return shortTextRunEnable;
	}

	public void setShortTextRunEnable(boolean shortTextRunEnable) {
		this.shortTextRunEnable = shortTextRunEnable;
	}

	/**
	 * Runs on each executor tick. A typeface chosen here from isXie and isBlod replaces one set
	 * through setTypeface or setFontText.
	 */
	class ScrollTextThread implements Runnable {

		@Override
		public void run() {
			if (getIsLine() == 1) {
				paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}
			if (getIsXie() == 1 && getIsBlod() == 1) {
				Typeface ty = Typeface.create(Typeface.SANS_SERIF,
						Typeface.BOLD_ITALIC);// 斜体+加粗
				paint.setTypeface(ty);
			} else if (getIsXie() == 1) {
				Typeface ty = Typeface.create(Typeface.SANS_SERIF,
						Typeface.ITALIC);// 斜体
				paint.setTypeface(ty);
			} else if (getIsBlod() == 1) {
				Typeface ty = Typeface.create(Typeface.SANS_SERIF,
						Typeface.BOLD);// 加粗
				paint.setTypeface(ty);
			}
			drawConent();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch is consumed, even when clicking is disabled, so parent views never receive
		// it.
		if (clickEnable == false) {
			return true;
		}

		// Each press toggles bStop. A pause makes drawConent return; resuming sets bStop to false,
		// so the next tick restarts drawConent from its starting position instead of continuing,
		// and a used-up pass count is refilled first.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			bStop = !bStop;
			if (bStop == false) {
				if (needScrollTimes == 0) {
					needScrollTimes = defScrollTimes;
				}
			}
		}

		return true;

	}

	/**
	 * synchronized on the view, so this overload never overlaps another draw overload; the
	 * vertical helpers lock the canvas without this lock.
	 */
	public synchronized void draw(String str, float x, float y) {
		Canvas canvas = surfaceHolder.lockCanvas();
		// No canvas while the surface is destroyed: the frame is skipped.
		if (canvas == null) {
			return;
		}
		// PorterDuff CLEAR sets every pixel to transparent whatever the color, so each frame
		// starts from an empty surface.
		canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
		canvas.drawText(str, x, y, paint);
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	public synchronized void draw(float x, float y) {
		Canvas canvas = surfaceHolder.lockCanvas();
		// No canvas while the surface is destroyed: the frame is skipped.
		if (canvas == null) {
			return;
		}
		canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
		canvas.drawText(text, x, y, paint);

		// These style changes come after drawText, so they only affect the frames drawn
		// afterwards.
		if (getIsLine() == 1) {
			paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		if (getIsXie() == 1 && getIsBlod() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD_ITALIC);// 斜体+加粗
			paint.setTypeface(ty);
		} else if (getIsXie() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF,
					Typeface.ITALIC);// 斜体
			paint.setTypeface(ty);
		} else if (getIsBlod() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);// 加粗
			paint.setTypeface(ty);
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Draws strings[start..end] inclusive at x. Line i has its baseline at fontHeight * (i + 1) +
	 * dividLineWith; for example, with fontHeight 20 the baselines are 21, 41 and 61. end must be
	 * below strings.size(), and end < start draws nothing.
	 */
	public synchronized void draw(float x, float y, int start, int end) {
		Canvas canvas = surfaceHolder.lockCanvas();
		// No canvas while the surface is destroyed: the frame is skipped.
		if (canvas == null) {
			return;
		}
		canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
		int fontHeight = getFontHeight(textSize);
		if (end - start + 1 > 0) {
			for (int i = 0; i < (end - start + 1); i++) {
				// When a stop arrives mid-frame, the lines drawn so far are still posted.
				if (bStop == true) {
					break;
				}
				canvas.drawText(strings.get(i + start), x, fontHeight + i
						* fontHeight + dividLineWith, paint);
				if (getIsLine() == 1) {
					paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
				}
			}
		}
		if (getIsXie() == 1 && getIsBlod() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF,
					Typeface.BOLD_ITALIC);// 斜体+加粗
			paint.setTypeface(ty);
		} else if (getIsXie() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF,
					Typeface.ITALIC);// 斜体
			paint.setTypeface(ty);
		} else if (getIsBlod() == 1) {
			Typeface ty = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);// 加粗
			paint.setTypeface(ty);
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
	}

	/**
	 * Extra pixel of spacing: it is added to line baselines, to the font size used by the
	 * multi-line vertical helpers, and to the per-line height when counting lines per page.
	 */
	private int dividLineWith = 1;

	/**
	 * Scrolls each line in turn from just below the bottom to just above the top, pausing once
	 * when it is near the vertical center. initStrings runs first, so the lines match the current
	 * viewWidth.
	 */
	private void drawSingleVerticalScrollTOP() {
		initStrings();
		float fontHeight = getFontHeight(textSize / density);
		// Baseline at which the line pauses. For example, viewHeight 100 and fontHeight 20 give
		// initY 60.
		int initY = ((int) fontHeight + viewHeight) / 2;
		for (int j = 0; j < strings.size(); j++) {
			if (bStop == true) {
				return;
			}

			for (float h = viewHeight + fontHeight; h > -fontHeight
					&& bStop == false; h -= speed) {
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
					canvas.drawText(strings.get(j), 0, h, paint);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}

				// The window (0, 1.3 * speed) above initY is wider than one step, so a line stops
				// once. With speed 1 and initY 60, starting from h = 120 the pause comes at h =
				// 61.
				if (h - initY < speed * 1.3 && h - initY > 0) {
					if (bStop == true) {
						return;
					}
					try {
						Thread.sleep(waitingSecond * 1000);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Mirror of the upward helper: each line moves from just above the top down to just below the
	 * bottom, with the same central pause.
	 */
	private void drawSingleVerticalScrollBottom() {
		initStrings();
		float fontHeight = getFontHeight(textSize / density);
		float fontHeightDL = getFontHeight(textSize / density + dividLineWith);
		int initY = ((int) fontHeight + viewHeight) / 2;
		for (int j = 0; j < strings.size(); j++) {
			if (bStop == true) {
				return;
			}
			for (float h = -fontHeight; h < viewHeight + fontHeight
					&& bStop == false; h += speed) {
				Canvas canvas = surfaceHolder.lockCanvas();
				if (canvas != null) {
					canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
					canvas.drawText(strings.get(j), 0, h, paint);
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
				if (h - initY < speed * 1.3 && h - initY > 0) {
					if (bStop == true) {
						return;
					}
					try {
						Thread.sleep(waitingSecond * 1000);
					} catch (InterruptedException e) {
						Log.e(TAG, e.toString());
					}
				}
			}
		}
	}

	/**
	 * Moves the whole block of lines up from below the bottom until the first baseline reaches
	 * endY, which is n line heights above its start. It uses strings as drawConent built them.
	 */
	private void drawVerticalScrollTOP() {
		int fontHeight = getFontHeight(textSize + dividLineWith);
		float initY = fontHeight;
		float endY = viewHeight + fontHeight - strings.size() * fontHeight;
		float h = viewHeight + fontHeight;
		if (bStop == true) {
			return;
		}

		for (; h > endY; h -= speed) {
			
			if (bStop == true) {
				return;
			}
			Canvas canvas = surfaceHolder.lockCanvas();
			// No canvas while the surface is destroyed: nothing is drawn, the pauses still run.
			if (canvas != null) {
				canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
				for (int j = 0; j < strings.size(); j++) {
					if (bStop == true) {
						break;
					}
					
					float sy = j * fontHeight + h;
					// Lines whose baseline falls above the top or more than one line below the
					// bottom are skipped, so the work per frame stays near one screen.
					if (sy < 0 || sy > viewHeight + fontHeight) {
						continue;
					}
				
					canvas.drawText(strings.get(j), 0, sy, paint);
				}
			}

			// After a pause, initY moves one page (viewHeight + fontHeight) further up. For
			// example, with viewHeight 100 and fontHeight 21 the first pause is at h = 22 and the
			// next at h = -98. The canvas stays locked through the sleep and is posted after it.
			if (h - initY < speed * 1.3 && h - initY > 0) {
				initY = h - viewHeight - fontHeight;
				if (bStop == true) {
					if (canvas != null) {
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
					return;
				}
				try {
					Thread.sleep(waitingSecond * 1000);
				} catch (InterruptedException e) {
					Log.e(TAG, e.toString());
				}
			}
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Moves the block down from above the top until the first baseline passes viewHeight +
	 * fontHeight. It starts at h = -n * fontHeight, so the last line's baseline starts at
	 * -fontHeight.
	 */
	private void drawVerticalScrollBottom() {
		int fontHeight = getFontHeight(textSize + dividLineWith);
		float endY = viewHeight + fontHeight;
		float h = -strings.size() * fontHeight;
		// The first pause comes when the last line's baseline reaches about viewHeight. For
		// example, with 10 lines, fontHeight 21 and viewHeight 100, h starts at -210, initY is
		// -89, and the pause comes at h = -88; later pauses are one page apart.
		float initY = viewHeight + h + fontHeight;
		if (bStop == true) {
			return;
		}
		for (; h < endY; h += speed) {
			if (bStop == true) {
				return;
			}
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);

				for (int j = 0; j < strings.size(); j++) {
					if (bStop == true) {
						break;
					}
					float sy = j * fontHeight + h;
					if (sy < 0 || sy > viewHeight + fontHeight) {
						continue;
					}
					canvas.drawText(strings.get(j), 0, sy, paint);
				}
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			if (h - initY < speed * 1.3 && h - initY > 0) {
				initY = viewHeight + h + fontHeight;
				if (bStop == true) {
					return;
				}
				try {
					Thread.sleep(waitingSecond * 1000);
				} catch (InterruptedException e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/** 反转输入字符串 */
	public static String exchangeString(String input) {
		// A null input throws NullPointerException in the StringBuffer constructor. For example,
		// "abc" gives "cba".
		StringBuffer buff = new StringBuffer(input);

		buff = buff.reverse();
		return buff.toString();
	}

	public void setTypeface(Typeface typeface) {

		bStop = true;
		if (paint != null && typeface != null) {
			paint.setTypeface(typeface);
		}
		bStop = false;
	}

	/**
	 * Only typeface is applied to paint; style does not change what is drawn.
	 */
	public void setTypeface(Typeface typeface, int style) {
		bStop = true;
		if (paint != null && typeface != null) {
			paint.setTypeface(typeface);
		}
		bStop = false;
	}

	public Typeface getTypeface() {
		if (paint != null) {
			return paint.getTypeface();
		} else {
			return null;
		}
	}

	/**
	 * Splits text into lines that each measure less than viewWidth. endIndex stops at the first
	 * prefix reaching viewWidth, then steps back one char, but a line keeps at least one char (a
	 * char wider than the view, or a width of 0). This depends on viewWidth, so it must run after
	 * the view is measured. Empty text leaves strings empty.
	 */
	private void initStrings() {

		strings.clear();
		int startIndex = 0;
		int endIndex = 0;
		while (endIndex < text.length()) {
			// Grows the line one char at a time while its measured width stays below viewWidth.
			while (paint.measureText(text.substring(startIndex, endIndex)) < viewWidth
					&& endIndex < text.length()) {
				endIndex++;
			}
			if (endIndex == text.length()) {
				// 如果到达文本结尾，则将所有的内容加入到strings 中，并退出循环
				strings.add(text.substring(startIndex, endIndex));
				break;
			}
			// Steps back to the last prefix that fit, but keeps at least one char so the loop
			// always advances. For example, with viewWidth 100 and 30 px chars, prefixes measure
			// 0, 30, 60, 90, 120, so the line keeps 3 chars (90 px).
			endIndex = Math.max(endIndex - 1, startIndex + 1);
			strings.add(text.substring(startIndex, endIndex));
			startIndex = endIndex;

		}
	}

	public boolean isSingle() {
		return isSingle;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	public void drawConent() {

		// Measured on every call with the current paint, so style and size changes take effect on
		// the next tick.
		textWidth = paint.measureText(text);
		int countVaule = 0;
		if (isSingle) {
			viewWidth_plus_textLength = viewWidth + textWidth;
			// Integer division of font height plus view height centers the baseline roughly. For
			// example, fontHeight 20 and viewHeight 100 give textY 60.
			textY = (getFontHeight(textSize / density) + viewHeight) / 2
					+ getPaddingTop() - getPaddingTop();
			if (mode == 0) {
				textX = 0;
			} else if (mode == 1) {
				textX = 0;
			} else if (mode == 2) {
				textX = -textWidth;
				countVaule = viewWidth;
			} else if (mode == 3) {
				textX = viewWidth - viewWidth / 5;
			} else if (mode == 4) {
				textX = viewWidth - viewWidth / 5;
			}

			while (!bStop) {
				if (mode == 0) {
					draw(textX, textY);
					bStop = true;
				} else {
					if (shortTextRunEnable == false) {
						// getWidth is the laid-out width, not viewWidth. Text narrower than the
						// view is drawn once at x = 1 and the loop ends.
						if (textWidth < getWidth()) {
							draw(1, textY);
							bStop = true;
							return;
						}
					}

					if (mode == 1) {
						// countVaule counts pixels left until the next pause, so the text stops
						// for waitingSecond after each viewWidth of travel. For example, viewWidth
						// 300 at speed 2 pauses every 150 frames.
						if (countVaule <= 0) {
							if (bStop == true) {
								return;
							}
							try {
								Thread.sleep(waitingSecond * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countVaule = viewWidth;
						}
						// x = viewWidth - textX decreases as textX grows. The pass ends when textX
						// exceeds viewWidth + textWidth, which means x is below -textWidth and the
						// text is fully off the left edge.
						draw(viewWidth - textX, textY);
						textX = textX + speed;
						countVaule = (int) (countVaule - speed);
						if (textX > viewWidth_plus_textLength) {
							textX = 0;
							countVaule = viewWidth;
							if (defScrollTimes != 0) {
								needScrollTimes--;
							}
						}
					} else if (mode == 2) {
						if (countVaule <= 0) {
							if (bStop == true) {
								return;
							}
							try {
								Thread.sleep(waitingSecond * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							countVaule = viewWidth;
						}
						draw(textX, textY);
						textX = textX + speed;
						countVaule = (int) (countVaule - speed);
						// The pass ends once the text's left edge passes the right edge of the
						// view.
						if (textX > viewWidth) {
							textX = -textWidth;
							countVaule = viewWidth;
							if (defScrollTimes != 0) {
								needScrollTimes--;
							}
						}
					} else if (mode == 3) {
						// One call of a vertical helper is a full pass over all lines, so one
						// decrement is made per call.
						drawSingleVerticalScrollTOP();
						if (defScrollTimes != 0) {
							needScrollTimes--;
						}
					} else if (mode == 4) {
						drawSingleVerticalScrollBottom();
						if (defScrollTimes != 0) {
							needScrollTimes--;
						}
					}
				}
				if (needScrollTimes <= 0) {
					bStop = true;
					break;
				}
			}

		} else {
			textY = getPaddingTop();
			textX = 0;

			int fontHeight = getFontHeight(textSize);
			initStrings();

			// Lines per page: for example, viewHeight 100 and fontHeight 20 give 100 / 21 - 1 = 3.
			// A result of 0 is raised to 1.
			int showLineCount = (viewHeight / (fontHeight + dividLineWith) - 1);
			if (showLineCount == 0) {
				showLineCount = 1;
			}
			int endStringIndex = (strings.size() / showLineCount)
					* showLineCount;
			int startStringIndex = 0;
			if (mode == 0) {
				textX = 0;
				startStringIndex = 0;
				endStringIndex = 0;
			} else if (mode == 1) {
				textX = 0;
				startStringIndex = 0;
				if (showLineCount <= strings.size()) {
					endStringIndex = 0 + showLineCount;
					if (endStringIndex > strings.size() - 1) {
						endStringIndex = strings.size() - 1;
					}
				} else {
					endStringIndex = strings.size() - 1;
				}
			} else if (mode == 2) {
				startStringIndex = 0;
				if (showLineCount <= strings.size()) {
					// Mode 2 starts from the last lines and moves right from one view width off
					// the left edge.
					startStringIndex = strings.size() - 1 - showLineCount;
				}
				if (startStringIndex < 0) {
					startStringIndex = 0;
				}
				endStringIndex = strings.size() - 1;
				textX = -viewWidth;
			} else if (mode == 3) {
				textX = 0;
				startStringIndex = 0;
				endStringIndex = 0;
			} else {
				textX = 0;
				startStringIndex = 0;
				endStringIndex = 0;
			}

			viewWidth_plus_textLength = viewWidth * 2;

			
			while (!bStop) {
				Log.d("ender", "------------- " + "mode:" + mode + "  textWidth" + textWidth + " getWidth()" + getWidth() + " lineCount:" + showLineCount
				+ " strings.size()" + strings.size());
				if (mode == 0) {
					draw(dividLineWith, dividLineWith, startStringIndex,
							strings.size() - 1);
					bStop = true;
					break;
				}

				if (shortTextRunEnable == false) {
					// textWidth is the width of the whole text on one line, so wrapped text
					// usually fails the first test. A text with fewer lines than a page is then
					// drawn once, statically.
					if (textWidth < getWidth()) {
						draw(dividLineWith, dividLineWith, startStringIndex,
								strings.size() - 1);
						bStop = true;
						break;
					} else if(showLineCount > strings.size()){	
						draw(dividLineWith, dividLineWith, startStringIndex,
								strings.size() - 1);
						bStop = true;
						break;
					}
				}

				if (mode == 1) {
					// The page's x is viewWidth - textX, so this pauses when the page's left edge
					// is within one step of x = 0. For example, with viewWidth 300 the pause comes
					// at textX 300. The pass ends past 2 * viewWidth, when the page is fully off
					// the left edge.
					if (textX - viewWidth <= speed
							&& (textX - viewWidth) >= 0) {
						if (bStop == true) {
							return;
						}
						try {
							Thread.sleep(waitingSecond * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (bStop == true) {
							return;
						}
					}
					draw(viewWidth - textX, textY, startStringIndex,
							endStringIndex);
					textX = textX + speed;
					if (textX > viewWidth_plus_textLength) {
						textX = 0;
						// Each finished pass moves to the next block of showLineCount lines,
						// clamped at the last line, and wraps to the first block after the last.
						// For example, with 3 per page and 8 lines, a pass ending at index 5 is
						// followed by 6..7 and then 0..2.
						if (endStringIndex >= strings.size() - 1) {
							startStringIndex = 0;
							endStringIndex = 0 + showLineCount - 1;
							if (endStringIndex > strings.size() - 1) {
								endStringIndex = strings.size() - 1;
							}
						} else {
							startStringIndex = endStringIndex + 1;
							endStringIndex = endStringIndex + 1 + showLineCount
									- 1;
							if (endStringIndex > strings.size() - 1) {
								endStringIndex = strings.size() - 1;
							}
						}
						if (defScrollTimes != 0) {
							needScrollTimes--;
						}
					}
				} else if (mode == 2) {
					// Pauses when the page's left edge is within one step of x = 0. The page
					// travels from -viewWidth until it passes the right edge.
					if (textX <= speed && textX >= 0) {
						if (bStop == true) {
							return;
						}
						try {
							Thread.sleep(waitingSecond * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (bStop == true) {
							return;
						}
					}
					draw(textX, textY, startStringIndex, endStringIndex);
					textX = textX + speed;
					if (textX > viewWidth) {
						textX = -viewWidth;
						// Pages move backward toward the first line; once the end index drops to 0
						// or below, they wrap to the last showLineCount lines.
						if (endStringIndex <= 0) {
							endStringIndex = strings.size() - 1;
							startStringIndex = endStringIndex
									- showLineCount
									+ 1;
							if (startStringIndex < 0) {
								startStringIndex = 0;
							}
						} else {
							endStringIndex = startStringIndex - 1;
							startStringIndex = endStringIndex
									- showLineCount
									+ 1;
							if (startStringIndex < 0) {
								startStringIndex = 0;
							}
						}

						if (defScrollTimes != 0) {
							needScrollTimes--;
						}
					}
				}

				// The vertical helpers ignore the page indexes and scroll all of strings.
				if (mode == 3) {
					drawVerticalScrollTOP();
					if (defScrollTimes != 0) {
						needScrollTimes--;
					}
				} else if (mode == 4) {
					drawVerticalScrollBottom();
					if (defScrollTimes != 0) {
						needScrollTimes--;
					}
				}
				
				if (needScrollTimes <= 0) {
					bStop = true;
					break;
				}
				
			}

		}

	}

	/**
	 * Estimates the duration in ms of one pass. It counts about 20 ms per frame in single-line
	 * mode and 16 in multi-line mode, plus the pauses. It overwrites viewWidth and viewHeight and
	 * rebuilds strings. It returns 3000 when speed is not positive, or when shortTextRunEnable is
	 * off and the text fits (in multi-line mode, also when it has fewer lines than a page), as
	 * drawConent then draws it once.
	 */
	public long getMillisEveryTime(int mViewWidth, int mViewHeight) {

		viewWidth = mViewWidth;
		viewHeight = mViewHeight;
		if (speed <= 0) {
			return 1000 * 3;
		}
		long sum = 3000;
		initStrings();
		textWidth = paint.measureText(text);
		float fontHeight = getFontHeight(textSize / density);
		if (isSingle) {
			float viewWidth_plus_textLength = viewWidth + textWidth;
			float initY = (getFontHeight(textSize / density) + viewHeight) / 2
					+ getPaddingTop() - getPaddingTop();
			// Both compare branches return 3000; they cover text narrower than, or exactly as wide
			// as, the laid-out view.
			if (shortTextRunEnable == false && textWidth <= getWidth()) {
				int compareFlag = Float.compare(textWidth, getWidth());
				if (compareFlag < 0) {
					sum = 3000;
					return sum;
				} else if (compareFlag == 0) {
					sum = 3000;
					return sum;
				}
			} else {
				Log.d("ender", " viewHeight:" + viewHeight + " fontHeight:"
						+ fontHeight + " speed:" + speed + " waitingSecond:"
						+ waitingSecond);
				switch (mode) {
				case 0:

					break;
				case 1: {
					// For example, viewWidth 300, textWidth 600, speed 2 and waitingSecond 1 give
					// 450 frames and 3 pauses: 9000 + 3000 = 12000 ms. Mode 2 adds one more pause,
					// giving 13000.
					int frameCount = (int) (viewWidth_plus_textLength * 1.0f / speed);
					int pauseCount = ((int) (textWidth / viewWidth) + 1);
					sum = frameCount * 20 + pauseCount * waitingSecond * 1000;
					break;
				}
				case 2: {
					int frameCount = (int) (viewWidth_plus_textLength * 1.0f / speed);
					int pauseCount = ((int) (textWidth / viewWidth) + 2);
					sum = frameCount * 20 + pauseCount * waitingSecond * 1000;
					break;
				}

				case 3: {
					// Each line travels viewHeight plus two font heights. For example, 2 lines
					// with viewHeight 100, fontHeight 20 and speed 1 give 2 * 140 * 20 + 2000 =
					// 7600 ms.
					int count = strings.size();
					int perTime = (int) ((viewHeight + fontHeight * 2) * 1.0f / speed);
					return count * perTime * 20 + count * waitingSecond * 1000;
				}

				case 4: {
					int count = strings.size();
					int perTime = (int) ((viewHeight + fontHeight * 2) * 1.0f / speed);
					return count * perTime * 20 + count * waitingSecond * 1000;
				}

				default:
					break;
				}
			}
		} else {
			int showLineCount = (viewHeight / (getFontHeight(textSize) + dividLineWith) - 1);
			if (showLineCount == 0) {
				showLineCount = 1;
			}
			// Whole pages only: for example, 10 lines at 3 per page count as 3 pages.
			int pageCount = strings.size() / showLineCount;
			if (shortTextRunEnable == false && (textWidth <= getWidth() || showLineCount > strings.size())) {
				int compareFlag = Float.compare(textWidth, getWidth());
				if (compareFlag < 0) {
					sum = 3000;
					return sum;
				} else if (compareFlag == 0) {
					sum = 3000;
					return sum;
				}
			} else {
				switch (mode) {
				case 0:

					break;
				case 1: {
					// The frame count is 0 here, so the estimate holds only the pauses, one per
					// page.
					int frameCount = (int) ((0) * 1.0f / speed);
					sum = frameCount * 16 + pageCount * waitingSecond * 1000;
					break;
				}
				case 2: {
					int frameCount = (int) ((0) * 1.0f / speed);
					sum = frameCount * 16 + pageCount * waitingSecond * 1000;
					break;
				}

				case 3: {
					// Uses pages in place of lines and 16 ms per frame. For example, 3 pages,
					// viewHeight 100, fontHeight 20 and speed 1 give 3 * 140 * 16 + 3000 = 9720
					// ms.
					int perTime = (int) ((viewHeight + fontHeight * 2) * 1.0f / speed);
					return pageCount * perTime * 16 + pageCount
							* waitingSecond * 1000;
				}

				case 4: {
					int perTime = (int) ((viewHeight + fontHeight * 2) * 1.0f / speed);
					return pageCount * perTime * 16 + pageCount
							* waitingSecond * 1000;
				}

				default:
					break;
				}
			}
		}
		// Mode 0, unknown modes and a multi-line text wider than the view but shorter than a page
		// all end here with the starting 3000.
		return sum;
	}
}
