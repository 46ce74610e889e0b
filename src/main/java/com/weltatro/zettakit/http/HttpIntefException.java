/*
 * IOException holding an integer code; for example, code 500 gives "ERROR HttpIntef exception
 * code:500".
 */
package com.weltatro.zettakit.http;

import java.io.IOException;

public class HttpIntefException extends IOException {

    private int code;

    public HttpIntefException(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return "ERROR " +
                "HttpIntef exception code:" + this.code;
    }
}
