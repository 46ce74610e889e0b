package com.weltatro.zettakit.bean;

import android.app.Activity;

import java.util.Objects;

/**
 * A row of the side menu or of a popup list, or an entry of the folder breadcrumb. Two entries
 * are equal when name, path and root_id match, so the breadcrumb holds each folder once.
 */
public class CommonType {

    private String name;
    private String path;
    private String root_id;
    private Activity activity;
    /**
     * Menu rows: the entry's number ("1".."4"); not read anywhere.
     */
    private String type;
    private int resId;
    private boolean select;

    public CommonType() {
    }

    public CommonType(String name, String path, String root_id, Activity activity) {
        this.name = name;
        this.path = path;
        this.root_id = root_id;
        this.activity = activity;
    }

    public CommonType(String name, String type, int resId, boolean select) {
        this.name = name;
        this.type = type;
        this.resId = resId;
        this.select = select;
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

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommonType)) return false;
        CommonType that = (CommonType) o;
        return Objects.equals(name, that.name) && Objects.equals(path, that.path)
                && Objects.equals(root_id, that.root_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, path, root_id);
    }
}
