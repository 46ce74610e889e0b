package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * A group the user belongs to or asked to join; root_id is the group's space and relation the
 * user's membership.
 */
public class GroupBean implements Serializable {

    private String id;
    private String name;
    private String root_id;
    private RelationBean relation;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRoot_id() {
        return root_id;
    }

    public RelationBean getRelation() {
        return relation;
    }
}
