// Stand-in for the modified PictureSelector (com.luck.picture.lib) this app was built with; not served by any registry.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * One picture or file: its local path or URL (path), and for files of the server their id,
 * root_id, server path (paths), name, downloaded mark (collect), size (total) and creation millis
 * (duration).
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String root_id;
    private String paths;
    private String name;
    private boolean collect;
    private long total;

    private String path;
    private long duration;
    private String pictureType;
    private boolean cut;
    private boolean compressed;
    private String cutPath;
    private String compressPath;

    public LocalMedia() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getPaths() {
        return paths;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** The MIME type, e.g. "image/gif"; null when unknown. */
    public String getPictureType() {
        return pictureType;
    }

    public boolean isCut() {
        return cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
