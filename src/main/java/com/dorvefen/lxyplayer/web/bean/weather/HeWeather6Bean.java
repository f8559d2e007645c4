/*
 * Holds the parsed weather reply in three parts: the city, the current conditions and a daily
 * forecast list. Every value is kept as the raw JSON string, so callers do their own number
 * parsing. Only getters exist, because Gson fills the fields directly.
 */
package com.dorvefen.lxyplayer.web.bean.weather;

import java.util.List;

/**
 * 天气接口 (BuildConfig.WEATHER_URL_HTTPS + 城市) 的返回，由 Gson 解析，字段名即 JSON 键，数值都按字符串收：
 * {"basic":{"city":"北京"},
 *  "now":{"code":"100","cond_txt":"晴","tmp":"20","fl":"18","hum":"40","pcpn":"0.0","vis":"10","wind_sc":"3"},
 *  "daily":[{"tmp":{"min":"10","max":"22"}}]}
 * now.code 对应图标 weather_<code> (GetWeatherThread.weathImageMap)，daily 第一项为今天。
 */
public class HeWeather6Bean {

    private BasicBean basic;
    private NowBean now;
    /**
     * A missing key leaves this null, and an empty array gives an empty list, so check both before
     * reading the first entry, which is today.
     */
    private List<DailyBean> daily;

    public BasicBean getBasic() {
        return basic;
    }

    public NowBean getNow() {
        return now;
    }

    public List<DailyBean> getDaily() {
        return daily;
    }

    public static class BasicBean {
        private String city;

        public String getCity() {
            return city;
        }
    }

    /**
     * Each field maps to the key of the same name under "now"; a key absent from the reply leaves
     * its getter returning null.
     */
    public static class NowBean {
        private String code;      // 天气状况代码
        private String cond_txt;  // 天气状况描述
        private String tmp;       // 温度
        private String fl;        // 体感温度
        private String hum;       // 相对湿度
        private String pcpn;      // 降水量
        private String vis;       // 能见度
        private String wind_sc;   // 风力

        public String getCode() {
            return code;
        }

        public String getCond_txt() {
            return cond_txt;
        }

        public String getTmp() {
            return tmp;
        }

        public String getFl() {
            return fl;
        }

        public String getHum() {
            return hum;
        }

        public String getPcpn() {
            return pcpn;
        }

        public String getVis() {
            return vis;
        }

        public String getWind_sc() {
            return wind_sc;
        }
    }
}
