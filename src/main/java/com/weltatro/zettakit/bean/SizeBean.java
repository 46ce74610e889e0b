/*
 * Holds a size as a long byte count plus a separately stored display string; setting one never
 * updates the other. It is Serializable with a fixed serialVersionUID.
 */
package com.weltatro.zettakit.bean;

import java.io.Serializable;

public class SizeBean implements Serializable {

    private static final long serialVersionUID = 7137594424690608979L;


    private long bytes;
    private String display_value;

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public String getDisplay_value() {
        return display_value;
    }

    public void setDisplay_value(String display_value) {
        this.display_value = display_value;
    }
}
