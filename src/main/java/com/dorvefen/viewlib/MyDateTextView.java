/*
 * Draws a block of text onto a SurfaceView once per second from a background thread. Attaching to
 * a window registers the view as its own surface callback. Surface creation starts a single-thread
 * scheduler that runs DrawThread every 1000 ms, and surface destruction stops it. Each tick copies
 * the size and color into the shared Paint, splits the text on newlines and wraps each line into
 * pieces that fit the view width. It then draws the pieces in equal-height rows, aligned by mode.
 * The setters only store fields, so changes appear on the next tick.
 */
package com.dorvefen.viewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyDateTextView extends SurfaceView implements SurfaceHolder.Callback {
    private ScheduledExecutorService scheduledExecutorService;
    private String text = "";
    private float textSize = 15;
    private int textColor = Color.BLACK;
    private int backgroudColor = Color.TRANSPARENT;
    float density;
    private int viewWidth;
    private int viewHeight;
    private SurfaceHolder surfaceHolder;
    private final String TAG = "MyScrollTextView";
    //mode
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int CENTER = 2;
    /**
     * Chooses horizontal alignment in drawByMode; any value other than LEFT, RIGHT or CENTER is
     * drawn centered.
     */
    public int mode = 0;
    /**
     * Only read by onMeasure, where true lets a wrap_content height shrink to one font height.
     */
    private boolean isSingle = false;
    Paint paint;
    /**
     * Set and cleared with window attachment and checked by each tick, so a tick that runs after
     * detach draws nothing.
     */
    private boolean isAttach;

    public MyDateTextView(Context context) {
        super(context);
        strings = new ArrayList<>();
        surfaceHolder = this.getHolder();
        paint = new Paint();
        paint.setAntiAlias(false);
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        // Places the surface above the window; with the translucent format, the CLEAR fill before
        // each frame leaves unpainted pixels see-through.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
    }

    public MyDateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strings = new ArrayList<>();
        surfaceHolder = this.getHolder();
        // Missing text falls back to an empty string so initStrings can split it. The dimension
        // comes back in pixels, while the default of 15 is used as is.
        TypedArray t = this.getContext().obtainStyledAttributes(attrs, R.styleable.ScrollText);
        text = t.getString(R.styleable.ScrollText_text);
        if (text == null) {
            text = "";
        }
        textColor = t.getColor(R.styleable.ScrollText_text_color, textColor);
        textSize = t.getDimension(R.styleable.ScrollText_text_size, textSize);
        mode = t.getInt(R.styleable.ScrollText_text_gratiy, LEFT);
        paint = new Paint();
        paint.setAntiAlias(false);
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewWidth and viewHeight are kept from the specs because wrapping and row height use
        // them. When isSingle is false, the size from super stays.
        int fontHeight = getFontHeight(textSize);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (isSingle) {
            if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(viewWidth, fontHeight);
                viewHeight = fontHeight;
            } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(viewWidth, viewHeight);
            } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                setMeasuredDimension(viewWidth, fontHeight);
                viewHeight = fontHeight;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A new executor is made on every surface creation because the one stopped in
        // surfaceDestroyed cannot be reused; the first frame comes after one second.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new DrawThread(), 1000, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Stops further ticks so no frame is drawn after the surface goes away.
        scheduledExecutorService.shutdownNow();
    }

    /**
     * 子线程绘制
     */
    public class DrawThread implements Runnable {
        @Override
        public void run() {

            if (!isAttach || paint == null) {
                return;
            }
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            // Size is set on the paint first because initStrings measures piece widths with it.
            // The pieces are rebuilt every tick, so new text or sizes are picked up.
            initStrings();
            drawByMode();
        }
    }

    /**
     * Uses its own Paint so the shared one is untouched. For example, ascent -15.1 and descent 4.2
     * give ceil(19.3) = 20.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        // Because registration happens only while attached, the scheduler can only be started for
        // an attached view.
        surfaceHolder.addCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        surfaceHolder.removeCallback(this);
    }

    /**
     * Filled by initStrings and read by drawByMode and draw, all called from the scheduler thread
     * when driven by ticks.
     */
    private List<String> strings;

    /**
     * 根据模式绘制字符串，默认左对齐
     */
    private void drawByMode() {

        if (strings == null || strings.size() <= 0) {
            return;
        }
        int size = strings.size();
        // Height is split evenly among the pieces; for example, a height of 90 with 3 pieces gives
        // rows of 30.
        float rowHeight = viewHeight * 1f / size;
        int fontHeight = getFontHeight(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
        // Centers the font box in the first row and converts to a baseline, since fm.top is
        // negative. For example, a row of 30, font height 20 and top -18 give 5 + 18 = 23.
        float y = (rowHeight - fontHeight) * 0.5f - fm.top;
        for (int i = 0; i < size; i++) {
            String line = strings.get(i);
            float width = paint.measureText(line);
            float x = 0;
            switch (mode) {
                case LEFT:
                    x = 0;
                    break;
                case RIGHT:
                    // A piece wider than the view keeps x at 0 so its start stays visible.
                    if (width < viewWidth) {
                        x = viewWidth - width;
                    }
                    break;
                case CENTER:
                    if (width < viewWidth) {
                        x = (viewWidth - width) * 0.5f;
                    }
                    break;
                default:
                    if (width < viewWidth) {
                        x = (viewWidth - width) * 0.5f;
                    }
                    break;
            }
            canvas.drawText(line, x, rowHeight * i + y, paint);
        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * 初始化数组
     */
    private void initStrings() {
        strings.clear();
        // Empty lines are skipped below, so blank lines and repeated newlines take no row.
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.equals("")) {
                continue;
            }
            int end = 0, start = 0;

            while (end < line.length()) {
                // Grows the piece until its width reaches viewWidth, then backs off one character,
                // so every piece but the last is narrower than the view; a character wider than
                // the view (or a width of 0) still makes a piece of one character.
                while (end < line.length() && paint.measureText(line.substring(start, end)) < viewWidth) {
                    end++;
                }
                if (end == line.length()) {
                    strings.add(line.substring(start, end));
                    break;
                }
                // For example, with a view width of 100 and characters 30 wide, the loop stops at
                // end 4 (width 120). Backing off gives end 3, so the piece is "abc" at width 90.
                end = Math.max(end - 1, start + 1);
                strings.add(line.substring(start, end));
                start = end;
            }
        }
    }


    /**
     * Draws strings from start to end inclusive at x, one font height apart. The y argument is
     * replaced by fontHeight, so the first baseline is one font height down. Both indexes must be
     * inside strings.
     */
    public synchronized void draw(float x, float y, int start, int end) {

        Canvas canvas = surfaceHolder.lockCanvas();
        canvas.drawColor(backgroudColor, PorterDuff.Mode.CLEAR);
        int fontHeight = getFontHeight(textSize);
        int size = end - start + 1;
        if (size > 0) {
            y = fontHeight;
            for (int i = 0; i < size; i++) {
                canvas.drawText(strings.get(i + start), x, fontHeight * i + y, paint);
            }

        }
        surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * The stored text is not wrapped here; the next tick splits and wraps it.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroudColor(int backgroudColor) {
        this.backgroudColor = backgroudColor;
    }
}
