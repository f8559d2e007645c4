package com.dorvefen.lxyplayer.web.thread;

import com.dorvefen.lxyplayer.BuildConfig;
import com.dorvefen.lxyplayer.R;
import com.google.gson.Gson;
import com.solratro.zzqlog.log.LogZzq;
import com.dorvefen.lxyplayer.web.bean.weather.HeWeather6Bean;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 获取一次天气：GET BuildConfig.WEATHER_URL_HTTPS + 城市(URL 编码)，返回体按 HeWeather6Bean 解析，
 * 结果回调给 listener (在本线程中回调)。
 */
public class GetWeatherThread extends Thread {

    // 天气代码 -> 图标，键为 "weather_<code>"；未知代码用 weather_999
    public static Map<String, Integer> weathImageMap = new HashMap<>();

    static {
        weathImageMap.put("weather_100", R.drawable.weather_100);
        weathImageMap.put("weather_101", R.drawable.weather_101);
        weathImageMap.put("weather_104", R.drawable.weather_104);
        weathImageMap.put("weather_300", R.drawable.weather_300);
        weathImageMap.put("weather_305", R.drawable.weather_305);
        weathImageMap.put("weather_400", R.drawable.weather_400);
        weathImageMap.put("weather_501", R.drawable.weather_501);
        weathImageMap.put("weather_999", R.drawable.weather_999);
    }

    private OkHttpClient client;
    private String location;
    private GetWeatherListener listener;

    public GetWeatherThread(OkHttpClient client, String location) {
        this.client = client;
        this.location = location;
    }

    public void setListener(GetWeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            String url = BuildConfig.WEATHER_URL_HTTPS + URLEncoder.encode(location, "UTF-8");
            LogZzq.d("ender", "GetWeatherThread url:" + url);
            Request request = new Request.Builder().url(url).get().build();
            Response response = client.newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("weather response code:" + response.code());
                }
                String body = response.body().string();
                HeWeather6Bean bean = new Gson().fromJson(body, HeWeather6Bean.class);
                // listener 可能在请求期间被置空 (WeatherView 放弃这次结果)
                GetWeatherListener l = listener;
                if (l != null) {
                    l.onSuccess(bean);
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            GetWeatherListener l = listener;
            if (l != null) {
                l.onErrro(e);
            }
        }
    }

    public interface GetWeatherListener {
        void onSuccess(HeWeather6Bean weather);

        void onErrro(Throwable error);
    }
}
