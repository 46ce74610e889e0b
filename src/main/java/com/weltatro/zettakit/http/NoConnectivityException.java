/*
 * Thrown by ConnectivityInterceptor when offline; BaseCallBack turns it into a check-network
 * message.
 */
package com.weltatro.zettakit.http;

import java.io.IOException;

/**
 * 自定义类
 * 连接异常（检测网络）
 */

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
