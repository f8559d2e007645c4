/*
 * Draws a border in srokeColor around a TextView, beneath the text, because the four lines are
 * painted before super.onDraw.
 */
package com.dorvefen.lxyplayer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class SilenceTextView extends TextView {
    /**
     * Passed to Color.parseColor on every draw, so it must be a colour string that method accepts,
     * like this default.
     */
    String srokeColor="#FFFFFF";
    private int sroke_width=2;


    public SilenceTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SilenceTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SilenceTextView(Context context,String srokeColor) {
        super(context);
        this.srokeColor=srokeColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A default Paint draws hairline lines; the right and bottom edges sit sroke_width px
        // inside the view, e.g. x = 98 on a 100 px wide view.
        Paint paint=new Paint();
        paint.setColor(Color.parseColor(srokeColor));
        //四周画
        //四周框的线1左上角到右上角
        canvas.drawLine(0, 0, getWidth()-sroke_width, 0, paint);
        //四周框的线2左上角到左下角
        canvas.drawLine(0, 0, 0, getHeight()-sroke_width, paint);
        //四周框的线3右上角到右下角
        canvas.drawLine(getWidth()-sroke_width, 0, getWidth()-sroke_width, getHeight()-sroke_width,paint);
        //四周框的线4左下角到右下角
        canvas.drawLine(0, getHeight()-sroke_width, getWidth()-sroke_width, getHeight()-sroke_width, paint);
        super.onDraw(canvas);
    }
}
