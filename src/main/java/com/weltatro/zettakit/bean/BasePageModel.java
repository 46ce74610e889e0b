package com.weltatro.zettakit.bean;

import java.util.List;

/**
 * One page of a paged reply (comments, groups, search results): the items in list, the offset
 * of the page and the number of pages.
 */
public class BasePageModel<T> {

    private List<T> list;
    private int offset;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public int getOffset() {
        return offset;
    }

    public int getPages() {
        return pages;
    }
}
