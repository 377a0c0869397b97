package com.lanleria.school.network;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Turns the reply body into T, the type argument of the anonymous subclass. A reply that is no T throws,
 * which routes the call to onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body == null) {
            throw new IllegalStateException("empty reply");
        }
        T data = Convert.fromJson(new JsonReader(body.charStream()), type);
        if (data == null) {
            throw new IllegalStateException("empty reply");
        }
        return data;
    }
}
