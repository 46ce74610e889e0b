/*
 * Holds the figures for one storage root: an id and type string, a default permission set, file
 * and byte counts, and quota and used amounts as SizeBean values with a usage ratio. Unlike some
 * beans it holds, it does not implement Serializable.
 */
package com.weltatro.zettakit.bean;

public class RootBean {

    /**
     * byte_count is a long but file_count an int, so the file count is limited to int range (at
     * most 2,147,483,647).
     */
    private long byte_count;


    private PermissionBean default_permission;

    private int file_count;

    private String id;
    private SizeBean quota;
    private String type;
    private SizeBean used;
    /**
     * used_ratio is stored as given; setting used or quota never updates it.
     */
    private double used_ratio;

    public long getByte_count() {
        return byte_count;
    }

    public void setByte_count(long byte_count) {
        this.byte_count = byte_count;
    }

    public PermissionBean getDefault_permission() {
        return default_permission;
    }

    public void setDefault_permission(PermissionBean default_permission) {
        this.default_permission = default_permission;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SizeBean getQuota() {
        return quota;
    }

    public void setQuota(SizeBean quota) {
        this.quota = quota;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SizeBean getUsed() {
        return used;
    }

    public void setUsed(SizeBean used) {
        this.used = used;
    }

    public double getUsed_ratio() {
        return used_ratio;
    }

    public void setUsed_ratio(double used_ratio) {
        this.used_ratio = used_ratio;
    }
}
