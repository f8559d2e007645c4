package com.dorvefen.lxyplayer.web.bean;

/**
 * 节目分辨率 (XStream，字段名即元素名，未知元素会导致解析失败)。
 * 服务端 XML 约定为：<Resolution><Width>1920</Width><Height>1080</Height></Resolution>
 * (也可以是空的 <Resolution/>)。播放器目前不读取这些值。
 */
public class ResolutionBean {
    private String Width;
    private String Height;
}
