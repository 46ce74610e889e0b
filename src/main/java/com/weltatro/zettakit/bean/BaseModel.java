package com.weltatro.zettakit.bean;

/**
 * Wrapper of a server reply: code (200 on success), message, and the payload in data.
 */
public class BaseModel<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
