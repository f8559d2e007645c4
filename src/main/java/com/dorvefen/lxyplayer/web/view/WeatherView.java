/*
 * Shows weather for a location either as one multi-line text (showType 1) or as a layout with
 * clock, icon, summary and date (showType 2), driven by messages on one Handler. startUpdateInfo
 * posts a fetch, which runs GetWeatherThread. A successful fetch stores the bean and posts a UI
 * update; the update draws the bean and schedules the next fetch after delayTime, while a failed
 * fetch schedules the retry directly. In showType 2 a separate message repeats every second to
 * redraw the clock and date. stopUpdateInfo and detaching break these chains by removing queued
 * messages and dropping the thread's listener.
 */
package com.dorvefen.lxyplayer.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.R;
import com.dorvefen.lxyplayer.httputils.HTTPSUtils;
import com.dorvefen.lxyplayer.tools.Lunar;
import com.dorvefen.lxyplayer.views.utils.DensityUtils;
import com.dorvefen.lxyplayer.web.bean.weather.DailyBean;
import com.dorvefen.lxyplayer.web.bean.weather.HeWeather6Bean;
import com.dorvefen.lxyplayer.web.bean.weather.TmpBean;
import com.dorvefen.lxyplayer.web.thread.GetWeatherThread;

import java.util.Calendar;

@SuppressLint("AppCompatCustomView")
public class WeatherView extends FrameLayout {
    private Context mContext;
    private TextView contentTextView;
    private TextView timeTV;
    private ImageView imageView;
    private TextView dayTextView;
    private View rootView;

    private int showType;   //1:简单模式 2:内容模式

    private int mTextColor = Color.BLACK;
    private long mTextFontSize = 24;

    private String location;
    private long delayTime;
    /**
     * Seven flags filled by initModes, one per line of getWeatherInfo in order: city and
     * condition, temperature, wind, precipitation, visibility, the fl value, and humidity.
     */
    private boolean[] modes;

    private final static int MSG_GET_INFO = 1000;
    private final static int MSG_UPDATE_UI = 1001;
    private final static int MSG_REFRESH_TIME = 1003;

    /**
     * Holds the last successful result; written by the fetch callback and read when MSG_UPDATE_UI
     * is handled.
     */
    HeWeather6Bean bean;
    private GetWeatherThread weatherThread;

    private Handler mHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_GET_INFO:{

                    // The previous thread loses its listener, so a late answer from it no longer
                    // posts an update or a retry.
                    if(weatherThread != null) {
                        weatherThread.setListener(null);
                    }

                    LogZzq.d("ender","***********weather MSG_GET_INFO*******");

                    HTTPSUtils httpsUtils = new HTTPSUtils(mContext);
                    weatherThread = new GetWeatherThread(httpsUtils.getClient(),location);
                    weatherThread.setListener(new GetWeatherThread.GetWeatherListener() {
                        @Override
                        public void onSuccess(HeWeather6Bean weather) {
                            // The bean is handed to the handler through a message instead of being
                            // drawn here, so views are updated on the handler's thread.
                            bean = weather;
                            mHandle.sendEmptyMessage(MSG_UPDATE_UI);
                        }

                        @Override
                        public void onErrro(Throwable error) {
                            // A failed fetch is tried again after the same delay as a successful
                            // one, so polling goes on.
                            LogZzq.d("ender","GetWeatherThread *******>>>***************** onError:" + error.getMessage());
                            mHandle.sendEmptyMessageDelayed(MSG_GET_INFO, delayTime);
                        }
                    });
                    weatherThread.start();

                    break;
                }
                case MSG_UPDATE_UI:{

                    LogZzq.d("ender","***********weather MSG_UPDATE_UI*******");

                    // A null bean skips drawing, but the next fetch is still scheduled.
                    if(bean != null){
                        updateWeatherContent();
                    }

                    //发送一个延时消息，更新获取网络消息
                    mHandle.sendEmptyMessageDelayed(MSG_GET_INFO, delayTime);

                    break;
                }
                case MSG_REFRESH_TIME: {

                    LogZzq.d("ender","***********weather MSG_REFRESH_TIME*******");

                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY); //获取小时
                    StringBuffer sb = new StringBuffer();
                    // Zero-padding: hour 7 and minute 5 give "07:05".
                    if (hour < 10) {
                        sb.append("0" + hour);
                    }else {
                        sb.append(hour);
                    }
                    sb.append(":");

                    int minute = calendar.get(Calendar.MINUTE);    //获取分钟
                    if (minute < 10) {
                        sb.append("0" + minute);
                    }else {
                        sb.append(minute);
                    }
                    timeTV.setText(sb.toString());

                    //日期更新
                    String today = Lunar.today(false);
                    dayTextView.setText(today);

                    // Ticks every 1000 ms so that a minute change appears within a second.
                    mHandle.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);

                    break;
                }

                default:
                    break;
            }
        }
    };

    public WeatherView(Context context,int type) {
        super(context);
        mContext = context;
        this.showType = type;
        init();
    }

    private void init() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Types other than 1 and 2 add no child views, and every view field then stays null.
        if(showType == 1) {
            contentTextView = new TextView(mContext);
            contentTextView.getPaint().setAntiAlias(false);
            addView(contentTextView,lp);
        }
        if(showType == 2){
            // Inflated without a parent and added with match-parent params; its child views are
            // then looked up by id.
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_weather,null,true);
            addView(rootView,lp);
            timeTV = rootView.findViewById(R.id.weather_time);
            timeTV.getPaint().setAntiAlias(false);
            imageView = rootView.findViewById(R.id.weather_image);
            contentTextView = rootView.findViewById(R.id.weather_content);
            contentTextView.getPaint().setAntiAlias(false);
            dayTextView = rootView.findViewById(R.id.weather_day);
            dayTextView.getPaint().setAntiAlias(false);
        }

        // Applies the default colour (black) and size (24) to whichever views this type created.
        refreshTextColor();
        refreshTextSize();
    }

    public void setTextColor(int color){
        mTextColor = color;
        refreshTextColor();
    }

    public void setTextFontSize(long size){
        mTextFontSize = size;
        refreshTextSize();
    }

    private void refreshTextSize(){
        if(timeTV != null){
            // The clock uses a fixed 60 converted by DensityUtils.px2dp; only the content and day
            // views follow mTextFontSize.
            timeTV.setTextSize(DensityUtils.px2dp(mContext,60));
        }
        if(contentTextView != null){
            contentTextView.setTextSize(DensityUtils.px2dp(mContext,mTextFontSize));
        }
        if(dayTextView != null){
            dayTextView.setTextSize(DensityUtils.px2dp(mContext, mTextFontSize));
        }
    }

    private void refreshTextColor(){
        if(timeTV != null){
            timeTV.setTextColor(mTextColor);
        }
        if(contentTextView != null){
            contentTextView.setTextColor(mTextColor);
        }
        if(dayTextView != null){
            dayTextView.setTextColor(mTextColor);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdateInfo();
        // startUpdateInfo queues the clock tick only for showType 2, so it is removed here under
        // the same check.
        if(showType == 2) {
            if (mHandle.hasMessages(MSG_REFRESH_TIME)) {
                mHandle.removeMessages(MSG_REFRESH_TIME);
            }
        }
    }

    /**
     * modes must be non-null, and delayMills is the wait between fetches in ms; the first fetch is
     * posted at once and, for showType 2, the clock starts too.
     */
    public void startUpdateInfo(String location,String modes,long delayMills){
        this.location = location;
        initModes(modes);
        delayTime = delayMills;
        mHandle.sendEmptyMessage(MSG_GET_INFO);
        if(showType == 2){
            refreshTextTime();
        }
    }

    public void refreshTextTime(){
        // Removing a pending tick first keeps a single clock chain when this is called again.
        if(mHandle.hasMessages(MSG_REFRESH_TIME)){
            mHandle.removeMessages(MSG_REFRESH_TIME);
        }
        mHandle.sendEmptyMessage(MSG_REFRESH_TIME);
    }

    public void stopUpdateInfo(){

        // Without its listener, the running thread can no longer post MSG_UPDATE_UI or a retry
        // once its result arrives.
        if(weatherThread != null) {
            weatherThread.setListener(null);
        }

        if(mHandle.hasMessages(MSG_UPDATE_UI)){
            mHandle.removeMessages(MSG_UPDATE_UI);
        }

        if(mHandle.hasMessages(MSG_GET_INFO)){
            mHandle.removeMessages(MSG_GET_INFO);
        }
    }

    private void updateWeatherContent(){
        if(showType == 1) {
            contentTextView.setText(getWeatherInfo());
        }
        if(showType == 2){
            // The icon resource is looked up by name, e.g. code 101 gives "weather_101"; a name
            // missing from weathImageMap falls back to "weather_999".
            String imageName = "weather_" + bean.getNow().getCode();
            if(!GetWeatherThread.weathImageMap.containsKey(imageName)){
                imageName = "weather_999";
            }
            int resId = GetWeatherThread.weathImageMap.get(imageName);
            imageView.setImageResource(resId);

            StringBuffer sb = new StringBuffer();

            // Needs at least one daily entry; the first entry supplies the min and max range.
            DailyBean today = bean.getDaily().get(0);
            TmpBean tmp = today.getTmp();
            sb.append(tmp.getMin() + "～" + tmp.getMax() + "°")
                    .append(" ")
                    .append(bean.getNow().getCond_txt())
                    .append(" ")
                    .append(bean.getBasic().getCity());
            contentTextView.setText(sb.toString());

        }
    }

    private void initModes(String md){

        // Brackets are stripped and the rest is split on commas, e.g.
        // "[true,false,true,true,true,true,true]" turns off only modes[1].
        String str = md.replace("[", "");
        str = str.replace("]", "");

        String[] values = str.split(",");

        modes = new boolean[7];
        // Each of the first seven entries must equal "true" exactly, so an entry with a space such
        // as " true" reads as false; extra entries are ignored.
        if(values.length >= 7){
            for(int i = 0; i < modes.length; i++){
                modes[i] = values[i].equals("true");
            }
        }else{
            // Fewer than seven entries turns every line on.
            for(int i = 0; i < modes.length; i++){
                modes[i] = true;
            }
        }
    }

    private String getWeatherInfo(){

        StringBuffer sb = new StringBuffer();

        // Each enabled flag appends one line ending in a newline; the humidity line comes last and
        // has none.
        if(modes[0]){
            sb.append(bean.getBasic().getCity());
            sb.append(":");
            sb.append(bean.getNow().getCond_txt());
            sb.append("\n");
        }

        if(modes[1]){
            sb.append("温度: ");
            sb.append(bean.getNow().getTmp());
            sb.append("°C");
            sb.append("\n");
        }

        if(modes[2]){
            sb.append("风力: ");
            sb.append(bean.getNow().getWind_sc());
            sb.append("级");
            sb.append("\n");
        }

        if(modes[3]){
            sb.append("降水量: ");
            sb.append(bean.getNow().getPcpn());
            sb.append("mm");
            sb.append("\n");
        }

        if(modes[4]){
            sb.append("能见度: ");
            sb.append(bean.getNow().getVis());
            sb.append("km");
            sb.append("\n");
        }

        if(modes[5]){
            sb.append("当前温度: ");
            sb.append(bean.getNow().getFl());
            sb.append("°C");
            sb.append("\n");
        }

        if(modes[6]){
            sb.append("湿度; ");
            sb.append(bean.getNow().getHum());
            sb.append("%");
        }

        return sb.toString();
    }

}
