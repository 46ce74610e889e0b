/*
 * Holds one share record: its id and url, access count, password flag, creation and expiry times,
 * creator, and the shared entry both as a meta_id string and as an embedded MetaBean. All
 * properties use plain accessor pairs with no checks, and the class itself is not Serializable.
 */
package com.weltatro.zettakit.bean;

public class SharesBean {


    private int access_count;
    private TimeBean created_at;


    private CreatedByBean created_by;

    private TimeBean expires_at;
    private String id;
    /**
     * meta and meta_id are set separately; setMeta does not update meta_id, so callers keep the id
     * and the embedded bean's id consistent themselves.
     */
    private MetaBean meta;
    private String meta_id;
    /**
     * need_password defaults to false and expires_at to null until set.
     */
    private boolean need_password;
    private String root_id;
    private String url;

    public int getAccess_count() {
        return access_count;
    }

    public void setAccess_count(int access_count) {
        this.access_count = access_count;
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

    public TimeBean getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(TimeBean expires_at) {
        this.expires_at = expires_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public String getMeta_id() {
        return meta_id;
    }

    public void setMeta_id(String meta_id) {
        this.meta_id = meta_id;
    }

    public boolean isNeed_password() {
        return need_password;
    }

    public void setNeed_password(boolean need_password) {
        this.need_password = need_password;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
