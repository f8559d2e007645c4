package com.dorvefen.lxyplayer.web.bean.weather;

/**
 * 一天的预报，见 HeWeather6Bean 的 JSON 说明。
 */
public class DailyBean {

    private TmpBean tmp;

    public TmpBean getTmp() {
        return tmp;
    }
}
