/*
 * Builds and drives one element of a page from an ElementBean: startTask calls init, which picks a
 * builder by the element's type string. Each builder makes a holder view sized to the element's
 * width and height, places it at the element's X/Y inside the page FrameLayout, styles it, and
 * usually ends with ViewEffectAnimUtils.ramdomEffect on the holder. Image galleries, videos and
 * composite lists also build a PlayListThread of child tasks that share one holder. startTask then
 * starts that thread, and a Handler set as its parent starts it again on each PLAY_FINSN message,
 * so the list repeats. stopTask clears those handlers, stops the threads and any scrolling text
 * view, and then removes every view from the page layout.
 */
package com.dorvefen.lxyplayer.web.thread;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.EnterAnimLayout;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.threadTask.PlayTaskContants;
import com.dorvefen.lxyplayer.tools.FileTools;
import com.dorvefen.lxyplayer.tools.ViewEffectAnimUtils;
import com.dorvefen.lxyplayer.views.utils.DensityUtils;
import com.dorvefen.lxyplayer.web.bean.ElementBean;
import com.dorvefen.lxyplayer.web.bean.ElementSubBean;
import com.dorvefen.lxyplayer.web.bean.FileSourceBean;
import com.dorvefen.lxyplayer.web.view.ClockTextView;
import com.dorvefen.lxyplayer.web.view.TimerTextView;
import com.dorvefen.lxyplayer.web.view.WeatherView;
import com.dorvefen.viewlib.MyScrollTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps between startTask and stopTask only what stopping needs: the playlist threads and the
 * scrolling text view; the other views are reached again only through the page layout.
 */
public class ShowEelementBeanTask extends BaseTask {
    /**
     * The page layout given to the constructor; every holder this task builds is added here as a
     * direct child.
     */
    private FrameLayout frameLayout;
    /**
     * Source of every decision here: the type code, geometry, colors, font settings, timer values
     * and the child file or sub-element lists.
     */
    private ElementBean data;
    private Context context;
    //文件源播放列表
    private PlayListThread<ShowFileSourceBeanTask1> playFileSourceListThread;
    //复合播放列表
    PlayListThread<ShowEelementSubBeanTask1> playListEelementSubThread;

    /**
     * Set only by the scrolling branch of showElementText; stopElementText treats null as "nothing
     * scrolling" and sets it back to null after stopping.
     */
    MyScrollTextView webScrollTextView;

    /**
     * All views go into pageLayout, which stopTask empties completely.
     */
    public ShowEelementBeanTask(Context context, ElementBean data, EnterAnimLayout pageLayout, int playtime) {
        // Only stores the inputs; no view is built or added to the page until startTask runs init.
        this.context = context;
        this.data = data;
        this.frameLayout = pageLayout;
        this.playtime = playtime;
    }

    /**
     * Tests the type against each code with separate ifs; the codes are distinct, so at most one
     * builder runs, an unknown code builds nothing, and a null type throws NullPointerException on
     * the first equals.
     */
    private void init() {
        String elementType = data.getElementType();
        if (elementType.equals("4")) {//JPEG图像文件
            showElementImag();
        }
        if (elementType.equals("7")) {//文本文档（包含跑马灯）
            showElementText();
        }
        if (elementType.equals("p")) {//图像文件（包含轮询，图集）
            showElementPhotos();
        }
        if (elementType.equals("r")) {//电子钟
            showElementDate();
        }
        if (elementType.equals("f")) {//定时器1
            showElementTimer1();
        }
        if (elementType.equals("e")) {//定时器2
            showElementTextTimer2();
        }
        if (elementType.equals("w")) {//天气预报
            showElementWeather();
        }
        if (elementType.equals("web")) {//网页文件
            showElementWeb();
        }
        if (elementType.equals("file")) {//复合播放列表
            showElementFile();
        }
        if (elementType.equals("v")) {//视频
            showElementVideo();
        }
    }

    /**
     * 显示网页元素
     */
    private void showElementWeb() {
        // The holder takes the element's size and the WebView inflated from layout_web fills it
        // through MATCH_PARENT params.
        EnterAnimLayout view_web_father = new EnterAnimLayout(context);
        WebView webView = (WebView) LayoutInflater.from(context).inflate(R.layout.layout_web, null);

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view_web_father.addView(webView, params);
        frameLayout.addView(view_web_father, layoutParams);

        // X and Y are set after the holder joins the page; with default FrameLayout gravity the
        // holder's left and top are 0, so these values act as offsets from the page's top-left
        // corner.
        view_web_father.setX((float) data.getElementX());
        view_web_father.setY((float) data.getElementY());

        // The color is applied only when non-empty; Color.parseColor throws
        // IllegalArgumentException for a string it cannot read, which would stop the build midway.
        if (data.getColor() != null && !data.getColor().equals("")) {
            webView.setBackgroundColor(Color.parseColor(data.getColor()));
        }

        // A plain WebViewClient makes links open inside this WebView rather than being handed to
        // another app; the element's content field is used as the URL.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(data.getContent());
        ViewEffectAnimUtils.ramdomEffect(view_web_father);
    }

    /**
     * 显示天气元素
     */
    private void showElementWeather() {

        EnterAnimLayout view_weather_father = new EnterAnimLayout(context);
        LogZzq.d("ender", "data.getStyle():" + data.getProperties().getStyle());
        // The style has to be passed at construction, and getProperties must return a non-null
        // object or this line throws.
        WeatherView weatherView = new WeatherView(context, data.getProperties().getStyle());

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view_weather_father.addView(weatherView, params);
        frameLayout.addView(view_weather_father, layoutParams);

        view_weather_father.setX((float) data.getElementX());
        view_weather_father.setY((float) data.getElementY());

        // Unlike the timers and the clock, the weather background goes on the WeatherView itself,
        // not on its holder.
        if (data.getBackgroundColor() != null && !data.getBackgroundColor().equals("")) {
            weatherView.setBackgroundColor(Color.parseColor(data.getBackgroundColor()));
        }
        if (data.getColor() != null && !data.getColor().equals("")) {
            weatherView.setTextColor(Color.parseColor(data.getColor()));
        }
        weatherView.setTextFontSize(data.getFontSize());
        // updateTate is read as hours and turned into milliseconds in long arithmetic, e.g. "2"
        // gives 2 * 1000 * 3600 = 7,200,000; a non-numeric value throws NumberFormatException.
        long updateTime = Long.valueOf(data.getProperties().getUpdateTate()) * 1000 * 3600;
        weatherView.startUpdateInfo(data.getProperties().getParentLocation(), data.getProperties().getMode(), updateTime);
    }

    /**
     * 显示电子定时器2
     */
    private void showElementTextTimer2() {
        // Same holder pattern as the other views: element-size params for the holder, MATCH_PARENT
        // for the TimerTextView inside it.
        EnterAnimLayout view_text_timer2_father = new EnterAnimLayout(context);
        TimerTextView timerTextView = new TimerTextView(context);
        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view_text_timer2_father.addView(timerTextView, params);
        frameLayout.addView(view_text_timer2_father, layoutParams);

        view_text_timer2_father.setX((float) data.getElementX());
        view_text_timer2_father.setY((float) data.getElementY());

        String backgroundColor = data.getBackgroundColor();
        if (backgroundColor != null && !backgroundColor.equals("")) {
            // The background color is set on the holder, so it also shows behind any padding of
            // the timer view.
            view_text_timer2_father.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (data.getColor() != null && !data.getColor().equals("")) {
            timerTextView.setTextColor(Color.parseColor(data.getColor()));
        }

        LogZzq.d("ender", "showElementTextTimer2 data.getStartTime():" + data.getStartTime());

        // Counts against the element's start time, while timer 1 passes its end time; both pass 2
        // and 0L as the first arguments, and the listener callbacks are empty, so nothing here
        // reacts to timer events.
        timerTextView.startTimer(2, 0L, data.getStartTime(), data.getMode(), data.getArriveTips(), data.getArriveTipsContent(), new TimerTextView.TimerTextViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });

        if (data.getAnim() != null) {
            data.getAnim().getAnimCount();
        }


        ViewEffectAnimUtils.ramdomEffect(view_text_timer2_father);
    }

    /**
     * 设置电子定时器1
     */
    private void showElementTimer1() {
        // Built exactly like timer 2 except for the time value handed to startTimer.
        EnterAnimLayout view_text_timer1_father = new EnterAnimLayout(context);
        TimerTextView timerTextView = new TimerTextView(context);
        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view_text_timer1_father.addView(timerTextView, params);
        frameLayout.addView(view_text_timer1_father, layoutParams);

        view_text_timer1_father.setX((float) data.getElementX());
        view_text_timer1_father.setY((float) data.getElementY());

        String backgroundColor = data.getBackgroundColor();
        if (backgroundColor != null && !backgroundColor.equals("")) {
            view_text_timer1_father.setBackgroundColor(Color.parseColor(backgroundColor));
        }
        if (data.getColor() != null && !data.getColor().equals("")) {
            timerTextView.setTextColor(Color.parseColor(data.getColor()));
        }
        LogZzq.d("ender", "showElementTextTimer1 data.getEndTime():" + data.getEndTime());
        // Uses getEndTime where timer 2 uses getStartTime; all other arguments match.
        timerTextView.startTimer(2, 0L, data.getEndTime(), data.getMode(), data.getArriveTips(), data.getArriveTipsContent(), new TimerTextView.TimerTextViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError() {

            }
        });

        if (data.getAnim() != null) {
            data.getAnim().getAnimCount();
        }


        ViewEffectAnimUtils.ramdomEffect(view_text_timer1_father);
    }


    /**
     * 设置电子钟
     */
    private void showElementDate() {
        // The clock view fills a holder sized and placed from the element, like the other text
        // widgets.
        EnterAnimLayout text_clock_father = new EnterAnimLayout(context);
        ClockTextView clockTextView = new ClockTextView(context);
        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        text_clock_father.addView(clockTextView, params);
        frameLayout.addView(text_clock_father, layoutParams);

        text_clock_father.setX((float) data.getElementX());
        text_clock_father.setY((float) data.getElementY());

        if (data.getColor() != null && !data.getColor().equals("")) {
            clockTextView.setTextColor(Color.parseColor(data.getColor()));
        }
        // Mode and color are set before refreshTextTime, so the first text drawn already uses
        // them.
        clockTextView.setMode(data.getMode());

        clockTextView.refreshTextTime();

        String backgroundColor = data.getBackgroundColor();
        if (backgroundColor != null && !backgroundColor.equals("")) {
            // Background goes on the holder, as with both timers.
            text_clock_father.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        if (data.getAnim() != null) {
            data.getAnim().getAnimCount();
        }


        ViewEffectAnimUtils.ramdomEffect(text_clock_father);

    }

    /**
     * 显示图像文件（包含轮询，图集）
     */
    private void showElementPhotos() {


        // The root of layout_image is cast to EnterAnimLayout, so that layout must keep this root
        // type and hold a view with id layout_image_view, or the cast or findViewById fails.
        EnterAnimLayout view_image_father = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_image, null);
        ImageView imageView = (ImageView) view_image_father.findViewById(R.id.layout_image_view);

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        frameLayout.addView(view_image_father, layoutParams);

        view_image_father.setX((float) data.getElementX());
        view_image_father.setY((float) data.getElementY());
        //ImageView.ScaleType.FIT_XY 拉伸图片
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LogZzq.d("ender", "showElementPhotos frameLayout.getWidth():" + frameLayout.getWidth());
        LogZzq.d("ender", "showElementPhotos frameLayout.getHeight():" + frameLayout.getHeight());
        LogZzq.d("ender", "showElementPhotos data.getElementX():" + data.getElementX());
        LogZzq.d("ender", "showElementPhotos data.getElementY():" + data.getElementY());

        // Each file source becomes a task that receives the same holder and ImageView plus the
        // element's interval, so all items take turns in one view.
        List<ShowFileSourceBeanTask1> showFileSourceBeanTasks = new ArrayList<ShowFileSourceBeanTask1>();
        // When the source list is null no thread is made and startTask skips it through its null
        // check; an empty list still gets a thread.
        if (data.getFileSource() != null) {
            for (FileSourceBean fileSourceBean : data.getFileSource()) {
                ShowFileSourceBeanTask1 showFileSourceBeanTask = new ShowFileSourceBeanTask1(context, view_image_father, imageView, fileSourceBean, data.getInterval());
                showFileSourceBeanTasks.add(showFileSourceBeanTask);
            }

            playFileSourceListThread = new PlayListThread<ShowFileSourceBeanTask1>(showFileSourceBeanTasks, 0);
            // new Handler() binds to the Looper of the calling thread, so this builder must run on
            // a thread that has one, normally the UI thread; on PLAY_FINSN the list is started
            // again.
            playFileSourceListThread.setParentHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PlayTaskContants.PLAY_FINSN) {
                        playFileSourceListThread.startTask();
                    }
                }
            });
        }
    }

    /**
     * 显示文本文档（包含跑马灯）
     */
    private void showElementText() {
        EnterAnimLayout text_text_father = new EnterAnimLayout(context);

        LogZzq.d("ender", "data.getScrollStyle() :" + data.getScrollStyle());
        LogZzq.d("ender", "data.getScrollDirection() :" + data.getScrollDirection());

        // The static TextView is used when either the scroll style or the direction is 0; only
        // when both are non-zero, e.g. style 1 with direction 2, does the scrolling branch run.
        if (data.getScrollStyle() == 0 || data.getScrollDirection() == 0) {

            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_text, null);
            LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            text_text_father.addView(textView, params);
            frameLayout.addView(text_text_father, layoutParams);

            text_text_father.setX((float) data.getElementX());
            text_text_father.setY((float) data.getElementY());

            LogZzq.d("ender", "showElementText frameLayout.getWidth():" + frameLayout.getWidth());
            LogZzq.d("ender", "showElementText frameLayout.getHeight():" + frameLayout.getHeight());
            LogZzq.d("ender", "showElementText data.getElementX():" + data.getElementX());
            LogZzq.d("ender", "showElementText data.getElementY():" + data.getElementY());

            String color = data.getColor();
            if (color == null || color.equals("")) {
                // Missing or empty color falls back to black, so parseColor always gets a value
                // here.
                color = "#000000";
            }

            // Anti-aliasing is turned off on the text paint before any other styling is applied.
            textView.getPaint().setAntiAlias(false);

            textView.setTextColor(Color.parseColor(color));
            textView.setText(data.getContent());
            // The font size is run through DensityUtils.px2dp because setTextSize(float) reads its
            // argument in sp units.
            textView.setTextSize(DensityUtils.px2dp(context, data.getFontSize()));

            // getTextAlign must not be null; any value other than center, left or right leaves the
            // layout's default gravity.
            if (data.getTextAlign().equals("center")) {
                textView.setGravity(Gravity.CENTER);
            }
            if (data.getTextAlign().equals("left")) {
                textView.setGravity(Gravity.LEFT);
            }
            if (data.getTextAlign().equals("right")) {
                textView.setGravity(Gravity.RIGHT);
            }

            String backgroundColor = data.getBackgroundColor();
            if (backgroundColor != null && !backgroundColor.equals("")) {
                textView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            String fontWeight = data.getFontWeight();
            String fontStyle = data.getFontStyle();
            String textDecoration = data.getTextDecoration();

            TextPaint paint = textView.getPaint();
            if (fontWeight != null && !fontWeight.equals("")) {
                if (fontWeight.equals("bold")) {
                    paint.setFakeBoldText(true);
                }
            }
            if (fontStyle != null && !fontStyle.equals("")) {
                if (fontStyle.equals("italic")) {
                    // Italic also switches the face to monospace, since the typeface is replaced
                    // rather than styled.
                    textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
                }
            }
            if (textDecoration != null && !textDecoration.equals("")) {
                if (textDecoration.equals("underline")) {
                    // setFlags replaces the paint's whole flag set, so after this call only the
                    // underline flag is set.
                    paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            if (data.getAnim() != null) {
                data.getAnim().getAnimType();
            }


            ViewEffectAnimUtils.ramdomEffect(text_text_father);
        } else {
            // Scrolling branch: a MyScrollTextView is configured fully before it is added to the
            // holder and started.
            webScrollTextView = new MyScrollTextView(context);
            // Null content becomes an empty string here, unlike the static branch, which passes it
            // unchanged.
            webScrollTextView.setText(data.getContent() == null ? "" : data.getContent());
            String backgroundColor = data.getBackgroundColor();
            if (backgroundColor != null && !backgroundColor.equals("")) {
                webScrollTextView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            int scrollDirection = data.getScrollDirection();
            webScrollTextView.setMode(scrollDirection);
            webScrollTextView.setTimes(0);

            int scrollSpacing = data.getScrollSpacing();
            // The spacing is clamped to 1..10 and halved into a speed: 14 becomes 10 and then 5.0,
            // 0 becomes 1 and then 0.5, 6 gives 3.0.
            scrollSpacing = scrollSpacing > 10 ? 10 : scrollSpacing;
            scrollSpacing = scrollSpacing < 1 ? 1 : scrollSpacing;
            float speed = (1 * scrollSpacing) / 2.0f;
            webScrollTextView.setSpeed(speed);
            webScrollTextView.setTextSize(DensityUtils.px2dp(context, data.getFontSize()));
            webScrollTextView.setSingle(true);
            String color = data.getColor();
            if (color == null || color.equals("")) {
                color = "#000000";
            }
            webScrollTextView.setTextColor(Color.parseColor(color));
            webScrollTextView.setPadding(5, 5, 5, 5);

            String fontWeight = data.getFontWeight();
            String fontStyle = data.getFontStyle();
            String textDecoration = data.getTextDecoration();

            if (fontWeight != null && !fontWeight.equals("")) {
                if (fontWeight.equals("bold")) {
                    webScrollTextView.setFakeBoldText(true);
                }
            }
            if (fontStyle != null && !fontStyle.equals("")) {
                if (fontStyle.equals("italic")) {
                    webScrollTextView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
                }
            }
            if (textDecoration != null && !textDecoration.equals("")) {
                if (textDecoration.equals("underline")) {
                    webScrollTextView.setUnderline(true);
                }
            }

            // One LayoutParams instance, sized to the element, is given to both the scroll view
            // and its holder, where the static branch fills the holder with MATCH_PARENT instead.
            LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
            text_text_father.addView(webScrollTextView, layoutParams);
            webScrollTextView.setShortTextRunEnable(true);
            frameLayout.addView(text_text_father, layoutParams);

            text_text_father.setX((float) data.getElementX());
            text_text_father.setY((float) data.getElementY());

            LogZzq.d("ender", "showElementText frameLayout.getWidth():" + frameLayout.getWidth());
            LogZzq.d("ender", "showElementText frameLayout.getHeight():" + frameLayout.getHeight());
            LogZzq.d("ender", "showElementText data.getElementX():" + data.getElementX());
            LogZzq.d("ender", "showElementText data.getElementY():" + data.getElementY());

            // Scrolling starts only after the view is in the page and placed; stopElementText is
            // the matching stopShow call.
            webScrollTextView.startShow();


            if (data.getAnim() != null) {
                data.getAnim().getAnimType();
            }
            ViewEffectAnimUtils.ramdomEffect(text_text_father);
        }

    }

    /**
     * 显示JPEG图像文件
     */
    private void showElementImag() {
        // Same inflated image holder as showElementPhotos, but it shows one file and has no
        // playlist.
        EnterAnimLayout view_image_father = (EnterAnimLayout) LayoutInflater.from(context).inflate(R.layout.layout_image, null);
        ImageView imageView = (ImageView) view_image_father.findViewById(R.id.layout_image_view);

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        frameLayout.addView(view_image_father, layoutParams);

        view_image_father.setX((float) data.getElementX());
        view_image_father.setY((float) data.getElementY());
        //ImageView.ScaleType.FIT_XY 拉伸图片
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LogZzq.d("ender", "showElementImag frameLayout.getWidth():" + frameLayout.getWidth());
        LogZzq.d("ender", "showElementImag frameLayout.getHeight():" + frameLayout.getHeight());
        LogZzq.d("ender", "showElementImag data.getElementX():" + data.getElementX());
        LogZzq.d("ender", "showElementImag data.getElementY():" + data.getElementY());

        // The path is plain concatenation with no separator inserted between the base path and the
        // file name.
        String bitMapPath = FileTools.BASE_DOWNLOAD_PATH + data.getFilename();
        LogZzq.d("ender", "showElementImag Bitmap imge:" + bitMapPath);

        // Glide decodes and sets the image asynchronously, so the ImageView may still be empty
        // when the entry effect starts.
        Glide.with(context).load(new File(bitMapPath)).into(imageView);

        if (data.getAnim() != null) {
            LogZzq.d("ender", "animBean.getAnimCount():" + data.getAnim().getAnimCount());
        }
        ViewEffectAnimUtils.ramdomEffect(view_image_father);
    }

    /**
     * 显示复合播放列表
     */
    private void showElementFile() {
        LogZzq.d("ender", "showElementFile********************");

        // A plain FrameLayout holder, not an EnterAnimLayout, and no entry effect is run on it.
        FrameLayout view_file_father = new FrameLayout(context);

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        frameLayout.addView(view_file_father, layoutParams);

        view_file_father.setX((float) data.getElementX());
        view_file_father.setY((float) data.getElementY());



        // These sizes are read before any layout pass, so they will usually log 0 rather than the
        // element size.
        LogZzq.d("ender", "showElementFile frameLayout.getWidth():" + view_file_father.getWidth());
        LogZzq.d("ender", "showElementFile frameLayout.getHeight():" + view_file_father.getHeight());
        LogZzq.d("ender", "showElementFile data.getElementX():" + data.getElementX());
        LogZzq.d("ender", "showElementFile data.getElementY():" + data.getElementY());

        List<ShowEelementSubBeanTask1> showEelementSubBeanTasks = new ArrayList<ShowEelementSubBeanTask1>();
        if (data.getElementSub() != null) {
            for (ElementSubBean elementSubBean : data.getElementSub()) {
                // Every sub-element task shares the same holder and the element's interval, so the
                // sub-elements play one after another in one area.
                ShowEelementSubBeanTask1 showEelementSubBeanTask = new ShowEelementSubBeanTask1(context, view_file_father, elementSubBean, data.getInterval());
                showEelementSubBeanTasks.add(showEelementSubBeanTask);
            }

            LogZzq.d("ender", "*************************data.getElementSub():" + data.getElementSub().size());
            LogZzq.d("ender", "*************************list size:" + showEelementSubBeanTasks.size());

            playListEelementSubThread = new PlayListThread<ShowEelementSubBeanTask1>(showEelementSubBeanTasks, 0);
            // Same looping handler as the photo list: on PLAY_FINSN the whole sub-element list is
            // started again.
            playListEelementSubThread.setParentHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PlayTaskContants.PLAY_FINSN) {
                        playListEelementSubThread.startTask();
                    }
                }
            });
        }

    }

    /**
     * 显示视频
     */
    private void showElementVideo() {
        // Like the composite list, a plain FrameLayout holder with no entry effect.
        FrameLayout view_file_father = new FrameLayout(context);

        LayoutParams layoutParams = new LayoutParams((int) data.getElementWidth(), (int) data.getElementHeight());
        frameLayout.addView(view_file_father, layoutParams);

        view_file_father.setX((float) data.getElementX());
        view_file_father.setY((float) data.getElementY());

        LogZzq.d("ender", "showElementVideo frameLayout.getWidth():" + view_file_father.getWidth());
        LogZzq.d("ender", "showElementVideo frameLayout.getHeight():" + view_file_father.getHeight());
        LogZzq.d("ender", "showElementVideo data.getElementX():" + data.getElementX());
        LogZzq.d("ender", "showElementVideo data.getElementY():" + data.getElementY());

        List<ShowFileSourceBeanTask1> showFileSourceBeanTasks = new ArrayList<ShowFileSourceBeanTask1>();
        if (data.getFileSource() != null) {
            for (FileSourceBean fileSourceBean : data.getFileSource()) {
                // Video items use the constructor without an ImageView or interval, unlike the
                // photo items.
                ShowFileSourceBeanTask1 showFileSourceBeanTask = new ShowFileSourceBeanTask1(context, view_file_father, fileSourceBean);
                showFileSourceBeanTasks.add(showFileSourceBeanTask);
            }

            // Shares the playFileSourceListThread field with the photo list; only one of the two
            // builders runs for a given type.
            playFileSourceListThread = new PlayListThread<ShowFileSourceBeanTask1>(showFileSourceBeanTasks, 0);
            playFileSourceListThread.setParentHandle(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PlayTaskContants.PLAY_FINSN) {
                        playFileSourceListThread.startTask();
                    }
                }
            });
        }

    }

    /**
     * Reads the view's background as a GradientDrawable, so it throws ClassCastException for
     * another drawable type and NullPointerException when there is none; border width and radius
     * are treated as dp and converted with dp2px.
     */
    public void shapeSolid(Context context, View view){
        //通过GradientDrawable设置边框和圆角
        GradientDrawable mGradientDrawable =  (GradientDrawable) view.getBackground();
        int borderWidth = (int) data.getBorderWidth();
        int borderRadius = (int) data.getBorderRadius();
        final int color = Color.parseColor(data.getBorderColor());
        mGradientDrawable.setCornerRadius(dp2px(context, borderRadius));
        mGradientDrawable.setStroke(dp2px(context, borderWidth),color);
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast to round to the nearest
     * pixel: 5dp at density 1.5 is 7.5 + 0.5 = 8px.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void startTask() {
        // init must run first, because it creates the playlist threads that the checks below
        // start.
        init();
        String elementType = data.getElementType();

        if (elementType.equals("7")) {//文本文档（包含跑马灯）
        }
        // Only the photo, composite-list and video types have threads to start; the other types
        // are already running once init has built them.
        if (elementType.equals("p")) {//图像文件（包含轮询，图集）
            if (playFileSourceListThread != null)
                playFileSourceListThread.startTask();
        }
        if (elementType.equals("r")) {//电子钟
        }
        if (elementType.equals("f")) {//定时器1
        }
        if (elementType.equals("e")) {//定时器2
        }
        if (elementType.equals("file")) {//复合播放列表
            if (playListEelementSubThread != null)
                playListEelementSubThread.startTask();
        }

        if (elementType.equals("v")) {//视频
            if (playFileSourceListThread != null)
                playFileSourceListThread.startTask();
        }

    }

    private void relesse() {
        frameLayout.removeAllViews();
    }

    @Override
    public void stopTask() {
        // Each type with a stop method is dispatched here; the web and weather types have none and
        // are only taken down by removeAllViews.
        String elementType = data.getElementType();
        if (elementType.equals("p")) {//图像文件（包含轮询，图集）
            stopElementPhotos();
        }
        if (elementType.equals("r")) {//电子钟
            stopElementDate();
        }
        if (elementType.equals("7")) {//文本文档（包含跑马灯）
            stopElementText();
        }
        if (elementType.equals("f")) {//定时器1
            stopElementTimer1();
        }
        if (elementType.equals("e")) {//定时器2
            stopElementTextTimer2();
        }
        if (elementType.equals("file")) {//复合播放列表
            stopElementFile();
        }

        if (elementType.equals("v")) {//视频
            stopElementVideo();
        }

        // Runs after the per-type stops, so the threads and the scroll view are halted before
        // their views leave the page.
        frameLayout.removeAllViews();
    }

    /**
     * Hides, stops and clears the scroll view, so a second stopTask finds null and does nothing
     * for text.
     */
    private void stopElementText() {
        if (webScrollTextView != null) {
            LogZzq.d("ender", "webScrollTextView stop");
            webScrollTextView.setVisibility(View.GONE);
            webScrollTextView.stopShow();
            webScrollTextView = null;
        }
    }

    private void stopElementVideo() {
        if (playFileSourceListThread != null) {
            // The parent handler is cleared before stopping, so a PLAY_FINSN arriving afterwards
            // no longer starts the list again.
            playFileSourceListThread.setParentHandle(null);
            playFileSourceListThread.stopTask();
        }
    }

    private void stopElementPhotos() {
        if (playFileSourceListThread != null) {
            // Same order as for video: detach the looping handler, then stop the thread.
            playFileSourceListThread.setParentHandle(null);
            playFileSourceListThread.stopTask();
        }
    }

    private void stopElementFile() {
        if (playListEelementSubThread != null) {
            // Detaching the handler first keeps the sub-element list from being started again by
            // its own finish message.
            playListEelementSubThread.setParentHandle(null);
            playListEelementSubThread.stopTask();
        }
    }

    /**
     * Has no body, so the clock is only taken down by the removeAllViews call at the end of
     * stopTask.
     */
    private void stopElementDate() {

    }

    /**
     * Has no body; timer 1's view leaves with the page's removeAllViews.
     */
    private void stopElementTimer1() {

    }

    /**
     * Has no body; timer 2's view leaves with the page's removeAllViews.
     */
    private void stopElementTextTimer2() {
    }
}
