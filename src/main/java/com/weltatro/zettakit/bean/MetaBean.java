/*
 * Holds the properties of one stored file or folder entry: permission flags, identifiers, counts,
 * a version, nested TimeBean, CreatedByBean and SizeBean values for times, users and size, plus
 * local path strings, a thumbnail path and a collect flag. Each property is a private field read
 * and written through its own accessor pair with no validation, so fields hold Java defaults
 * (false, 0, null) until set. The class implements Serializable, and toString renders every field
 * on one line.
 */
package com.weltatro.zettakit.bean;

import java.io.Serializable;

public class MetaBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after fields are
     * added or removed; changing this number makes them fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 6318010078786852281L;



    /**
     * These accessors sit above their fields, but field order in the class does not affect
     * behaviour or the default serialized form, which Java matches by field name.
     */
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPathDirFile() {
        return localPathDirFile;
    }

    public void setLocalPathDirFile(String localPathDirFile) {
        this.localPathDirFile = localPathDirFile;
    }

    /**
     * Serializing an instance needs every non-null nested bean here (TimeBean, CreatedByBean,
     * SizeBean) to be Serializable as well, or writeObject throws NotSerializableException;
     * SizeBean implements it.
     */
    private TimeBean client_modified_at;
    /**
     * The counts are ints stored as given, default 0, and are never derived from other fields.
     */
    private int comment_count;
    private TimeBean created_at;
    private CreatedByBean created_by;

    private boolean deletable;
    private String icon;
    private String id;
    private boolean insertable;
    private boolean is_dir;
    private boolean is_promoted;
    private String md5;
    private TimeBean modified_at;


    /**
     * modified_by reuses the CreatedByBean type, so the creator and the last modifier share one
     * representation.
     */
    private CreatedByBean modified_by;
    private String name;
    private String path;
    private boolean readable;
    private String root_id;
    private int share_count;
    private SizeBean size;
    private boolean thumb_exists;

    private String initial;//首字符

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    private String thumbnailPath;

    /**
     * version is a plain int defaulting to 0, so an unset value cannot be told apart from version
     * zero.
     */
    private int version;
    private boolean writable;

    /**
     * The field is named isCollect but the accessor pair is isCollect/setCollect, so bean-style
     * tools see a property called collect, not isCollect.
     */
    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    private boolean isCollect;


    private String localPath;
    private String localPathDirFile;

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }






    public TimeBean getClient_modified_at() {
        return client_modified_at;
    }

    public void setClient_modified_at(TimeBean client_modified_at) {
        this.client_modified_at = client_modified_at;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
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

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public TimeBean getModified_at() {
        return modified_at;
    }

    public void setModified_at(TimeBean modified_at) {
        this.modified_at = modified_at;
    }

    public CreatedByBean getModified_by() {
        return modified_by;
    }

    public void setModified_by(CreatedByBean modified_by) {
        this.modified_by = modified_by;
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

    public boolean isReadable() {
        return readable;
    }

    public void setReadable(boolean readable) {
        this.readable = readable;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public SizeBean getSize() {
        return size;
    }

    public void setSize(SizeBean size) {
        this.size = size;
    }

    public boolean isThumb_exists() {
        return thumb_exists;
    }

    public void setThumb_exists(boolean thumb_exists) {
        this.thumb_exists = thumb_exists;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    /**
     * Lists every instance field, quoting String values in single quotes and printing nested beans
     * through their own toString. For example, an entry with only name set to docs yields a string
     * containing name='docs', size=null and deletable=false.
     */
    @Override
    public String toString() {
        // String concatenation passes each part through String.valueOf, so null nested beans print
        // as null instead of throwing; the static serialVersionUID is not included.
        return "MetaBean{" +
                "deletable=" + deletable +
                ", insertable=" + insertable +
                ", is_dir=" + is_dir +
                ", is_promoted=" + is_promoted +
                ", readable=" + readable +
                ", thumb_exists=" + thumb_exists +
                ", writable=" + writable +
                ", icon='" + icon + '\'' +
                ", id='" + id + '\'' +
                ", md5='" + md5 + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", root_id='" + root_id + '\'' +
                ", comment_count=" + comment_count +
                ", share_count=" + share_count +
                ", version=" + version +
                ", modified_at=" + modified_at +
                ", modified_by=" + modified_by +
                ", size=" + size +
                ", client_modified_at=" + client_modified_at +
                ", created_at=" + created_at +
                ", created_by=" + created_by +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", initial='" + initial + '\'' +
                ", localPathDirFile='" + localPathDirFile + '\'' +
                ", isCollect=" + isCollect +
                ", localPath='" + localPath + '\'' +
                '}';
    }
}
