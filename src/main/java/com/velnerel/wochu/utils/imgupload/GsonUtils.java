/*
 * Static helpers that turn objects into JSON text and back with Gson. Each call builds its own
 * Gson instance, so callers share no parser or serializer state.
 */
package com.velnerel.wochu.utils.imgupload;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    /**
     * 将 Object 转换为 json 格式的字符串
     *
     * @return json格式的字符串
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 将 Object 转换为 json 格式的字符串，并且html禁用转义的写法
     *
     * @return json格式的字符串
     */
    public static String toJsonNoEscape(Object object) {
        // Pretty printing adds line breaks and indentation. Disabling HTML escaping leaves
        // characters such as < and > as they are instead of writing them as unicode escapes.
        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
        return gson.toJson(object);
    }

    /**
     * 将 json格式的字符串 转换为 此字符串对应的实体类对象
     *
     * @return 实体类对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws Exception {

        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    /**
     * 将 json格式的数组字符串 转换为 此字符串数组对应的实体类对象的集合
     *
     * @return 实体类对象的 集合
     */
    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) throws Exception {

        List<T> lst = new ArrayList<T>();
        // The whole text must be a JSON array, since getAsJsonArray throws otherwise. Each element
        // is then bound to clazz on its own, so an empty array gives an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();
        for (final JsonElement elem : array) {
            lst.add(gson.fromJson(elem, clazz));
        }
        return lst;
    }
}
