// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, written for this app: only the members it calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a data list, one row layout; optional header and footer views each
 * sit in one vertical LinearLayout row before / after the data. Positions handed to the click
 * listeners, remove() and getData() are data positions (header excluded).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER = 0x10000111, FOOTER = 0x10000222;
    protected List<T> mData;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private final int layoutResId;
    private LinearLayout headerLayout, footerLayout;
    private OnItemClickListener itemClickListener;
    private OnItemChildClickListener itemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() { return mData; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> data) {
        if (data == null) return;
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), data.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }

    public int getHeaderLayoutCount() { return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1; }

    private int getFooterLayoutCount() { return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1; }

    public void addHeaderView(View header) {
        headerLayout = addTo(headerLayout, header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerLayout = addTo(footerLayout, footer);
        notifyDataSetChanged();
    }

    private static LinearLayout addTo(LinearLayout layout, View view) {
        if (layout == null) {
            layout = new LinearLayout(view.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        layout.addView(view);
        return layout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { itemChildClickListener = listener; }

    @Override
    public int getItemCount() {
        // Only header, data and footer rows are counted here. The library also counts its
        // empty-view and load-more rows, which this stub lacks.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) return HEADER;
        int p = position - getHeaderLayoutCount();
        return p < mData.size() ? getDataViewType(p) : FOOTER;
    }

    /** View type of a data row; the section adapter tells heads apart. */
    int getDataViewType(int dataPosition) { return 0; }

    /** Layout of a data row for the given view type. */
    int getLayoutId(int viewType) { return layoutResId; }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view;
        if (viewType == HEADER || viewType == FOOTER) {
            view = viewType == HEADER ? headerLayout : footerLayout;
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        } else {
            view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        }
        // Every holder is made as a plain BaseViewHolder and cast to K, unlike the library, which
        // builds an instance of the adapter's declared BaseViewHolder subclass. With a subclass as
        // K, the cast goes unchecked here and a ClassCastException comes later, where the holder
        // is used as that subclass.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType != HEADER && viewType != FOOTER) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - getHeaderLayoutCount();
                    if (itemClickListener != null && p >= 0 && p < mData.size()) {
                        itemClickListener.onItemClick(BaseQuickAdapter.this, v, p);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type != HEADER && type != FOOTER) bind(holder, mData.get(position - getHeaderLayoutCount()));
    }

    /** Fills a data row; the section adapter sends heads to convertHead. */
    void bind(K holder, T item) { convert(holder, item); }

    void childClicked(BaseViewHolder holder, View child) {
        int p = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (itemChildClickListener != null && p >= 0 && p < mData.size()) {
            itemChildClickListener.onItemChildClick(this, child, p);
        }
    }
}
