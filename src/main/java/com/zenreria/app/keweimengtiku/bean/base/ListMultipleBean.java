/*
 * Wraps any object as a row of a multi-type list. The item type and span size are fixed in the
 * constructor, while index, parentId, open, end and the object are set later through setters.
 * getItemType fulfils MultiItemEntity, so the list picks the row's view type from it.
 */
package com.zenreria.app.keweimengtiku.bean.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a multi-type grid list: its view type, the columns it spans and the object it shows.
 */
public class ListMultipleBean<T> implements MultiItemEntity {
    private int itemType;
    private int spanSize;
    private int index;
    private int parentId;
    private boolean open;
    private boolean end;
    private T object;

    /**
     * Until their setters run, index and parentId stay at 0, open and end at false, and object at
     * null.
     */
    public ListMultipleBean(int itemType, int spanSize) {
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }
}
