/*
 * Carries the code and message that ResultInterceptor parses from a non-200 JSON body.
 * BaseCallBack passes the code to onReStatus and the message to onFail, and logs getMessage, e.g.
 * "code=401".
 */
package com.weltatro.zettakit.http;

import java.io.IOException;

/**
 * 自定义类
 * 错误code（检测网络）
 */

public class StatusCodeException extends IOException {
    private int code;
    private String erroMess;

    public StatusCodeException(int code, String erroMess) {
        this.code = code;
        this.erroMess = erroMess;
    }

    public String getErroMess() {
        return this.erroMess;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return "No StatusCodeException exception : code=" + this.code;

    }

}
