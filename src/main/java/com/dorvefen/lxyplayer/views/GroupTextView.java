/*
 * Shows a table of title/value rows whose ids name place, temperature, air, rays, current
 * temperature, humidity and wind, inflated from group_textview. The data constructor inflates the
 * layout, then baseDate looks up each row, title and value view and sets their text size to 36.
 * Callers fill the public TextViews and may recolor them with wordColor or resize them with
 * wordType. The AttributeSet constructors inflate nothing, so baseDate, wordColor and wordType
 * work only after the data constructor.
 */
package com.dorvefen.lxyplayer.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dorvefen.lxyplayer.R;

public class GroupTextView extends ViewGroup {
    Context context;
    int height, width;
    View inflate;
    public TableRow groupPlace, groupTemperature, groupAir, groupRays, groupNowTemperature, groupHumidity, groupWind;
    public TextView titlePlace, titleTemperatur, titleWind, titleAir, titleRays, titleNowTemperature, titleHumidity;
    public TextView numPlace, numTemperature, numWind, numAir, numRays, numNowTemperature, numHumidity;
    public TableLayout fatherView;
    private View view;

    /**
     * Fallback size in pixels for either axis, used by measure for width and height alike.
     */
    private static final int DEFAULT_MIN_WIDTH = 200;

    public GroupTextView(Context context, int height, int width) {
        super(context);
        this.context = context;
        inflate(context, R.layout.group_textview, this);
        this.height = height;
        this.width = width;

        baseDate();
    }

    public GroupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //首次显示时，会首先后调用onMeasure，然后是onLayout。
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is forced VISIBLE and laid out over the full bounds of this view, so each
        // child fills it.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            child.setVisibility(View.VISIBLE);

            child.measure(r - l, b - t);
            child.layout(0, 0, getWidth(), getHeight());

        }
    }


    /**
     * Must run after inflate, since every findViewById here looks inside the inflated layout;
     * wordType(36) comes last because it needs all fourteen title and value views found first.
     */
    public void baseDate() {

        groupPlace = findViewById(R.id.id_place_group);
        groupTemperature = findViewById(R.id.id_temperature_group);
        groupAir = findViewById(R.id.id_air_group);
        groupRays = findViewById(R.id.id_rays_group);
        groupNowTemperature = findViewById(R.id.id_now_temperature_group);
        groupHumidity = findViewById(R.id.id_humidity_group);
        groupWind = findViewById(R.id.id_wind_group);
        //title
        titlePlace = findViewById(R.id.id_place_title);
        titleTemperatur = findViewById(R.id.id_temperature_title);
        titleWind = findViewById(R.id.id_wind_title);
        titleAir = findViewById(R.id.id_air_title);
        titleRays = findViewById(R.id.id_rays_title);
        titleNowTemperature = findViewById(R.id.id_now_temperature_title);
        titleHumidity = findViewById(R.id.id_humidity_title);

        //num
        numPlace = findViewById(R.id.id_place_num);
        numTemperature = findViewById(R.id.id_temperature_num);
        numWind = findViewById(R.id.id_wind_num);
        numAir = findViewById(R.id.id_air_num);
        numRays = findViewById(R.id.id_rays_num);
        numNowTemperature = findViewById(R.id.id_now_temperature_num);
        numHumidity = findViewById(R.id.id_humidity_num);

        fatherView = findViewById(R.id.layout_report);
        wordType(36);
    }

    /**
     * Applies one color to all fourteen title and value TextViews; an unparseable string throws on
     * the first parse, leaving every color unchanged.
     */
    public void wordColor(String color) {
        titlePlace.setTextColor(Color.parseColor(color));
        titleAir.setTextColor(Color.parseColor(color));
        titleTemperatur.setTextColor(Color.parseColor(color));
        titleWind.setTextColor(Color.parseColor(color));
        titleRays.setTextColor(Color.parseColor(color));
        titleNowTemperature.setTextColor(Color.parseColor(color));
        titleHumidity.setTextColor(Color.parseColor(color));

        numPlace.setTextColor(Color.parseColor(color));
        numTemperature.setTextColor(Color.parseColor(color));
        numWind.setTextColor(Color.parseColor(color));
        numAir.setTextColor(Color.parseColor(color));
        numRays.setTextColor(Color.parseColor(color));
        numNowTemperature.setTextColor(Color.parseColor(color));
        numHumidity.setTextColor(Color.parseColor(color));
    }

    /**
     * TextView.setTextSize(float) treats the value as sp; only the title and value TextViews
     * change, not the rows or the table.
     */
    public void wordType(int textFrontSize) {
        titlePlace.setTextSize(textFrontSize);
        titleAir.setTextSize(textFrontSize);
        titleTemperatur.setTextSize(textFrontSize);
        titleWind.setTextSize(textFrontSize);
        titleRays.setTextSize(textFrontSize);
        titleNowTemperature.setTextSize(textFrontSize);
        titleHumidity.setTextSize(textFrontSize);

        numPlace.setTextSize(textFrontSize);
        numTemperature.setTextSize(textFrontSize);
        numWind.setTextSize(textFrontSize);
        numAir.setTextSize(textFrontSize);
        numRays.setTextSize(textFrontSize);
        numNowTemperature.setTextSize(textFrontSize);
        numHumidity.setTextSize(textFrontSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measure(widthMeasureSpec);
        int h = measure(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    /**
     * EXACTLY uses the given size, AT_MOST the smaller of 200 and the limit, and UNSPECIFIED falls
     * through to 200: AT_MOST 150 gives 150, AT_MOST 500 gives 200.
     */
    private int measure(int origin) {
        int result = DEFAULT_MIN_WIDTH;
        int mode = MeasureSpec.getMode(origin);
        int val = MeasureSpec.getSize(origin);

        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(DEFAULT_MIN_WIDTH, val);
        }

        return result;
    }

    /**
     * Resizes the parent's first child, which is this view only if it was added first; the view
     * must already be attached, and the parameters come in height, width order.
     */
    public void areaSize(int height, int width) {
        ViewGroup viewGroup = (ViewGroup) getParent();
        ViewGroup.LayoutParams layoutParams = viewGroup.getChildAt(0).getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;//控件的强制宽
        viewGroup.getChildAt(0).setLayoutParams(layoutParams);
    }


}
