/*
 * Wraps fastjson's JSON class to convert between JSON text and Java objects or lists. Every method
 * except parseJsonToObj lets fastjson's exceptions reach the caller. parseJsonToObj instead logs
 * the failure and returns null.
 */
package com.dorvefen.lxyplayer;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtil {
    /**
     * 解析json数组形成字符串列表
     *
     * @param json
     * @return
     * @throws Exception
     */
    public static List<String> getStringList(String json) throws Exception {
        return JSON.parseArray(json, String.class);
    }

    /**
     * 解析一个json对象 返回一个实体bean
     *
     * @param json json串
     * @param cls  实体bean类
     * @return
     */
    public static <T> T getSingleBean(String json, Class<T> cls) throws Exception {
        return JSON.parseObject(json, cls);

    }

    /**
     * 将对象或者对象数组装换成json串
     *
     * @param object
     * @return
     */
    public static String getJsonString(Object object) {
        return JSON.toJSONString(object);
    }


    public static <T> List<T> getBeanList(String json, Class<T> cls) throws Exception {
        return JSON.parseArray(json, cls);
    }

    public static <T> T parseJsonToObj(String jsonString, Class<T> cls) {
        T t = null;
        try {
            // Parses into a JSONObject first and then converts it to cls. Malformed input throws
            // into the catch, leaving t null, so callers must check for null.
            t = JSON.toJavaObject(JSON.parseObject(jsonString), cls);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("tianyas", "parseJsonToObj解析失败" + e.getMessage());
        }
        return t;
    }
}
