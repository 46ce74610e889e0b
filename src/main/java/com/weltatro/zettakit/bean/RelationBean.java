/*
 * Holds one relation record: its creation time, activated and blocked flags, and a role. Both
 * flags default to false and are set independently, so an instance can be activated and blocked at
 * once.
 */
package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * Serializing needs any non-null TimeBean and RoleBean held here to be Serializable too.
 */
public class RelationBean implements Serializable {

    private TimeBean created_at;
    private boolean is_activated;
    private boolean is_blocked;
    private RoleBean role;

    public TimeBean getCreated_at() {
        return created_at;
    }

    public void setCreated_at(TimeBean created_at) {
        this.created_at = created_at;
    }

    public boolean isIs_activated() {
        return is_activated;
    }

    public void setIs_activated(boolean is_activated) {
        this.is_activated = is_activated;
    }

    public boolean isIs_blocked() {
        return is_blocked;
    }

    public void setIs_blocked(boolean is_blocked) {
        this.is_blocked = is_blocked;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }
}
