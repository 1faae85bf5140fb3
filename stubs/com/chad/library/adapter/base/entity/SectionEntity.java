// Stand-in for BaseRecyclerViewAdapterHelper's SectionEntity, written for this app: only the members it calls.
package com.chad.library.adapter.base.entity;

/** One row of a sectioned list: either a header (isHeader, header text) or an item t. */
public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.t = t;
    }
}
