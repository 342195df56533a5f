package com.callenia.baselibrary.bean;

import java.io.Serializable;

/**
 * Reply of every backend call: code 0 = ok, msg = server message, data = payload.
 */
public class HttpResult<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
