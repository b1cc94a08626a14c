package com.zalvaren.mobile.n8q4link.utils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析JSON数据常用方法
 */
public class JsonTricks {

    /**
     * 获取指定路径下的JSONObject数据
     * @param json 父JSONObject
     * @param member   分级获取JSONObject的key值
     * @return
     */
    public static JSONObject getJSONObject(JSONObject json, String... member) {
        // The last key is excluded. For keys "a","b","c" this returns json.a.b. With a single key,
        // json itself is returned.
        return getJSONObject(json, member, 0, member.length - 1);
    }

    /**
     * 逐层获取JSONObject
     * @param json
     * @param member
     * @param start
     * @param length
     * @return
     */
    protected static JSONObject getJSONObject(JSONObject json, String[] member, int start, int length) {
        // length is an exclusive end index, not a count.
        if (start >= length) return json;
        for (int i = start; json != null && i < length; i++) {
            // The walk stops with null at the first key that is missing or not an object.
            json = json.optJSONObject(member[i]);
        }
        return json;
    }

    /**
     * 获取JSONObject数据内指定路径的字符串数据
     * @param json 父JSONObject
     * @param member  分级获取String的key值，最后一项为String数据的直接关键字
     * @return
     */
    public static String getString(JSONObject json, String... member) {
        JSONObject parent = getJSONObject(json, member, 0, member.length - 1);
        if (parent != null) {
            // member needs at least one key. org.json optString gives "" for a missing key, while
            // a missing parent gives null.
            return parent.optString(member[member.length - 1]);
        }
        return null;
    }

    /**
     * 将写有JSONArray集合的字符串解析为相应类型的List数组，基于com.alibaba.fastjson
     * @param json   集合字符串
     * @param clazz     集合内的类型
     * @param <T>
     * @return
     */
    public static <T> List<T> getSimpleArrayList(String json, Class<T> clazz) {
        return JSON.parseArray(json,clazz);
    }

    /**
     * 序列化Bean生成JSON字符串
     * @param bean
     * @return
     */
    public static String getSimpleString(Object bean){
        // null becomes "" rather than Gson's "null".
        if (bean==null) return "";
        return new GsonBuilder().create().toJson(bean);
    }

    /**
     * 反序列化JSON字符串生成Bean
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T getSimpleObject(String json,Class<T> type) {
        Gson gson = new GsonBuilder().create();
        T t = null;
        try {
            t = gson.fromJson(json,type);
        } catch (Exception e) {
            // Parse errors yield null, while the Type overload lets Gson exceptions propagate.
            return null;
        }
        return t;
    }

    /**
     * 反序列化JSON字符串生成Bean
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T getSimpleObject(String json,Type type) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json,type);
    }

}
