/*
 * Holds eight independent permission flags: read, write, insert and delete, each given separately
 * for the owner and for others. Each flag is a private boolean with a plain accessor pair and
 * defaults to false, so a new instance grants nothing until setters are called.
 */
package com.weltatro.zettakit.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class structure; adding, removing or renaming a member changes it and makes older serialized
 * forms fail to load.
 */
public class PermissionBean implements Serializable {

    /**
     * The flags are not linked: setting a to_owner flag leaves the matching to_others flag
     * untouched.
     */
    private boolean deletable_to_others;

    private boolean deletable_to_owner;

    private boolean insertable_to_others;

    private boolean insertable_to_owner;

    private boolean readable_to_others;

    private boolean readable_to_owner;

    private boolean writable_to_others;

    private boolean writable_to_owner;

    public boolean isDeletable_to_others() {
        return deletable_to_others;
    }

    public void setDeletable_to_others(boolean deletable_to_others) {
        this.deletable_to_others = deletable_to_others;
    }

    public boolean isDeletable_to_owner() {
        return deletable_to_owner;
    }

    public void setDeletable_to_owner(boolean deletable_to_owner) {
        this.deletable_to_owner = deletable_to_owner;
    }

    public boolean isInsertable_to_others() {
        return insertable_to_others;
    }

    public void setInsertable_to_others(boolean insertable_to_others) {
        this.insertable_to_others = insertable_to_others;
    }

    public boolean isInsertable_to_owner() {
        return insertable_to_owner;
    }

    public void setInsertable_to_owner(boolean insertable_to_owner) {
        this.insertable_to_owner = insertable_to_owner;
    }

    public boolean isReadable_to_others() {
        return readable_to_others;
    }

    public void setReadable_to_others(boolean readable_to_others) {
        this.readable_to_others = readable_to_others;
    }

    public boolean isReadable_to_owner() {
        return readable_to_owner;
    }

    public void setReadable_to_owner(boolean readable_to_owner) {
        this.readable_to_owner = readable_to_owner;
    }

    public boolean isWritable_to_others() {
        return writable_to_others;
    }

    public void setWritable_to_others(boolean writable_to_others) {
        this.writable_to_others = writable_to_others;
    }

    public boolean isWritable_to_owner() {
        return writable_to_owner;
    }

    public void setWritable_to_owner(boolean writable_to_owner) {
        this.writable_to_owner = writable_to_owner;
    }
}
