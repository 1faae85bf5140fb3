// Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionQuickAdapter, written for this app: only the members it calls.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

/** Quick adapter whose header entries (isHeader) use their own layout and are filled by convertHead. */
public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int SECTION_HEAD = 0x10000333;
    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int getDataViewType(int dataPosition) {
        return mData.get(dataPosition).isHeader ? SECTION_HEAD : 0;
    }

    @Override
    int getLayoutId(int viewType) {
        return viewType == SECTION_HEAD ? sectionHeadResId : super.getLayoutId(viewType);
    }

    @Override
    void bind(K holder, T item) {
        if (item.isHeader) convertHead(holder, item);
        else convert(holder, item);
    }
}
