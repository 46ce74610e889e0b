/*
 * Holds one comment as six mutable properties, each read and written through a plain getter and
 * setter with no checks or conversion. The creation time and author are nested TimeBean and
 * CreatedByBean objects, the id, meta_id and root_id strings are stored as given, and every field
 * stays null until set.
 */
package com.weltatro.zettakit.bean;

public class CommentBean {
    private String contents;
    private TimeBean created_at;
    private CreatedByBean created_by;
    private String id;
    private String meta_id;
    private String root_id;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public TimeBean getCreated_at() {
        return created_at;
    }

    public void setCreated_at(TimeBean created_at) {
        this.created_at = created_at;
    }

    public CreatedByBean getCreated_by() {
        return created_by;
    }

    public void setCreated_by(CreatedByBean created_by) {
        this.created_by = created_by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeta_id() {
        return meta_id;
    }

    public void setMeta_id(String meta_id) {
        this.meta_id = meta_id;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }
}
