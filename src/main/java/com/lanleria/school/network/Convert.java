package com.lanleria.school.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.readystatesoftware.chuck.internal.support.JsonConvertor;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * JSON的转换类
 */
public class Convert {

    /**
     * All conversions share one Gson instance. Gson is thread-safe, so this needs no locking.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * Holder class: the Gson is built on first use, and class initialisation makes that happen
     * once even across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * json字符串转成对象
     *
     * @param json content
     * @param type 对象类型
     */
    public static <T> T fromJson(String json, Class<T> type) throws JsonIOException, JsonSyntaxException {
        // Throws JsonSyntaxException when the text does not match the type.
        return create().fromJson(json, type);
    }

    /**
     * json字符串转成对象
     *
     * @param json      content
     * @param typeOfSrc 对象类型
     */
    public static <T> T fromJson(String json, Type typeOfSrc) {
        return create().fromJson(json, typeOfSrc);
    }

    /**
     * json字符串转成对象
     *
     * @param reader    reader
     * @param typeOfSrc 对象类型
     * @throws JsonIOException     IO Exception
     * @throws JsonSyntaxException Json Syntax Exception
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfSrc) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfSrc);
    }

    /**
     * json字符串转成对象
     *
     * @param reader 从json取出来的流
     * @param type   对象类型
     * @throws JsonIOException     IO Exception
     * @throws JsonSyntaxException Json Syntax Exception
     */
    public static <T> T fromJson(Reader reader, Class<T> type) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, type);
    }

    /**
     * json字符串转成对象
     *
     * @param json        reader
     * @param typeOfTaget 对象类型
     * @throws JsonIOException     IO Exception
     * @throws JsonSyntaxException Json Syntax Exception
     */
    public static <T> T fromJson(Reader json, Type typeOfTaget) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfTaget);
    }

    /**
     * 将 Object 对象转成 json 字符串
     *
     * @param object content
     * @return json
     */
    public static String toJson(Object object) {
        return create().toJson(object);
    }

    /**
     * 将 Object 对象转成 json 字符串
     *
     * @param object   content
     * @param typeOfSrc 对象类型
     * @return json
     */
    public static String toJson(Object object, Type typeOfSrc) {
        return create().toJson(object, typeOfSrc);
    }

    /**
     * Pretty-prints JSON text for display. On any parse or format failure it returns the input
     * unchanged instead of throwing.
     */
    public static String formatJson(String jsonStr) {
        try {
            JsonElement el = new JsonParser().parse(jsonStr);
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            return jsonStr;
        }
    }

    /**
     * Serialises the object first. Unlike the String overload, a failure returns the exception
     * message, which may be null, instead of the input.
     */
    public static String formatJson(Object object) {
        try {
            JsonElement el = new JsonParser().parse(Convert.toJson(object));
            return JsonConvertor.getInstance().toJson(el);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

}
