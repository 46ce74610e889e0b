package com.weltatro.zettakit.bean;

/**
 * Reply to sign-in and sign-out: the session token and the signed-in user's id.
 */
public class LoginBean {

    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }
}
