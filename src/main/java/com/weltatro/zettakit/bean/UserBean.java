/*
 * Carries four strings about the signed-in user; there are getters but no setters or constructor,
 * so the code shown never changes them.
 */
package com.weltatro.zettakit.bean;

/**
 * The signed-in user; root_id is the personal space.
 */
public class UserBean {

    private String id;
    private String name;
    private String email;
    private String root_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getRoot_id() {
        return root_id;
    }
}
