/*
 * Receives a request's start and then either its payload or its error.
 */
package com.lanleria.school.network;

public interface IResponseListener<T> {

    void onStart();

    void onSuccess(T t);

    void onError(int errorCode, String msg);
}
