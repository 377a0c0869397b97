package com.lzy.okgo.model;

/**
 * Replacement of OkGo's Response (working replacement written for this project): the parsed body of a
 * reply, null when the call failed.
 */
public final class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
