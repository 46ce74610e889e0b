/*
 * Holds a flat copy of a file or folder entry's scalar properties: the same permission flags,
 * identifiers, counts, version and local path fields as MetaBean, but without any nested time,
 * user or size objects. It can be built empty and filled through setters, or filled at once by the
 * all-argument constructor. Boolean properties and the collect flag are exposed through several
 * accessor names that all read and write the same fields, so code or tools expecting either the
 * is- or get- style find them.
 */
package com.weltatro.zettakit.bean;

import java.io.Serializable;

public class MetaDataBean implements Serializable {

    /**
     * Has its own fixed serialVersionUID; since every field is a primitive or a String, an
     * instance serializes without depending on any other bean class.
     */
    private static final long serialVersionUID = -3646453240065223091L;

    private boolean deletable;
    private boolean insertable;
    private boolean is_dir;
    private boolean is_promoted;
    private boolean readable;
    private boolean thumb_exists;
    private boolean writable;
    private String icon;
    private String id;
    private String md5;
    private String name;
    private String path;
    private String root_id;
    /**
     * Counts and version are plain ints stored as given; they default to 0 when the no-argument
     * constructor is used.
     */
    private int comment_count;
    private int share_count;
    private int version;
    private String thumbnailPath;
    private String initial;
    private String localPathDirFile;
    private boolean isCollect;
    private String localPath;

    /**
     * Copies each argument into the field of the same name. Arguments are positional, so callers
     * must follow this exact order (seven booleans, six strings, three ints, three strings, a
     * boolean, a string); swapping two values of the same type still compiles but stores them in
     * the wrong fields.
     */
    public MetaDataBean(boolean deletable, boolean insertable, boolean is_dir, boolean is_promoted, boolean readable, boolean thumb_exists, boolean writable, String icon, String id, String md5, String name, String path, String root_id, int comment_count, int share_count, int version, String thumbnailPath, String initial, String localPathDirFile, boolean isCollect, String localPath) {
        this.deletable = deletable;
        this.insertable = insertable;
        this.is_dir = is_dir;
        this.is_promoted = is_promoted;
        this.readable = readable;
        this.thumb_exists = thumb_exists;
        this.writable = writable;
        this.icon = icon;
        this.id = id;
        this.md5 = md5;
        this.name = name;
        this.path = path;
        this.root_id = root_id;
        this.comment_count = comment_count;
        this.share_count = share_count;
        this.version = version;
        this.thumbnailPath = thumbnailPath;
        this.initial = initial;
        this.localPathDirFile = localPathDirFile;
        this.isCollect = isCollect;
        this.localPath = localPath;
    }

    /**
     * Leaves every boolean false, every int 0 and every String null, for filling through setters.
     */
    public MetaDataBean() {
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public boolean isInsertable() {
        return insertable;
    }

    public void setInsertable(boolean insertable) {
        this.insertable = insertable;
    }

    public boolean isIs_dir() {
        return is_dir;
    }

    public void setIs_dir(boolean is_dir) {
        this.is_dir = is_dir;
    }

    public boolean isIs_promoted() {
        return is_promoted;
    }

    public void setIs_promoted(boolean is_promoted) {
        this.is_promoted = is_promoted;
    }

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public boolean isThumb_exists() {
        return thumb_exists;
    }

    public void setThumb_exists(boolean thumb_exists) {
        this.thumb_exists = thumb_exists;
    }

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getLocalPathDirFile() {
        return localPathDirFile;
    }

    public void setLocalPathDirFile(String localPathDirFile) {
        this.localPathDirFile = localPathDirFile;
    }

    /**
     * isCollect/setCollect expose the flag as bean property collect, while
     * getIsCollect/setIsCollect below expose the same field as isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Each returns the same field as its is-prefixed twin above, so the two names always agree;
     * renaming a field means updating both readers.
     */
    public boolean getDeletable() { return this.deletable; }

    public boolean getInsertable() { return this.insertable; }

    public boolean getIs_dir() { return this.is_dir; }

    public boolean getIs_promoted() { return this.is_promoted; }

    public boolean getReadable() { return this.readable; }

    public boolean getThumb_exists() { return this.thumb_exists; }

    public boolean getWritable() { return this.writable; }

    /**
     * Reads and writes the same field as isCollect/setCollect, so a value set through either pair
     * is seen through the other.
     */
    public boolean getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
