/*
 * Scrolls a single line of text horizontally with an android.widget.Scroller, set up from a
 * DataBean in the DataBean constructor. startScroll resets the pause and first-run flags and calls
 * resumeScroll, which sizes the run from the measured text width and starts the Scroller; on the
 * first run this happens after mFirstScrollDelay. computeScroll runs while the view draws, notices
 * a finished run, and either stops or restarts from the view's right edge. pauseScroll keeps the
 * current x in mXPaused so that resumeScroll continues from there, and mPaused keeps each entry
 * point from starting a second run.
 */
package com.dorvefen.lxyplayer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorvefen.lxyplayer.views.utils.DataBean;

@SuppressLint("AppCompatCustomView")
public class MarqueeTextView extends TextView {
	/**
	 * Compared with mScrollMode in computeScroll: SCROLL_ONCE stops after one run, and any other
	 * value restarts.
	 */
	public static final int SCROLL_FOREVER = 100;
	public static final int SCROLL_ONCE = 101;

	/** 默认的滚屏间隔 **/
	private static final int ROLLING_INTERVAL_DEFAULT = 100000;
	/** 默认第一次滚动延迟 **/
	private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;

	/** 控制器 **/
	private Scroller mScroller;
	/** 暂停位置 **/
	private int mXPaused = 100;
	/** 暂停标志 **/
	private boolean mPaused = true;
	/** 第一次滚屏标志 **/
	private boolean mFirst = true;
    private int moveWidth;
	public int getMoveWidth() {
		return moveWidth;
	}
	public void setMoveWidth(int moveWidth) {
		this.moveWidth = moveWidth;
	}

	/** 滚屏间隔 **/
	private int mRollingInterval;
	/** 滚屏模式 **/
	private int mScrollMode;
	/** 第一次滚屏延迟 **/
	private int mFirstScrollDelay;
     /**
      * Only the DataBean constructor sets this, and calculateScrollingLen reads getMoveWidth from
      * it, so the view must be built through that constructor before it scrolls.
      */
     DataBean dataBean;
	/** 构造函数 **/
	public MarqueeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/** 构造函数 **/
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 构造函数 **/
	public MarqueeTextView(Context context, DataBean dataBean) {
		super(context);
		this.dataBean=dataBean;
		// Integer arithmetic, e.g. getWaitTxtTime 140 and getTxtSpeed 50 give (10 + 10) * 10 = 200
		// ms for one full scrolling length.
		mRollingInterval = (dataBean.getWaitTxtTime()/14+ dataBean.getTxtSpeed()/5)*10;
		mScrollMode = SCROLL_FOREVER;
		setTextColor(Color.parseColor(dataBean.getTxtColor()));
		setBackgroundColor(Color.parseColor(dataBean.getBgColor()));
        // The view stays hidden until the first run actually starts in resumeScroll.
        setVisibility(View.INVISIBLE);
		setTextSize(dataBean.getTxtSize());
		mFirstScrollDelay = 0;
		// The first run starts at this scroll x; with getBeginX 0 and getTxtW 300 it is -300, so
		// the text is drawn 300 px right of the left edge.
		mXPaused=dataBean.getBeginX()-dataBean.getTxtW();
		setSingleLine();
		// With no ellipsis the whole line is drawn and can move past the view's edges.
		setEllipsize(null);
	}

	/** 初始化View **/
	private void initView(Context context, AttributeSet attrs, int defStyle) {

	}

	/** 开始滚屏 **/
	public void startScroll() {
		mPaused = true;
		mFirst = true;
		resumeScroll();
	}

	/** 恢复滚屏，用于暂停后恢复滚屏 **/
	public void resumeScroll() {
		// A run already in progress is left alone; only a paused or stopped view restarts.
		if (!mPaused)
			return;
		// 保证当前文本只显示一行
		setHorizontallyScrolling(true);

		// 使用Scroller实现滚动
		if (mScroller == null) {
			mScroller = new Scroller(this.getContext(), new LinearInterpolator());
			// TextView's computeScroll advances this scroller and applies its position, and that
			// drives the animation.
			setScroller(mScroller);
		}

		// 计算偏移量ms
		int scrollingLen = calculateScrollingLen();
		// The run goes from the paused x to the end of the measured length, e.g. length 500 from x
		// -300 gives 800 px.
		final int distance = scrollingLen - mXPaused;
		// mRollingInterval is scaled by distance over length, e.g. 200 * 800 / 500 = 320 ms, so a
		// resumed run keeps the same speed.
		final int duration = (Double.valueOf(mRollingInterval * distance * 1.00d / scrollingLen)).intValue();
		// The first run is posted to the main looper after mFirstScrollDelay, and mPaused stays
		// true until the posted task runs.
		if (mFirst) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScroller.startScroll(mXPaused, getScrollY(), distance, 0, duration);
					setVisibility(VISIBLE);
					Log.e("singletxt",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>frist");
					invalidate();
					mPaused = false;
				}
			}, mFirstScrollDelay);
		} else {
			//第二次开始执行之类的方法
			setVisibility(VISIBLE);
				mScroller.startScroll(mXPaused, getScrollY(), distance, 0, duration);
			Log.e("singletxt",">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>scends");
			invalidate();
			mPaused = false;

		}

	}

	/** 暂停滚屏，因为在一个画面停留一段时间后再执行滚屏，所以先暂停，而不是停止。 **/
	public void pauseScroll() {
		if (null == mScroller)
			return;

		if (mPaused)
			return;

		mPaused = true;

		// 记下当前位置后中止动画
		mXPaused = mScroller.getCurrX();
		mScroller.abortAnimation();
	}

	/** 停止滚屏，将位置置为初始位置 **/
	public void stopScroll() {
		if (null == mScroller)
			return;

		mPaused = true;
		// A zero-length, zero-duration run puts the scroll position back at 0, and because mPaused
		// is set, computeScroll does not restart it.
		mScroller.startScroll(0, 0, 0, 0, 0);
	}

	/** 计算移动的长度(px) **/
	private int calculateScrollingLen() {
		TextPaint tp = getPaint();
		Rect rect = new Rect();
		String strTxt = getText().toString();
		tp.getTextBounds(strTxt, 0, strTxt.length(), rect);

		Log.e("width",""+rect.width());
		// The text's pixel width plus the DataBean's extra move width, so the text can fully leave
		// the view.
		return rect.width()+dataBean.getMoveWidth();
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		if (null == mScroller)
			return;

		// 滚动完毕
		if (mScroller.isFinished() && (!mPaused)) {
			if (SCROLL_ONCE == mScrollMode) {
				stopScroll();
			} else {
				// Setting mPaused lets resumeScroll pass its guard, minus the view width puts the
				// text just beyond the right edge, and mFirst false restarts without delay.
				mPaused = true;
				mXPaused = this.getWidth() * -1;
				mFirst = false;
				resumeScroll();
			}
		}
	}

	/**
	 * 获取RndDuration的值
	 * 
	 * @return RndDuration的值
	 */
	public int getRndDuration() {
		// Milliseconds for one full scrolling length, which resumeScroll scales to get each run's
		// duration.
		return mRollingInterval;
	}

	/**
	 * 设置滚动的时间，即mRndDuration的值。
	 */
	public void setRndDuration(int duration) {
		this.mRollingInterval = duration;
	}

	/**
	 * 设置滚屏模式
	 */
	public void setScrollMode(int mode) {
		this.mScrollMode = mode;
	}

	/** 获取当前滚屏模式 **/
	public int getScrollMode() {
		return mScrollMode;
	}

	/** 设置第一次滚屏延迟 **/
	public void setScrollFirstDelay(int delay) {
		this.mFirstScrollDelay = delay;
	}

	/** 获取第一次滚屏延迟 **/
	public int getScrollFirstDelay() {
		return mFirstScrollDelay;
	}

	/**
	 * 判断滚动是否暂停
	 * 
	 * @return 滚动暂停 = true, 正常滚动 = false。
	 */
	public boolean isPaused() {
		return mPaused;
	}


}
