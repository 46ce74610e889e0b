package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * The user who created or last changed a file, share or comment, as the server sends it.
 */
public class CreatedByBean implements Serializable {

    private String id;
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CreatedByBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
