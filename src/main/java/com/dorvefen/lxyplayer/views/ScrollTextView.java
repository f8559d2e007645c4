/*
 * Animates text inside a TextView by drawing it into an offscreen bitmap and copying that bitmap
 * onto the view on each draw. start wraps the text to the bean's width, splits it into Sentence
 * lines, sets the frame delay and calls setMove, which places the text and computes rows per page,
 * page count and the allTime estimate for the chosen mode. It then runs updateThread, which sleeps
 * one frame delay and posts an invalidate to the handler until stop clears m_bClosed. Each onDraw
 * advances one step of the mode chosen by mMoveMode and m_bSingleText. stop and
 * onDetachedFromWindow recycle the bitmap, and start creates a new one.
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
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dorvefen.lxyplayer.tools.FontsUtils;
import com.dorvefen.lxyplayer.views.utils.DataBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class ScrollTextView extends TextView {
    /**
     * Instances built by this constructor skip init, so bean and text stay null and onDraw returns
     * at once until init is called.
     */
    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A value of 1 makes staticShow center every line on half the box width; any other value draws
     * lines from x 0.
     */
    int isTxtCenter = 0;
    int measuredWidth, measuredHeight;
    private List<Sentence> list;
    private TextPaint mPaint;
    private StaticLayout currentLayout;
    /**
     * Pixels the whole drawing is shifted down in onDraw; setMove subtracts it from the box height
     * before counting rows.
     */
    int topPanding = 3;
    /**
     * Lines per page in the paging and horizontal modes.
     */
    int mRowsPage = 0;
    /**
     * The frame delay in ms, set by start for this view alone.
     */
    private int TimeAndSpeed = 8;
    boolean m_bClosed = true;
    boolean m_bSingleText = false;
    private static final int DY = 2;
    /**
     * bmpRectSrc is the bitmap area copied each frame; bmpRectDst is where on the view it lands,
     * scaled if the sizes differ.
     */
    Rect bmpRectSrc, bmpRectDst;
    /**
     * Mode codes: 0 static, 1 moves up, 2 moves down, 3 moves left, 4 moves right, 5 shows pages
     * in turn.
     */
    int mMoveMode = 5;
    /**
     * mPages is the page count and mCurPage the page being shown; the single-line vertical modes
     * use them as line count and line index.
     */
    int mPages = 0;
    int mCurPage = 0;
    public String m_sTianqi = null;
    DataBean bean;
    public int index = 0;
    long waitTime;
    int mFontSize;
    long mRealWaitTime = 0;
    long mStartWaitTime = -1;
    long mRealTime;
    /**
     * Pixels the text moves per frame in the scrolling modes.
     */
    int mMovePixel = 1;
    long mSpeed;
    /**
     * Line height in pixels (font descent minus ascent, rounded up), set by setMove and used by
     * static and paging layouts.
     */
    public float textHeight;
    /**
     * Offscreen bitmap the modes draw into through canText; null after stop or detach, which makes
     * onDraw draw nothing.
     */
    Bitmap bmpText = null;
    Canvas canText = null;
    String text;
    List<Canvas> canList = new ArrayList<>();

    /**
     * Origin of the current frame in bitmap coordinates; the scrolling modes change it by
     * mMovePixel per frame.
     */
    private float mTextX;
    private float mTextY;
    /**
     * The istxt flag from setMove; 1 enables the waitTime check in onDraw.
     */
    private int m_PlayTextFile = 0;
    long mStartSencond = 0;
    boolean m_bPlaying = false;

    public TextPaint getmPaint() {
        return mPaint;
    }

    private boolean isLoop = false;

    private boolean isComple = false;

    /**
     * Estimated play time in ms computed by setMove or setMoveSingle for the current mode.
     */
    private long allTime = 0;

    public long getAllTime() {
        return allTime;
    }

    public int getmMovePixel() {
        return mMovePixel;
    }

    public void setmMovePixel(int mMovePixel) {
        this.mMovePixel = mMovePixel;
    }

    public void setmPaint(TextPaint mPaint) {
        this.mPaint = mPaint;
    }

    public boolean isM_bClosed() {
        return m_bClosed;
    }

    public void setM_bClosed(boolean m_bClosed) {
        this.m_bClosed = m_bClosed;
    }

    /**
     * Runs init with the bean and text, which sets up the paint and bitmap this view needs before
     * it can draw.
     */
    public ScrollTextView(Context context,DataBean bean,String text,int isTxtCenter) {
        super(context);
        this.bean = bean;
        this.text = text;
        this.isTxtCenter = isTxtCenter;
        init(bean,text,isTxtCenter);
    }

    public void setLoop(boolean loop) {
        this.isLoop = loop;
    }


    int remNum = 0;

    private OnScrollFinsh mCallback;

    /**
     * Called by the horizontal multi-line modes after their last page and by single-line mode 5 on
     * every frame.
     */
    public static interface OnScrollFinsh {
        void onScrollComplete();
    }

    /**
     * Bound to the Looper of the thread that builds the view; updateThread posts to it so
     * invalidate runs on that thread.
     */
    Handler mHandler = new Handler();

    public void registCallback(OnScrollFinsh callback) {
        this.mCallback = callback;
    }

    /**
     * The destination rect takes size, not far corner: x 10, y 20, width 100, height 50 gives
     * Rect(10, 20, 110, 70).
     */
    public void SetTextRect(int x, int y, int width, int height) {
        mTextX = 0;
        mTextY = 0;
        bmpRectDst = new Rect(x, y, width + x, height + y);
    }

    /**
     * Needs a non-null bean and text. Sets up the paint (size, typeface, color, letter spacing)
     * before any layout work, since autoSplitText2 and setMove measure with it.
     */
    public void init(DataBean bean,String text,int isTxtCenter) {
        this.isTxtCenter = isTxtCenter;
        this.bean = bean;
        this.text = text;
        setFocusable(true);
        if (list == null) {
            list = new ArrayList<>();
        }
        if (mPaint == null) {
            mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        setmPaint(mPaint);
        measuredWidth = bean.getTxtW();
        measuredHeight = bean.getTxtH();
        bmpRectSrc = new Rect(0, 0, measuredWidth, measuredHeight);
        mPaint.getTextBounds(text, 0, text.length(), bmpRectSrc);
        SetTextRect(0, 0, measuredWidth, measuredHeight);
        // The bitmap takes the bean's width and height, which must be positive or createBitmap
        // throws.
        bmpText = Bitmap.createBitmap(bean.getTxtW(), bean.getTxtH(), Bitmap.Config.ARGB_8888);
        canText = new Canvas(bmpText);
        bmpRectSrc = new Rect(0, 0, measuredWidth, measuredHeight);
        mPaint.setAntiAlias(false);
        mPaint.setTextSize(bean.getTxtSize());
        mFontSize = bean.getTxtSize();

        if (null != bean.getTxtTypeName()) {
            Typeface typeface = FontsUtils.getTypeface(getContext(), bean.getTxtTypeName());
            if (typeface != null) mPaint.setTypeface(typeface);
        }
        if (null != bean.getTxtColor()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            mPaint.setColor(Color.parseColor(bean.getTxtColor()));
        }
        mPaint.setLetterSpacing(0.02f);

        currentLayout = new StaticLayout(text, 0, Math.min(1, text.length()), mPaint, bean.getTxtW(), Layout.Alignment.ALIGN_NORMAL, 1.3f, 0.0f, false);
        Log.e("datalog", ">>>>>>> bean.getTxtW()>>>>>>>>>>>>>>>>>>>>" + currentLayout.getSpacingMultiplier());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null || bean == null) {
            return;
        }
        // The shift applies to everything drawn after it, including the m_sTianqi lines.
        canvas.translate(0, topPanding);
        if (null != bean.getTxtType()) {
            mPaint.setTypeface(bean.getTxtType());
        }

        long startTime = System.currentTimeMillis();
        // A non-null m_sTianqi skips the bitmap and animation: its lines are drawn straight onto
        // the view at baselines 20, 40, 60 and so on.
        if (m_sTianqi != null) {
            String[] tq = m_sTianqi.split("\n");
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            for (int i = 0; i < tq.length; i++) {
                canvas.drawText(tq[i], 0, (i + 1) * 20, mPaint);
            }
            return;
        }
        // A stopped view has released its bitmap and draws nothing until start makes a new one.
        if (bmpText == null) {
            return;
        }
        // Each invalidate from updateThread lands here and advances the chosen mode by exactly one
        // step.
        if (!m_bSingleText) {
            if (mMoveMode == 0)
            {
                staticShow(0, list.size(),isTxtCenter);

            } else if (mMoveMode == 1)
            {
                moveBottom2Top();

            } else if (mMoveMode == 2)
            {
                moveTop2Bottom();
            } else if (mMoveMode == 3)
            {
                moveR2Lzzq();

            } else if (mMoveMode == 4)
            {
                moveL2Rzzq();
            } else if (mMoveMode == 5) {
                int s = mRowsPage * mCurPage;

                int e = mRowsPage + s;
                if (e > list.size()) {
                    e = list.size();
                }
                staticShow(s, e, isTxtCenter);
                // Since start sets the frame delay to the per-page time, each page stays visible
                // for one frame delay before the next draw replaces it.
                mCurPage++;
                if (mCurPage >= mPages) {
                    mCurPage = 0;
                }
            }
        } else {

            if (mMoveMode == 0)
            {
                staticShowSingle(canvas, mMoveMode);
            } else if (mMoveMode == 1)
            {
                moveB2TSingle();
            } else if (mMoveMode == 2)
            {
                moveT2BSingle();
            } else if (mMoveMode == 3)
            {
                moveR2LSingle();
            } else if (mMoveMode == 4)
            {
                moveL2RSingle();
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else if (mMoveMode == 5) {
                // Shows the next line on each frame and reports completion to the callback on
                // every frame.
                staticShowSingle(canvas, mMoveMode);
                mCurPage++;
                isComple = true;
                if (mCallback != null) mCallback.onScrollComplete();
                if (isLoop) mCurPage = 0;
            }
        }
        // With istxt 1, once more than waitTime ms separate this frame from mStartWaitTime, the
        // flag is cleared and the frame ends without copying the bitmap.
        if (m_PlayTextFile == 1) {
            if (startTime - mStartWaitTime > waitTime) {
                m_PlayTextFile = 0;
                mStartWaitTime = -1l;
                canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                return;
            }
        }
        canvas.drawColor(Color.parseColor("#00000000"));
        if (bmpText != null) {
            // Copies the current frame from the bitmap onto the view, scaling src to dst.
            canvas.drawBitmap(bmpText, bmpRectSrc, bmpRectDst, mPaint);
            canList.clear();
            canList.add(canvas);
        }

    }

    /**
     * Redraws lines start to end-1 from cleared state. With textHeight 40 the gap is 15, so
     * baselines fall at 36, 91 and 146.
     */
    void staticShow(int start, int end,int isTxtCenter) {
        if (isTxtCenter == 1){
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Integer division: a width of 301 gives x 150.
            mTextX = bean.getTxtW() / 2;
        }else {
            mTextX = 0;
        }
        mTextY = textHeight;

        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = start; i < end; i++) {
            // line gap is 3/8 of the text height
            float pst = textHeight * 3 / 8;
            float y = (textHeight * 9/10) + (textHeight + pst) * (i - start);
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }

    }

    /**
     * Moves the whole list up; lines sit mFontSize apart. Once the block's top passes minus (lines
     * times font size), it restarts one font size below the bottom edge.
     */
    void moveBottom2Top() {
        mTextY -= mMovePixel;
        if (mTextY < -list.size() * mFontSize) {
            mTextY = bmpRectSrc.height() + mFontSize;
        }
        float y = mTextY;
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < list.size(); i++) {
            y = mTextY + mFontSize * i;
            String text = list.get(i).getName();
            canText.drawText(text, mTextX, y, mPaint);
        }
    }

    /**
     * Moves the whole list down; once the top line passes one font size below the bottom it
     * restarts above the box at minus (lines times font size).
     */
    void moveTop2Bottom() {
        mTextY += mMovePixel;
        if (mTextY > bmpRectSrc.height() + mFontSize) {
            mTextY = -list.size() * mFontSize;
        }
        float y = mTextY;
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < list.size(); i++) {
            y = mTextY + mFontSize * i;
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Moves all lines right together and restarts them at minus the first line's width after they
     * pass the right edge.
     */
    void moveL2R() {
        if (text.length() == 0)
            return;
        mTextX += mMovePixel;
        int width = (int) mPaint.measureText(list.get(0).getName());
        if (mTextX > bmpRectSrc.width()) {
            mTextX = -width;
        }
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = 0; i < this.list.size(); i++) {
            int y = mFontSize + mFontSize * i;
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }


    }

    /**
     * Moves the current page right. Once x passes the box width the page wraps to minus the first
     * line's width and the next page starts.
     */
    void moveL2Rzzq() {
        int s = mRowsPage * mCurPage;
        int e = mRowsPage + s;

        if (e > list.size()) {
            e = list.size();
        }
        mTextX += mMovePixel;
        int width = (int) mPaint.measureText(list.get(0).getName());
        mTextY = mFontSize;
        float y = -1;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = s; i < e; i++) {
            y = mFontSize + mFontSize * (e - i);
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
        if (mTextX > bmpRectSrc.width()) {
            mTextX = -width;
            mCurPage++;
            // Pages 0 to mPages are shown before completion; without loop mCurPage keeps growing,
            // and later pages start past the list and draw no lines.
            if (mCurPage > mPages) {
                isComple = true;
                if (mCallback != null) mCallback.onScrollComplete();
                if (isLoop) mCurPage = 0;
            }
        }
    }

    /**
     * Moves all lines left over the existing bitmap contents, and restarts at the right edge after
     * x passes minus the first line's width.
     */
    void moveR2L() {
        if (text.length() == 0)
            return;
        mTextX -= mMovePixel;
        int width = (int) mPaint.measureText(list.get(0).getName());
        if (mTextX < -width) {
            mTextX = bmpRectSrc.width();
        }
        for (int i = 0; i < this.list.size(); i++) {
            int y = mFontSize + mFontSize * i;
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
    }

    /**
     * Moves the current page left, stacked as in moveL2Rzzq. Once x passes minus the first line's
     * width, it wraps to the right edge and the next page starts.
     */
    void moveR2Lzzq() {
        if (text.length() == 0)
            return;
        int s = mRowsPage * mCurPage;
        int e = mRowsPage + s;
        if (e > list.size()) {
            e = list.size();
        }
        mTextX -= mMovePixel;
        int width = (int) mPaint.measureText(list.get(0).getName());
        mTextY = mFontSize;
        float y = -1;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (int i = s; i < e; i++) {
            y = mFontSize + mFontSize * (e - i);
            canText.drawText(list.get(i).getName(), mTextX, y, mPaint);
        }
        if (mTextX < -width) {
            mTextX = bmpRectSrc.width();
            mCurPage++;
            if (mCurPage > mPages) {
                isComple = true;
                if (mCallback != null) mCallback.onScrollComplete();
                if (isLoop) mCurPage = 0;
            }
        }

    }

    int singleIndex = 0;

    /**
     * Draws one line per frame at baseline textHeight and wraps to the first line after the last.
     */
    void staticShowSingle(Canvas canvas, int mode) {
        if (singleIndex >= list.size()) {
            singleIndex = 0;
        }
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(singleIndex).getName(), 0, textHeight, mPaint);
        singleIndex++;


    }

    /**
     * Moves one line up at a time; after it rises a font size above the top it restarts below the
     * box with the next line, wrapping after mPages lines.
     */
    void moveB2TSingle() {
        if (text.length() == 0)
            return;
        mTextY -= mMovePixel;
        if (mTextY < -mFontSize) {
            mTextY = bmpRectSrc.height() + textHeight;
            mCurPage++;
        }
        if (mCurPage >= mPages) {
            mCurPage = 0;
        }
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(mCurPage).getName(), mTextX, mTextY, mPaint);

    }

    /**
     * Moves one line down at a time; after it passes a font size below the bottom it restarts at y
     * 0 with the next line.
     */
    void moveT2BSingle() {
        if (text.length() == 0)
            return;
        mTextY += mMovePixel;
        if (mTextY > bmpRectSrc.height() + mFontSize) {
            mTextY = 0;
            mCurPage++;
        }
        if (mCurPage >= mPages) {
            mCurPage = 0;
        }
        mTextX = 0;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(list.get(mCurPage).getName(), mTextX, mTextY, mPaint);
    }

    public static String reverse(String str) {
        StringBuilder sb = new StringBuilder(str);
        return sb.reverse().toString();
    }

    /**
     * Draws the reversed text; when its x reaches the box's right edge it jumps back to minus
     * (text width + box width) and enters again.
     */
    void moveL2RSingle() {
        mTextX += mMovePixel;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(reverse(text), mTextX, textHeight, mPaint);
        if (mTextX >= bmpRectDst.width()) {
            mTextX = (-1) * (mPaint.measureText(text) + bmpRectDst.width());
        }

    }

    /**
     * Moves the whole text left on one baseline; after it has fully left the box it restarts at
     * the right edge.
     */
    void moveR2LSingle() {
        if (text.length() == 0)
            return;
        mTextX -= mMovePixel;
        int width = (int) mPaint.measureText(text);
        if (mTextX < -width) {
            mTextX = bmpRectSrc.width();
        }
        // An approximate vertical center: box height 64 and font size 32 give (64 + 22) / 2 = 43.
        int y = (bmpRectSrc.height() + mFontSize * 11 / 16) / 2;
        canText.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canText.drawText(text, mTextX, y, mPaint);
    }

    /**
     * Must run after buildStringList, because the row and page counts and widths come from list.
     * Clamps speed, defaults playTime, then sets the start position and allTime for the mode.
     */
    public void setMove(int movemode, int speed, int playTime, int istxt) {
        mMoveMode = movemode;
        m_PlayTextFile = istxt;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        Log.e("timelog",
                "textHeight scrolltextview>>>" + textHeight
        );
        mSpeed = speed;
        if (mSpeed < 0) {
            mSpeed = 0;
        }
        // This default feeds the allTime estimate and waitTime; start gives the frame delay the
        // same default.
        if (playTime <= 0) {
            playTime = 3000;
        }
        waitTime = playTime;
        // Both timestamps record when this setup ran.
        mRealWaitTime = System.currentTimeMillis();
        mRealTime = mRealWaitTime;
        if (m_bSingleText) {
            setMoveSingle(movemode, speed);
        } else {
            if (mMoveMode == 0)
            {
                mTextX = 0;
                mTextY = mFontSize;
            } else if (mMoveMode == 1)
            {
                mTextX = 0;
                mTextY = bmpRectSrc.height() + mFontSize;
                // Whole rows of textHeight fit below topPanding: height 200 and textHeight 40 give
                // 197 / 40 = 4.
                mRowsPage = (bmpRectSrc.height() - topPanding) / (int) textHeight;
                if (list.size() < mRowsPage) {
                    allTime = playTime;
                } else {
                    // Integer math for the whole block to cross: height 200, font size 32, 10
                    // lines, 1 pixel per frame and a 5 ms delay give 552 * 5 = 2760 ms.
                    allTime = (bmpRectSrc.height() + mFontSize + list.size() * mFontSize) / mMovePixel * TimeAndSpeed;
                }
            } else if (mMoveMode == 2)
            {
                mTextX = 0;
                mTextY = -list.size() * mFontSize;
                mRowsPage = (bmpRectSrc.height() - topPanding) / (int) textHeight;
                if (list.size() < mRowsPage) {
                    allTime = playTime;
                } else {
                    allTime = (bmpRectSrc.height() + mFontSize + list.size() * mFontSize) / mMovePixel * TimeAndSpeed;
                }
            } else if (mMoveMode == 3)
            {
                // The first line's width stands for every line when placing the page and timing
                // it.
                int width = (int) mPaint.measureText(list.get(0).getName());
                mTextX = bmpRectSrc.width();
                mTextY = mFontSize;
                mRowsPage = (bmpRectSrc.height() - topPanding) / (int) textHeight;
                if (mRowsPage == 0) {
                    mRowsPage = 1;
                }
                // Reached only for a box shorter than topPanding; it leaves mPages and allTime
                // unchanged.
                if (mRowsPage < 0) return;
                // Integer division: 7 lines at 3 per page give 2, which is why the page loop runs
                // to mCurPage > mPages.
                mPages = list.size() / mRowsPage;
                mCurPage = 0;
                if (mPages <= 0) {
                    allTime = playTime;
                } else {
                    allTime = mPages * (((bmpRectSrc.width() + width) * TimeAndSpeed) / mMovePixel);
                }
            } else if (mMoveMode == 4)
            {
                int width = (int) mPaint.measureText(list.get(0).getName());
                mTextX = -width;
                mTextY = mFontSize;
                mRowsPage = (bmpRectSrc.height() - topPanding) / (int) textHeight;
                if (mRowsPage == 0) {
                    mRowsPage = 1;
                }
                if (mRowsPage < 0) return;
                mPages = list.size() / mRowsPage;
                mCurPage = 0;
                if (mPages <= 0) {
                    allTime = playTime;
                } else {
                    // Unlike mode 3, this estimate doubles the crossing time.
                    allTime = mPages * (((bmpRectSrc.width() + width) * 2 * TimeAndSpeed) / mMovePixel);
                }
            } else if (mMoveMode == 5) {
                Log.e("tianyashh", "hhhhhhh>>>>" + textHeight);
                // A row is a line plus a 3/8 gap: height 200 and textHeight 40 give floor(197 /
                // 55) = 3 rows.
                mRowsPage = (int) Math.floor((bean.getTxtH() - topPanding) / (textHeight + textHeight * 3 / 8f));
                Log.e("rowshow111", "mRowsPage>>>>>>>>>>>>>>>>>>" + mRowsPage);
                Log.e("textHeightlogshow", "textHeight>>>>>>>>>>scrolltextvie>>>>>>>>" + textHeight);
                if (mRowsPage == 0) {
                    mRowsPage = 1;
                }
                if (mRowsPage < 0) return;
                mCurPage = 0;
                // Rounds up so a partial last page counts: 7 lines at 3 rows give 3 pages, and
                // allTime is 3 * playTime.
                mPages = (int) Math.ceil(list.size() / (double) mRowsPage);
                allTime = mPages * playTime;
            } else {
                mTextX = 0;
                mTextY = 0;
            }
        }
    }

    /**
     * Reads mMoveMode, already set by setMove. Default start is vertically centered, with one
     * page.
     */
    public void setMoveSingle(int movemode, int speed) {
        mSpeed = speed;
        if (mSpeed < 0) {
            mSpeed = 0;
        }
        mPages = 1;
        mTextY = (bmpRectSrc.height() - textHeight) / 2;
        if (mMoveMode == 0)
        {
            mTextX = 0;
        } else if (mMoveMode == 1)
        {
            mTextX = 0;
            mTextY = bmpRectSrc.height();
            // Each list line is its own page, shown one at a time.
            mPages = list.size();
            mCurPage = 0;
            mRowsPage = 1;

        } else if (mMoveMode == 2)
        {
            mTextX = 0;
            mTextY = 0;
            mPages = list.size();
            mCurPage = 0;
            mRowsPage = 1;
        } else if (mMoveMode == 3)
        {
            int width = (int) mPaint.measureText(text);
            mTextX = bmpRectSrc.width();
            if (width <= bmpRectSrc.width()) {
                allTime = waitTime;
            } else {
                // Text wider than the box is timed by width: 600 pixels at 1 pixel per frame with
                // a 5 ms delay gives 3000 ms.
                allTime = width / mMovePixel * TimeAndSpeed;
            }
        } else if (mMoveMode == 4)
        {
            Log.e("xing", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>single11>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>single");
            int width = (int) mPaint.measureText(text);
            mTextX = -width;
            if (width <= bmpRectSrc.width()) {
                allTime = waitTime;
            } else {
                allTime = width / mMovePixel * TimeAndSpeed;
            }
        } else if (mMoveMode == 5) {
            mPages = list.size();
            mCurPage = 0;
            mRowsPage = list.size();
        } else {
            mTextY = 0;
        }
    }

    /**
     * -1 is returned without changing index; other values are stored and returned.
     */
    public long updateIndex(int i) {
        if (i == -1) {
            return -1;
        }
        index = i;
        return index;
    }

    public List<Sentence> getList() {
        return list;
    }

    public void setList(List<Sentence> list) {
        this.list = list;
    }

    /**
     * Starts another updateThread on a new thread.
     */
    public void start2() {
        new Thread(new updateThread()).start();
    }

    /**
     * Restarts playback with new text. Order matters: the bitmap must exist and the list must be
     * built before setMove measures them, and the thread starts last.
     */
    public void start(int mode, int speed, int time, String text, boolean singleText, int istxt) {
        // Each space becomes two tabs before wrapping.
        String tabbedText = text.replaceAll(" ", "\t\t");
        Log.e("startnow", "startnow**********************");
        // While true, updateThread keeps looping; stop sets it false.
        m_bClosed = true;
        if (bmpText == null) {
            // stop released the bitmap; this start draws into a new one.
            bmpText = Bitmap.createBitmap(bean.getTxtW(), bean.getTxtH(), Bitmap.Config.ARGB_8888);
            canText = new Canvas(bmpText);
        }
        m_bSingleText = singleText;
        buildStringList(tabbedText, singleText);
        mCurPage = 0;
        if (m_bSingleText) {
            if (5 != mode) {
                // Speeds below 100 become 10. Then pixels per frame is speed / 1000 and the delay
                // is speed / 100 ms, each at least 1: 2500 gives 2 pixels every 25 ms; 800 gives 1
                // pixel every 8 ms.
                if (speed / 100 == 0) {
                    speed = 10;
                    mMovePixel = speed;
                }
                mMovePixel = Math.max(1, speed / 1000);
                speed = Math.max(1, speed / 100);
                TimeAndSpeed = speed;
                Log.e("startnow", "startnow" + TimeAndSpeed);
            }
        } else {
            // For multi-line text the frame delay equals the per-page time, 3000 ms when time is 0
            // or less, as in setMove.
            TimeAndSpeed = time > 0 ? time : 3000;
        }
        // Runs after the delay is set, so the allTime estimates in setMove use the new delay.
        setMove(mode, speed, time, istxt);

        start2();

    }

    /**
     * Same as the other start but reuses the stored text without turning spaces into tabs.
     */
    public void start(int mode, int speed, int time, boolean singleText, int istxt) {
        Log.e("startnow", "startnow");
        m_bClosed = true;
        if (bmpText == null) {
            bmpText = Bitmap.createBitmap(bean.getTxtW(), bean.getTxtH(), Bitmap.Config.ARGB_8888);
            canText = new Canvas(bmpText);
        }
        m_bSingleText = singleText;
        buildStringList(text, singleText);
        mCurPage = 0;
        if (m_bSingleText) {
            if (5 != mode) {
                if (speed / 100 == 0) {
                    speed = 10;
                    mMovePixel = speed;
                }
                mMovePixel = Math.max(1, speed / 1000);
                speed = Math.max(1, speed / 100);
                TimeAndSpeed = speed;
                Log.e("startnow", "startnow" + TimeAndSpeed);
            }
        } else {
            TimeAndSpeed = time > 0 ? time : 3000;
        }
        setMove(mode, speed, time, istxt);

        new Thread(new updateThread()).start();
    }

    /**
     * The thread leaves its loop after its current sleep. Removing the queued invalidate and
     * recycling the bitmap makes any later onDraw return early.
     */
    public void stop() {
        m_PlayTextFile = 0;
        m_bClosed = false;
        mHandler.removeCallbacks(mUpdateResults);
        if (bmpText != null) {
            bmpText.recycle();
            bmpText = null;
        }
    }

    /**
     * Drives the animation: each pass sleeps the current frame delay, read again every time, then
     * requests one redraw.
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
                // Removing before posting keeps at most one redraw queued when draws fall behind.
                mHandler.removeCallbacks(mUpdateResults);
                mHandler.post(mUpdateResults);
            }
        }

    }

    Runnable mUpdateResults = new Runnable() {

        @Override
        public void run() {
            invalidate();
        }

    };

    /**
     * Wraps the text to the box width and refills list with one Sentence per line.
     */
    private void buildStringList(String text, Boolean singleText) {
        text = autoSplitText2(text, mPaint);
        AddSplitString(text, '\n', list);
        // start calls this before setMove, so mMoveMode still holds the previous mode here (5
        // before the first setMove).
        if (mMoveMode == 0) {
            mTextY = bean.getTxtSize();
        }
    }


    /**
     * Replaces list's contents; each Sentence gets its position as index.
     */
    private void AddSplitString(String text, char split, List<Sentence> list) {
        // Null text, which autoSplitText2 returns for a box with no width, gives one empty line,
        // as empty text does.
        if (text == null) {
            text = "";
        }

        // String.split drops trailing empty pieces, so trailing newlines add no empty lines.
        String[] slist = text.split(String.valueOf(split));
        list.clear();
        for (int i = 0; i < slist.length; i++) {
            list.add(i, new Sentence(i, slist[i]));
        }
        Log.e("listsize", "view》》》》》》》》》》" + list.size());
    }


    // Inserts line breaks so that every line fits into the text box width.
    public String autoSplitText2(String content, Paint p) {
        // A box width of 0 or less after padding yields null.
        float width = bean.getTxtW() - getPaddingLeft() + 1;
        Log.e("txtStringshow", "textview>>txtsize>>>>>show>>>>>>>>>>>>>>" + width);
        if (width <= 0) {
            return null;
        }
        content = content.replaceAll("\r", "");
        String[] lines = content.split("\n");
        Log.e("txtString", "textview>>txtsize>>>>>>>>>>>>>>>>>>>" + p.getTextSize());
        StringBuilder sb = new StringBuilder();
        float lineWidth = 0;
        for (String line : lines) {
            float size = p.measureText(line);
            // Lines that fit are kept whole; longer ones are broken character by character.
            if (size <= width) {
                sb.append(line);
            } else {
                lineWidth = 0;
                int cnt = 0;
                String str;
                // With a box width of 100 and characters 30 wide, "ABCDE" becomes "ABC\nDE": D
                // brings the width to 120, so a break is added and D is retried on the new line.
                while (cnt != line.length()) {
                    str = String.valueOf(line.charAt(cnt));
                    size = p.measureText(str);
                    lineWidth += size;
                    // A character that would overflow starts a new line; decrementing cnt retries
                    // the same character on that line. A character wider than the box alone stays
                    // on the line it starts.
                    if (lineWidth < width || lineWidth == size) {
                        sb.append(str);
                    } else {
                        sb.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                    ++cnt;
                }
            }
            sb.append("\n");
        }
        // Removes the newline added after the last line unless the input itself ended with one;
        // empty content gives "".
        if (!content.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Releases the bitmap when the view leaves the window; onDraw then returns early until start
     * creates a new bitmap.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bmpText != null) {
            canText = null;
            bmpText.recycle();
            bmpText = null;
        }
    }

    /**
     * One display line of the wrapped text, with its position in list.
     */
    public class Sentence {

        private String name;
        private int index;

        public Sentence(int index, String name) {
            this.name = name;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
