/*
 * Generic server reply envelope with a numeric code, where the models treat 200 as success, a
 * message and a typed payload.
 */
package com.lanleria.school.network;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int code;

    public String message;

    public T data;

    @Override
    public String toString() {
        return "BaseResponse{" + "\n\tcode=" + code + "\n\tmsg='" + message + '\'' + "\n\tdata=" + data + "\n}";
    }
}
