/*
 * Draws an analog clock as a custom view. The constructor resolves every color once, falling back
 * to the dial color for any missing or empty string. onDraw repaints the whole face from the
 * current, offset-adjusted time on each invalidate. A self-rescheduling Runnable on the view's
 * Handler drives the repaints, and setStop starts or cancels it; there are no timed repaints until
 * setStop(true).
 */
package com.dorvefen.lxyplayer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.dorvefen.lxyplayer.tools.Lunar;
import com.dorvefen.lxyplayer.views.entity.ClockHourSignBean;
import com.dorvefen.lxyplayer.views.entity.ClockHourSizeBean;
import com.dorvefen.lxyplayer.views.entity.ClockMinuteSignBean;
import com.dorvefen.lxyplayer.views.entity.ElementBean;

import java.util.Calendar;

/**
 * 指针时钟: 表盘、时标/分标、时分秒针, 可选城市名、星期和日期(公历或农历)文字。每秒刷新一次。
 */
public class ClockView extends View {
    /**
     * Indexed by DAY_OF_WEEK - 1, so Sunday (1) maps to index 0.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private ElementBean bean;
    /**
     * 表盘颜色
     */
    private int hourColor;
    /**
     * Color of the minute hand.
     */
    private int minuteColor;
    /**
     * Color of the second hand and of the center dot.
     */
    private int secondColor;
    private String cityName;
    private int txtColor;
    private int txtSize;
    private int weekColor;
    private int dateColor;
    private int weekSize;
    private int dateSize;

    /**
     * The hour hand color comes from ClockHourSize when that is present, otherwise it is the dial
     * color.
     */
    private int hourHandColor;
    private int hourSignColor;
    private int hourSignShape;
    private int minuteSignColor;
    private int minuteSignShape;

    /**
     * One Paint is shared by all drawing; each step sets the color, width and style it needs, and
     * the round cap set for the hands stays on for later frames.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // After each repaint the next run is scheduled at the next whole second: at
            // 12:00:00.250 the delay is 750 ms, so timing errors don't build up.
            invalidate();
            //对齐到下一秒
            handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public ClockView(Context context, ElementBean bean, int hourColor, int minuteColor, int secondColor,
                     String cityName, String txtColor, int txtSize, String weekColor, String dateColor,
                     int weekSize, int dateSize) {
        super(context);
        this.bean = bean;
        this.hourColor = hourColor;
        this.minuteColor = minuteColor;
        this.secondColor = secondColor;
        this.cityName = cityName;
        this.txtColor = parseColor(txtColor, hourColor);
        this.txtSize = txtSize;
        this.weekColor = parseColor(weekColor, hourColor);
        this.dateColor = parseColor(dateColor, hourColor);
        this.weekSize = weekSize;
        this.dateSize = dateSize;

        //时针、时标、分标的设置, 没有时用表盘颜色
        ClockHourSizeBean hourSize = bean.getClockHourSize();
        // A missing ClockHourSize passes null, which parseColor turns into the dial color.
        hourHandColor = parseColor(hourSize != null ? hourSize.getHourColor() : null, hourColor);
        ClockHourSignBean hourSign = bean.getClockHourSign();
        // Without the bean the shape stays at the int default 0, which onDraw draws as dots.
        if (hourSign != null) {
            hourSignColor = parseColor(hourSign.getHourSignColor(), hourColor);
            hourSignShape = hourSign.getHourSignShape();
        } else {
            hourSignColor = hourColor;
        }
        ClockMinuteSignBean minuteSign = bean.getClockMinuteSign();
        if (minuteSign != null) {
            minuteSignColor = parseColor(minuteSign.getMinuteSignColor(), hourColor);
            minuteSignShape = minuteSign.getMinuteSignShape();
        } else {
            minuteSignColor = hourColor;
        }
    }

    /**
     * Null or "" gives the default; any other string goes to Color.parseColor, which throws
     * IllegalArgumentException if it cannot parse it.
     */
    private static int parseColor(String color, int def) {
        if (color == null || color.equals("")) {
            return def;
        }
        return Color.parseColor(color);
    }

    /**
     * Calling equals on the literals keeps null safe: "1" and "TRUE" count as on, while "0" and
     * null do not.
     */
    private static boolean isOn(String flag) {
        return "1".equals(flag) || "true".equalsIgnoreCase(flag);
    }

    /**
     * @param isRun true 走时, false 停止
     */
    public void setStop(boolean isRun) {
        // Removing the callback first stops repeated setStop(true) calls from queueing a second
        // tick chain; false only cancels.
        handler.removeCallbacks(tick);
        if (isRun) {
            handler.post(tick);
        }
    }

    /**
     * 当前时间, 按元素的时差(秒)调整
     */
    private Calendar getTime() {
        Calendar calendar = Calendar.getInstance();
        // ElementTimeLag is applied in seconds, and ElementOffSet only picks the sign: a lag of
        // 3600 moves the clock one hour ahead when the offset is nonzero and one hour back when it
        // is 0.
        if (bean.getElementOffSet() != 0) {
            calendar.add(Calendar.SECOND, bean.getElementTimeLag());
        } else {
            calendar.add(Calendar.SECOND, -bean.getElementTimeLag());
        }
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 200x300 view gives cx 100, cy 150 and radius 95, so the face fits inside the shorter
        // side with a margin.
        float radius = Math.min(cx, cy) * 0.95f;
        // A view that has not been laid out yet has zero size and draws nothing.
        if (radius <= 0) {
            return;
        }
        Calendar calendar = getTime();

        //表盘
        paint.setStyle(Paint.Style.STROKE);
        // The dial stroke scales with the radius: 3% of it, so 2.85 px at radius 95.
        paint.setStrokeWidth(radius * 0.03f);
        paint.setColor(hourColor);
        canvas.drawCircle(cx, cy, radius, paint);

        //时标、分标: 样式0为小圆点, 其它为短线
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 60; i++) {
            // Positions are 6° apart, and every fifth one (0, 5 … 55) is an hour mark.
            boolean isHour = i % 5 == 0;
            int shape = isHour ? hourSignShape : minuteSignShape;
            float size = radius * (isHour ? 0.04f : 0.015f);
            paint.setColor(isHour ? hourSignColor : minuteSignColor);
            double angle = Math.toRadians(i * 6);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            float r = radius * 0.88f;
            if (shape == 0) {
                // Screen y grows downward, so y subtracts r·cos and 0° is 12 o'clock; i = 15 gives
                // 90°, which is the 3 o'clock point.
                canvas.drawCircle(cx + r * sin, cy - r * cos, size, paint);
            } else {
                // A line mark runs inward from 0.88r to 0.76r for hours or 0.82r for minutes, so
                // hour marks are twice as long.
                float r2 = radius * (isHour ? 0.76f : 0.82f);
                paint.setStrokeWidth(size * 1.5f);
                canvas.drawLine(cx + r * sin, cy - r * cos, cx + r2 * sin, cy - r2 * cos, paint);
            }
        }

        //文字: 城市名在上, 星期和日期在下
        paint.setTextAlign(Paint.Align.CENTER);
        if (cityName != null && !cityName.equals("")) {
            paint.setColor(txtColor);
            paint.setTextSize(txtSize);
            // The city name sits 0.4 radius above the center.
            canvas.drawText(cityName, cx, cy - radius * 0.4f, paint);
        }
        float textY = cy + radius * 0.35f;
        if (isOn(bean.getClockIsWeek())) {
            paint.setColor(weekColor);
            paint.setTextSize(weekSize);
            canvas.drawText(WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1], cx, textY, paint);
            // The date line moves down by weekSize pixels so it does not overlap the week line.
            textY += weekSize;
        }
        // Lunar text takes precedence, and the Gregorian date is shown only when lunar is off.
        if (isOn(bean.getClockIsLunarCalendar())) {
            Lunar lunar = new Lunar(calendar);
            paint.setColor(dateColor);
            paint.setTextSize(dateSize);
            canvas.drawText(lunar.toStringMoths() + lunar.toStringDay(), cx, textY, paint);
        } else if (isOn(bean.getClockIsDate())) {
            paint.setColor(dateColor);
            paint.setTextSize(dateSize);
            // Calendar.MONTH is zero-based, hence the + 1.
            canvas.drawText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日", cx, textY, paint);
        }

        //指针
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // HOUR runs 0–11, and the hour hand advances 0.5° per minute: 3:30 gives 90 + 15 = 105°.
        drawHand(canvas, cx, cy, hour * 30 + minute * 0.5f, radius * 0.5f, radius * 0.06f, hourHandColor);
        // The minute hand creeps 0.1° per second: 10:20:30 gives 120 + 3 = 123°.
        drawHand(canvas, cx, cy, minute * 6 + second * 0.1f, radius * 0.72f, radius * 0.04f, minuteColor);
        // The second hand jumps 6° per tick and does not sweep.
        drawHand(canvas, cx, cy, second * 6, radius * 0.82f, radius * 0.015f, secondColor);
        paint.setColor(secondColor);
        // Drawn after the hands, the dot covers their inner ends.
        canvas.drawCircle(cx, cy, radius * 0.04f, paint);
    }

    /**
     * 从中心画一根指针, degrees 从12点方向顺时针
     */
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width, int color) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // The end point uses the same sin/cos mapping as the marks, so 0° points straight up.
        canvas.drawLine(cx, cy, cx + length * (float) Math.sin(angle), cy - length * (float) Math.cos(angle), paint);
    }
}
