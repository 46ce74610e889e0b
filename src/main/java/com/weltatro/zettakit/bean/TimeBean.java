package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * A point in time as the server sends it, e.g. created_at or modified_at: milliseconds since the
 * epoch under "millis".
 */
public class TimeBean implements Serializable {

    private long millis;

    public long getMillis() {
        return millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    @Override
    public String toString() {
        return "TimeBean{" +
                "millis=" + millis +
                '}';
    }
}
