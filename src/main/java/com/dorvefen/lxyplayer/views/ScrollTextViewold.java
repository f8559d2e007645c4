/*
 * Scrolls or pages text inside a TextView by drawing wrapped lines into an offscreen ARGB bitmap
 * and copying that bitmap onto the view on each redraw. init must run first, either directly or
 * through the bean constructor: it sizes the bitmap and paint from the DataBean. start then wraps
 * the text into the Sentence list and decodes speed into a pixel step and a tick period, and
 * setMove and setMoveSingle set the starting position, page counts and estimated run time. A
 * worker thread sleeps TimeAndSpeed ms and posts an invalidate through the Handler while m_bClosed
 * is true, so each onDraw advances the chosen mode by one step: 0 static, 1 and 2 vertical, 3 and
 * 4 horizontal, 5 stepping through pages or lines. stop, or leaving the window, ends that loop and
 * frees the bitmap.
 */
package com.dorvefen.lxyplayer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dorvefen.lxyplayer.views.utils.DataBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class ScrollTextViewold extends TextView {
    /**
     * Layout over only the first character of the text; setMove reads just its spacing multiplier
     * and extra spacing to scale textHeight.
     */
    private StaticLayout currentLayout;

    int remNum = 0;
    int gap = 0;
    int singleIndex = 0;
    int isTxtCenter = 0;
    private static final int DY = 2;
    /**
     * Pixels added above the text: onDraw translates the canvas down by this amount, and setMove
     * subtracts it from the height before counting rows.
     */
    int topPanding = 5;
    /**
     * Wrapped lines of the current text, refilled by AddSplitString on each start; the drawing
     * modes index into it, and the multi-line horizontal modes measure its first entry, so it
     * needs at least one line once started.
     */
    private List<Sentence> list;
    private TextPaint mPaint;
    /**
     * Lines per page; mPages is the page count and mCurPage the page, or in single-line vertical
     * modes the line, now on screen.
     */
    int mRowsPage = 0;
    /**
     * The updater thread keeps looping while this is true; start sets it true and stop sets it
     * false.
     */
    boolean m_bClosed = true;
    private float mTextX, mTextY;

    boolean m_bSingleText = false;

    /**
     * Current animation mode, 0 to 5; it stays 5 until setMove first runs, which buildStringList
     * sees.
     */
    int mMoveMode = 5;

    int mPages = 0;
    int mCurPage = 0;
    private OnScrollFinsh mCallback;

    /**
     * When set, onDraw skips all modes and draws its newline-separated parts straight onto the
     * view canvas, 20 px apart, without using the bitmap.
     */
    public String m_sTianqi = null;

    public int index = 0;
    
    /**
     * 控件宽高
     */
    int measuredHeight, measuredWidth;


    /**
     * waitTime is the text-file display period in ms, measured from mStartWaitTime, which setMove
     * sets to the start time.
     */
    long waitTime;
    long mRealWaitTime = 0;
    long mStartWaitTime = -1;

    /**
     * The updater's sleep in ms, and a factor in allTime. Each view has its own.
     */
    private int TimeAndSpeed = 8;
    /**
     * Pixels the text moves per tick; start derives it from speed in single-line modes.
     */
    int mMovePixel = 1;

    /**
     * Destination rectangle on the view and source rectangle in the bitmap; init sets both to the
     * bean's width and height, so the bitmap is copied 1:1, and the move methods treat bmpRectSrc
     * as the visible area.
     */
    Rect bmpRectDst;
    Rect bmpRectSrc;
    /**
     * Offscreen bitmap the mode methods draw into through canText; onDraw copies it to the view.
     */
    Bitmap bmpText = null;
    Canvas canText = null;
    int mFontSize;

    /**
     * Holds only the canvas of the latest onDraw, since it is cleared each time.
     */
    List<Canvas> canList = new ArrayList();

    /**
     * When 1, onDraw clears the bitmap once waitTime has passed since setMove, then resets it to
     * 0.
     */
    private int m_PlayTextFile = 0;

    long mRealTime, mStartSencond = 0;
    long mSpeed;
    boolean m_bPlaying = false;

    DataBean bean;
    String text;
    /**
     * isLoop makes the page counter restart after completion; isComple is set once completion has
     * fired; allTime is the estimated run time in ms set by setMove and setMoveSingle.
     */
    private boolean isLoop=false;
    private boolean isComple=false;
    private long allTime=0;

    /**
     * Created on the constructing thread, so that thread's Looper runs the invalidate the updater
     * posts.
     */
    Handler mHandler = new Handler();
    Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            invalidate();
        }
    };

    /**
     * 获取
     *
     * @return mMovePixel
     */
    public int getmMovePixel() {
        return mMovePixel;
    }

    /**
     * 设置
     *
     * @param movePixel
     */
    public void setmMovePixel(int movePixel) {
        this.mMovePixel = movePixel;
    }

    public void setmPaint(TextPaint mPaint) {
        this.mPaint = mPaint;
    }

    public TextPaint getmPaint() {
        return mPaint;
    }

    public boolean isM_bClosed() {
        return m_bClosed;
    }

    public void setM_bClosed(boolean m_bClosed) {
        this.m_bClosed = m_bClosed;
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void registCallback(OnScrollFinsh callback) {
        mCallback = callback;
    }

    /**
     * Resets the draw position to the origin and sets where the bitmap lands on the view, in view
     * pixels.
     */
    public void SetTextRect(int x, int y, int w, int h) {
        mTextX = 0;
        mTextY = 0;
        bmpRectDst = new Rect(x, y, x + w, y + h);
    }

    /**
     * XML constructor; it calls no init, so onDraw draws nothing until init and start have run.
     */
    public ScrollTextViewold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs init at once with the given bean, text and alignment, where 1 centres lines in
     * staticShow.
     */
    public ScrollTextViewold(Context context, DataBean bean, String text,int isTxtCenter) {
        super(context);
        this.bean=bean;
        this.text=text;
        this.isTxtCenter=isTxtCenter;
        init(bean,text,isTxtCenter);
    }

    /**
     * Must come before start: it creates the paint, the bitmap sized to the bean and the layout
     * read by setMove. text must be non-null because its length is read.
     */
    public void init(DataBean bean, String text,int isTxtCenter) {
        this.isTxtCenter=isTxtCenter;
        this.bean=bean;
        this.text=text;
        setFocusable(true);

        if (list == null) {
            list = new ArrayList<Sentence>();
        }
        if(mPaint==null){
            mPaint=new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        }
        setmPaint(mPaint);
        measuredWidth = bean.getTxtW();
        measuredHeight = bean.getTxtH();
        bmpRectSrc = new Rect(0, 0, measuredWidth, measuredHeight);
        mPaint.getTextBounds(text, 0 ,text.length(), bmpRectSrc);
        SetTextRect(0, 0, measuredWidth, measuredHeight);
        bmpText = Bitmap.createBitmap(bean.getTxtW(),bean.getTxtH(), Bitmap.Config.ARGB_8888);
        canText = new Canvas(bmpText);
        // Rebuilt so bmpRectSrc ends up as the whole bitmap area, whatever getTextBounds wrote
        // into it.
        bmpRectSrc = new Rect(0, 0, measuredWidth, measuredHeight);
        mPaint.setAntiAlias(true);
        // Size and colour are set before start, so wrapping in autoSplitText2 and textHeight in
        // setMove measure with them; without a bean colour the paint keeps its default.
        mPaint.setTextSize(bean.getTxtSize());
        mFontSize = bean.getTxtSize();
        if(bean.getTxtColor()!=null){
            mPaint.setColor(Color.parseColor(bean.getTxtColor()));
        }
        // Math.min keeps the range within the text, so empty text gives a zero-length layout
        // instead of an out-of-range end.
        currentLayout = new StaticLayout(text, 0,Math.min(1, text.length()), mPaint, bean.getTxtW(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Views built from XML have no text or bean until init runs, and stop() or detach frees the
        // bitmap, so they draw nothing then.
        if (text == null || bean == null || bmpText == null)
            return;
        // All drawing below is shifted 5 px right and topPanding px down.
        canvas.translate(5, topPanding);

        // Sampled once per frame for the text-file wait check further down.
        long curTime = System.currentTimeMillis();
        int nStart = 0, nStop = 0;
        if (m_sTianqi != null) {
            String[] str = m_sTianqi.split("\n");
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < str.length; i++) {
                canvas.drawText(str[i], 0, (i + 1) * 20, mPaint);
            }
            return;
        }

        // Each branch advances its mode by one step per redraw, so visible speed is the updater's
        // sleep combined with the step size.
        if (m_bSingleText) {
            if (mMoveMode == 0) {
                staticShowSingle(canvas, mMoveMode);
            } else if (mMoveMode == 1) {
                moveB2TSingle();
            } else if (mMoveMode == 2) {

                moveT2BSingle();
            } else if (mMoveMode == 3) {
                moveR2LSingle();
            } else if (mMoveMode == 4) {
                moveL2RSingle();
                // Clears the view canvas so only the bitmap drawn below shows.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else if (mMoveMode == 5) {
                // Each tick shows the next line and calls the callback; with isLoop the page
                // counter goes back to 0.
                staticShowSingle(canvas, mMoveMode);
                mCurPage++;
                isComple=true;
                if(mCallback!=null){
                    mCallback.onScrollComplete();
                }
                if(isLoop){
                    mCurPage=0;
                }
            }
        } else {
            if (mMoveMode == 0) {
                staticShow(0, list.size(), isTxtCenter);
            } else if (mMoveMode == 1) {
                moveBottom2Top();
            } else if (mMoveMode == 2) {
                moveTop2Bottom();
            } else if (mMoveMode == 3) {
                moveR2Lzzq();
            } else if (mMoveMode == 4) {
                moveL2Rzzq();
            } else if (mMoveMode == 5) {
                nStart = mRowsPage * mCurPage;
                nStop = nStart + mRowsPage;
                Log.e("txtshow", "nStart》》》》" + nStart);
                Log.e("txtshow", "nStop》》》》》" + nStop);
                Log.e("txtshow", "");
                Log.e("txtshow", "");
                if (nStop > list.size()) nStop = list.size();
                staticShow(nStart, nStop, isTxtCenter);
                mCurPage++;
                if (mCurPage >= mPages) mCurPage = 0;
            }
        }

        // Once waitTime ms have passed since setMove, one frame clears the bitmap and returns
        // before copying it, and the flag reset lets later frames draw normally.
        if (m_PlayTextFile == 1) {
            if (curTime - mStartWaitTime > waitTime) {
                m_PlayTextFile = 0;
                mStartWaitTime = -1;
                canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                return;
            }
        }

        canvas.drawColor(Color.parseColor("#00000000"));

        if (bmpText != null) {
            // Copies the whole bitmap into bmpRectDst, scaling if the two rectangles differ in
            // size.
            canvas.drawBitmap(bmpText, bmpRectSrc, bmpRectDst, mPaint);
            canList.clear();
            canList.add(canvas);
        }
    }

    /**
     * Draws lines nBegin to nEnd - 1 one textHeight apart, the first baseline at textHeight. For
     * example, with textHeight 24 the rows sit at 24, 48 and 72.
     */
    void staticShow(int nBegin, int nEnd, int AlignMode) {
        if (AlignMode == 1) {
            // Centre alignment stays set on the shared paint after this call, so later draws with
            // this paint are centred on their x too.
            mPaint.setTextAlign(Paint.Align.CENTER);
            mTextX = bean.getTxtW() / 2;
        } else {
            mTextX = 0;
        }
        mTextY = textHeight;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = nBegin; i < nEnd; i++) {
            float y = mTextY + ((mTextY) * (i - nBegin));
            Log.e("txtshow", "list.get(i).getName()>>>>" + list.get(i).getName());
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Moves all lines up by mMovePixel, spaced mFontSize apart. When the first baseline drops
     * below -lines * mFontSize the block restarts below the area; for example, 3 lines at 20 px in
     * a 100 px area restart at 120 once y is below -60.
     */
    void moveBottom2Top() {
        mTextY -= mMovePixel;
        if (mTextY < -list.size() * mFontSize) {
            mTextY = mFontSize + bmpRectSrc.height();
        }

        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < list.size(); i++) {
            float y = mTextY + (mFontSize * i);
            String txt = list.get(i).getName();
            canText.drawText(txt, mTextX, y, mPaint);
        }
    }

    /**
     * Moves the block down; once its first baseline is past height + mFontSize it restarts above
     * the top at -lines * mFontSize.
     */
    void moveTop2Bottom() {
        mTextY += mMovePixel;

        if (mTextY > bmpRectSrc.height() + mFontSize) {
            mTextY = -list.size() * mFontSize;
        }

        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < list.size(); i++) {
            float y = mTextY + (mFontSize * i);
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Moves every line right together; when x passes the area width it restarts left of the edge
     * by the first line's width.
     */
    void moveL2R() {
        if (text.length() == 0) return;
        mTextX += mMovePixel;

        int textWidth = (int) mPaint.measureText(list.get(0).getName());
        if (mTextX > bmpRectSrc.width()) {
            mTextX = -textWidth;
        }
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < this.list.size(); i++) {
            int y = mFontSize + mFontSize * i;
            canText.drawText(this.list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Scrolls one page of mRowsPage lines to the right, rows mFontSize apart from baseline
     * mFontSize. It reads list.get(0), so the list must not be empty.
     */
    void moveL2Rzzq() {

        int nFrom = mRowsPage * mCurPage;
        int nTo = nFrom + mRowsPage;
        if (nTo > list.size()) nTo = list.size();

        mTextX += mMovePixel;

        int textWidth = (int) mPaint.measureText(list.get(0).getName());
        mTextY = mFontSize;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = nFrom; i < nTo; i++) {
            float y = mTextY;
            y += ((mFontSize) * (i - nFrom));

            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }

        // The page advances only after the text has fully left the right edge. Completion fires
        // when mCurPage reaches mPages, so pages 0 to mPages - 1 are shown; setMove rounds mPages
        // up, so that covers a partial last page.
        if (mTextX > bmpRectSrc.width()) {
            mTextX = -textWidth;
            mCurPage++;
            if (mCurPage >= mPages){
                isComple=true;
                if(mCallback!=null){
                    mCallback.onScrollComplete();
                }
                if(isLoop){
                    mCurPage=0;
                }
            }

        }
    }

    /**
     * Moves every line left together; they restart at the right edge once x is past the first
     * line's width to the left. Empty text leaves the frame untouched.
     */
    void moveR2L() {
        if (text.length() == 0) return;
        mTextX -= mMovePixel;

        int textWidth = (int) mPaint.measureText(list.get(0).getName());
        if (mTextX < -textWidth) {
            mTextX = bmpRectSrc.width();
        }

        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < this.list.size(); i++) {
            int y = mFontSize + mFontSize * i;
            canText.drawText(this.list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Leftward counterpart of moveL2Rzzq: a page enters from the right edge, and once x is below
     * minus the first line's width the next page starts from the right, with completion firing
     * after the last page.
     */
    void moveR2Lzzq() {
        if (text.length() == 0) return;

        int nFrom = mRowsPage * mCurPage;
        int nTo = nFrom + mRowsPage;
        if (nTo > list.size()) nTo = list.size();

        mTextX -= mMovePixel;

        int textWidth = (int) mPaint.measureText(list.get(0).getName());
        mTextY = mFontSize;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = nFrom; i < nTo; i++) {
            float y = mTextY;
            y += ((mFontSize) * (i - nFrom));

            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }


        if (mTextX < -textWidth) {
            mTextX = bmpRectSrc.width();
            mCurPage++;
            if (mCurPage >= mPages){
                isComple=true;
                if(mCallback!=null){
                    mCallback.onScrollComplete();
                }
                if(isLoop){
                    mCurPage=0;
                }
            }
        }
    }

    /**
     * Draws one list line per call at baseline textHeight and moves on, going back to the first
     * line after the last.
     */
    void staticShowSingle(Canvas canvas, int mode) {
        if (singleIndex >= list.size()) singleIndex = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(singleIndex).getName(), 0, textHeight, mPaint);
        singleIndex++;
    }

    /**
     * Moves line mCurPage up; when its baseline rises above -mFontSize it restarts below the area
     * and the next line takes its place, wrapping after mPages lines.
     */
    void moveB2TSingle() {
        if (text.length() == 0) return;
        mTextY -= mMovePixel;
        if (mTextY < -mFontSize) {
            mTextY = textHeight + bmpRectSrc.height();
            mCurPage++;
        }
        if (mCurPage >= mPages) mCurPage = 0;
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(mCurPage).getName(), mTextX, mTextY, mPaint);
    }

    /**
     * Moves line mCurPage down; past height + mFontSize it restarts at baseline 0 with the next
     * line, wrapping after mPages lines.
     */
    void moveT2BSingle() {
        if (text.length() == 0) return;
        mTextY += mMovePixel;
        if (mTextY > bmpRectSrc.height() + mFontSize) {
            mTextY = 0;
            mCurPage++;
        }
        if (mCurPage >= mPages) mCurPage = 0;
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(mCurPage).getName(), mTextX, mTextY, mPaint);
    }

    /**
     * Returns str with its characters in reverse order; StringBuilder.reverse keeps surrogate
     * pairs together.
     */
    public static String reverse(final String str) {
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * Draws the whole text field, not the list, at baseline textHeight and moves it right.
     */
    void moveL2RSingle() {
        mTextX += mMovePixel;
        int Y = textHeight;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(text, mTextX, Y, mPaint);
        if (mTextX > bmpRectSrc.width()) {
            // Once the text has left the right edge, it jumps back by its own width, so it
            // re-enters from the left.
            mTextX = -mPaint.measureText(text);
        }
    }

    /**
     * Moves the whole text left and restarts it at the right edge once it has passed the left edge
     * by its full width.
     */
    void moveR2LSingle() {
        if (text.length() == 0) return;
        mTextX -= mMovePixel;

        int textWidth = (int) mPaint.measureText(text);

        if (mTextX < -textWidth) {
            mTextX = bmpRectSrc.width();
        }

        // For example, area height 100 and font size 32 give (100 + 22) / 2 = 61, with integer
        // division throughout.
        int Y = (bmpRectSrc.height() + mFontSize * 11 / 16) / 2;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(text, mTextX, Y, mPaint);
    }

    public long getAllTime() {
        return allTime;
    }

    /**
     * Line height in px, computed in setMove from the font metrics and layout spacing; staticShow
     * and the single-line modes place baselines with it.
     */
    public int textHeight = 0;
    /**
     * Needs init and buildStringList first, since it reads the paint, the layout and the list. It
     * sets the mode, the line height and the start position, and per mode the rows per page, page
     * count and allTime.
     */
    public void setMove(int movemode, int speed, int waitTime, int m_PlayTextFile) {
        mMoveMode = movemode;
        this.m_PlayTextFile = m_PlayTextFile;

        final Paint.FontMetrics fm = mPaint.getFontMetrics();
        // For example, ascent -18.5 and descent 4.9 give ceil(23.4) = 24; with multiplier 1.0 and
        // extra 0 it stays 24.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * currentLayout.getSpacingMultiplier() + currentLayout.getSpacingAdd());

        mSpeed = speed;
        if (mSpeed < 0) mSpeed = 0;
        // A non-positive wait becomes 3000 ms. It feeds allTime and waitTime, the text-file wait
        // that counts from now.
        if (waitTime <= 0) waitTime = 3000;
        this.waitTime = waitTime;
        mStartWaitTime = mRealWaitTime = mRealTime = System.currentTimeMillis();
        // setMoveSingle reads the mMoveMode and waitTime stored above.
        if (m_bSingleText) {
            setMoveSingle(movemode, speed);
        } else {
            if (mMoveMode == 0) {
                mTextX = 0;
                mTextY = mFontSize;
            } else if (mMoveMode == 1) { //从下往上
                mTextX = 0;
                mTextY = mFontSize + bmpRectSrc.height();
                // Rows that fit below topPanding. If all lines fit, allTime is one wait; otherwise
                // it is the travel distance, area height + mFontSize + lines * mFontSize, divided
                // by the step and multiplied by the tick. For example, 100 + 20 + 10 * 20 = 320 px
                // at 1 px and 8 ms gives 2560 ms.
                mRowsPage = (bmpRectSrc.height()-topPanding) / textHeight;
                if(list.size()<mRowsPage){
                    this.allTime=waitTime;
                }else {
                    this.allTime= ( bmpRectSrc.height() + mFontSize+list.size() * mFontSize) / mMovePixel * TimeAndSpeed;
                }
            } else if (mMoveMode == 2) {   //从上往下
                mTextX = 0;
                mTextY = -list.size() * mFontSize;
                mRowsPage = (bmpRectSrc.height()-topPanding) / textHeight;
                if(list.size()<mRowsPage){
                    this.allTime=waitTime;
                }else {
                    this.allTime= ( bmpRectSrc.height() + mFontSize+list.size() * mFontSize) / mMovePixel * TimeAndSpeed;
                }

            } else if (mMoveMode == 3) {  //从右往左
                int textWidth = (int) mPaint.measureText(list.get(0).getName());
                mTextX = bmpRectSrc.width();
                mTextY = mFontSize;
                mRowsPage = (bmpRectSrc.height()-topPanding) / textHeight;
                // A zero row count becomes 1, so text taller than the area still shows one line
                // per page; a negative count ends setup early, leaving mPages and allTime as they
                // were.
                if (mRowsPage == 0) mRowsPage = 1;
                if (mRowsPage < 0) return;
                mPages = (int) Math.ceil(list.size() / (double)mRowsPage);
                mCurPage = 0;
                //转一圈的时间=（字数*字体宽度+控件宽度）/步长*定时器刷新时间
                if(mPages<=0){
                    this.allTime=waitTime;
                }else {
                    this.allTime= mPages*((bmpRectSrc.width() + textWidth)  * TimeAndSpeed / mMovePixel) ;
                }

            } else if (mMoveMode == 4) {   //从左往右
                int textWidth = (int) mPaint.measureText(list.get(0).getName());
                // Starts just left of the area so the first page slides in; the page time here
                // carries an extra factor of 2 compared with mode 3.
                mTextX = -textWidth;
                mTextY = mFontSize;
                mRowsPage = (bmpRectSrc.height()-topPanding) / textHeight;
                if (mRowsPage == 0) mRowsPage = 1;
                if (mRowsPage < 0) return;
                mPages = (int) Math.ceil(list.size() / (double)mRowsPage);
                mCurPage = 0;
                if(mPages<=0){
                    this.allTime= waitTime;
                }else {
                    this.allTime= mPages*((bmpRectSrc.width() + textWidth) * 2 * TimeAndSpeed / mMovePixel);
                }
            } else if(mMoveMode==5){   //静止

                // Counts rows from the bean height, which init also gave to bmpRectSrc.
                mRowsPage = (bean.getTxtH()-topPanding) / textHeight;
                Log.e("rowshow111","mRowsPage>>>>>>>>>>>>>>>>>>"+mRowsPage);

                Log.e("textHeight","view>>>>>>>>>>>>>>>>>>"+textHeight);
                if (mRowsPage == 0) mRowsPage = 1;
                if (mRowsPage < 0) return;
                mCurPage = 0;

                // This rounds up so a partial last page counts. For example, 12 lines at 5 rows
                // gives 3 pages and 3 * waitTime ms in total.
                mPages = (int) Math.ceil(list.size() / (double)mRowsPage);

                this.allTime= mPages*waitTime;
            }else {
                // Any other mode only resets the position.
                mTextX = 0;
                mTextY = 0;
            }
        }

    }

    /**
     * Runs from setMove with mMoveMode already set. The text starts vertically centred, the
     * vertical modes treat each line as a page, and the horizontal modes set allTime; modes 0, 1,
     * 2 and 5 leave allTime as it was.
     */
    public void setMoveSingle(int movemode, int speed) {

        mSpeed = speed;
        if (mSpeed < 0) mSpeed = 0;

        mPages = 1;
        mTextY = (bmpRectSrc.height() - textHeight) / 2;
        if (mMoveMode == 0) {
            mTextX = 0;
        } else if (mMoveMode == 1) {
            mTextX = 0;
            mTextY = bmpRectSrc.height();
            mPages = list.size();
            mCurPage = 0;
            mRowsPage = 1;
        } else if (mMoveMode == 2) {
            mTextX = 0;
            mTextY = 0;
            mPages = list.size();
            mCurPage = 0;
            mRowsPage = 1;
        } else if (mMoveMode == 3) {
            int textWidth = (int) mPaint.measureText(text);
            mTextX = bmpRectSrc.width();
            // Text that fits the width runs for one wait; longer text takes its width in steps.
            // For example, 600 px at 2 px and 25 ms gives 300 * 25 = 7500 ms.
            if(textWidth<=bmpRectSrc.width()){
                this.allTime=this.waitTime;
            }else {
                this.allTime=textWidth / mMovePixel * TimeAndSpeed;
            }
        } else if (mMoveMode == 4) {
            int textWidth = (int) mPaint.measureText(text);
            mTextX = -textWidth;
            Log.e("xing", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>single11>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>single");

            if(textWidth<=bmpRectSrc.width()){
                this.allTime=this.waitTime;
            }else {
                this.allTime=textWidth / mMovePixel * TimeAndSpeed;
            }
        }else if(mMoveMode==5){
            // Every line is its own page, so mode 5 cycles through all lines.
            mRowsPage = list.size();
            mPages = mRowsPage;
            mCurPage = 0;
        }else {
            mTextY = 0;
        }
    }

    /**
     * Stores anIndex and returns it; -1 is returned without changing index.
     */
    public long updateIndex(int anIndex) {
        if (anIndex == -1) {
            return -1;
        }
        index = anIndex;
        return index;
    }

    public List<Sentence> getList() {
        return list;
    }

    public void setList(List<Sentence> list) {
        this.list = list;
    }

    /**
     * 开启滚动
     */
    public void start2() {
        // Each call starts a new updater thread, which runs while m_bClosed is true.
        new Thread(new ScrollTextViewold.updateThread()).start();
    }


    /**
     * Splits newText into list, decodes speed, sets up the mode and starts the updater. newText
     * only feeds list; the text field drawn by the single-line horizontal modes keeps the value
     * from init.
     */
    public void start(int move, int speed, int waittime, String newText, boolean bSingle, int m_PlayTextFile) {
        Log.e("startnow", "startnow**********************");
        this.m_bClosed = true;
        this.m_bSingleText = bSingle;
        buildStringList(newText, bSingle);
        mCurPage = 0;
        if (m_bSingleText) {
            // Single-line mode 5 keeps speed and the current TimeAndSpeed as they are.
            if (5 == move) {

            } else {
                // For single-line scrolling, speed packs two values. For example, 2500 gives
                // mMovePixel 2 px per step and a refresh of 25 ms. Below 1000 the step is 1 px, and
                // below 100 it is 10 px every 10 ms.
                if (speed / 100 == 0) {
                    speed = 10;//最低速度
                    mMovePixel = 10;
                } else {
                    mMovePixel = Math.max(1, speed / 1000);
                    speed = speed / 100;
                }
                TimeAndSpeed = speed;
                Log.e("startnow", "startnow" + TimeAndSpeed);
            }
        } else {
            // For multi-line text, the wait time becomes the refresh period; a non-positive wait
            // becomes 3000 ms, as in setMove.
            TimeAndSpeed = waittime > 0 ? waittime : 3000;
        }
        setMove(move, speed, waittime, m_PlayTextFile);
        start2();
    }

    /**
     * Same setup as the other start, but it splits the text field given to init.
     */
    public void start(int move, int speed, int waittime, boolean bSingle, int m_PlayTextFile) {
        Log.e("startnow", "startnow");
        this.m_bClosed = true;
        this.m_bSingleText = bSingle;
        buildStringList(text, bSingle);
        mCurPage = 0;
        if (m_bSingleText) {
            if (5 == move) {

            } else {
                if (speed / 100 == 0) {
                    speed = 10;//最低速度
                    mMovePixel = 10;
                } else {
                    mMovePixel = Math.max(1, speed / 1000);
                    speed = speed / 100;
                }
                TimeAndSpeed = speed;
                Log.e("startnow", "startnow" + TimeAndSpeed);
            }
        } else {
            TimeAndSpeed = waittime > 0 ? waittime : 3000;
        }
        setMove(move, speed, waittime, m_PlayTextFile);
        new Thread(new ScrollTextViewold.updateThread()).start();
    }

    /**
     * Updater loop: it sleeps TimeAndSpeed ms, then removes any pending invalidate before posting
     * a new one, so at most one waits on the Handler. An interrupt is printed and the loop
     * continues.
     */
    class updateThread implements Runnable {
        @Override
        public void run() {

            while (isM_bClosed()) {
                try {
                    Thread.sleep(TimeAndSpeed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.removeCallbacks(mUpdateResults);
                mHandler.post(mUpdateResults);
            }
        }
    }

    /**
     * Ends the updater at its next loop check, drops any pending redraw and frees the bitmap,
     * after which onDraw returns at once; start alone does not recreate the bitmap, so drawing
     * resumes only after init.
     */
    public void stop() {
        this.m_PlayTextFile = 0;
        this.m_bClosed = false;
        mHandler.removeCallbacks(mUpdateResults);
        if (bmpText != null) {
            bmpText.recycle();
            bmpText = null;
        }
    }

    /**
     * 将文本按控件宽度换行后拆分成行列表
     *
     * @param rawText
     * @param bSingle
     */
    private void buildStringList(String rawText, Boolean bSingle) {
        // A null result, when padding leaves no width, or empty text leaves list as it was,
        // because AddSplitString returns early.
        String text = autoSplitText2(rawText, mPaint);
        AddSplitString(text, '\n', list);
        // mMoveMode here still holds the previous mode, or 5 before the first setMove, because
        // start calls this before setMove.
        if (mMoveMode == 0) {
            mTextY = bean.getTxtSize();
        }

    }

    /**
     * 按分隔符拆分文本，填充到结果列表
     *
     * @param src
     * @param split
     * @param result
     */
    private void AddSplitString(String src, char split, List<Sentence> result) {
        // Replaces the list contents with one Sentence per piece, numbered from 0; for example,
        // "ab" and "cd" joined by a newline give Sentence 0 "ab" and 1 "cd". String.split drops
        // trailing empty pieces.
        if (src == null || src.length() == 0) return;
        String[] strList = src.split(String.valueOf(split));
        result.clear();
        for (int i = 0; i < strList.length; i++) {
            result.add(i, new Sentence(i, strList[i]));
        }
        Log.e("listsize", "view》》》》》》》》》》" + result.size());
    }

    /**
     * 按控件可用宽度自动插入换行符
     *
     * @param texts 原始文本
     * @param paint 用于测量的画笔
     * @return 换行后的文本，宽度不可用时返回 null
     */
    public String autoSplitText2(String texts, Paint paint) {
        // 控件总宽度 - 内边距
        final float availableWidth = bean.getTxtW() -
                getPaddingLeft() - getPaddingRight();
        // Width comes from the bean, not the measured view; with no usable width the method
        // returns null.
        if (availableWidth <= 0)
            return null;
        // Carriage returns are removed so CRLF text splits the same way as LF text.
        String[] rawTextLines = texts.replaceAll("\r", "").split("\n");// 根据换行符\n分割
        Log.e("txtString", "textview>>txtsize>>>>>>>>>>>>>>>>>>>" + paint.getTextSize());
        StringBuilder sbNewText = new StringBuilder();// 新的text
        for (String rawTextLine : rawTextLines) {
            if (paint.measureText(rawTextLine) <= availableWidth) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                for (int i = 0; i != rawTextLine.length(); ++i) {
                    char ch = rawTextLine.charAt(i);
                    lineWidth += paint.measureText(String.valueOf(ch));
                    // A break goes in before the character that reaches the width. For example,
                    // with width 100 and 30 px characters, the 4th character (total 120) starts a
                    // new line. A character that alone reaches the width stays on its own line.
                    if (lineWidth < availableWidth || lineWidth == paint.measureText(String.valueOf(ch))) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        // Stepping i back means the loop's ++i measures the same character again,
                        // now as the first one on the new line.
                        --i;
                        //防止原位置数据丢失
                    }
                }
            }

            // Every source line, wrapped or not, is followed by a newline here.
            sbNewText.append("\n");
        }

        // 把结尾多余的\n去掉
        if (!texts.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }

        return sbNewText.toString();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is freed and the updater stopped when the view leaves the window.
        if(bmpText!=null){
            canText=null;
            bmpText.recycle();
            bmpText=null;
        }
        stop();
    }

    /**
     * 封装类
     */
    public class Sentence {
        private String name;
        private int index;

        public Sentence(int mIndex, String mName) {
            this.name = mName;
            this.index = mIndex;
        }

        public String getName() {
            return name;
        }

        public void setName(String mName) {
            this.name = mName;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int mIndex) {
            this.index = mIndex;
        }
    }

    /**
     * Called from onDraw, on the drawing thread, when modes 3 or 4 finish their last page, and on
     * every frame of single-line mode 5.
     */
    public interface OnScrollFinsh{
        void onScrollComplete();
    }

}
