/*
 * Wraps an inner RecyclerView adapter and puts registered header rows at the first positions,
 * shifting every inner position by the header count. Each header gets its own view type,
 * TYPE_HEADER plus its position, which onCreateViewHolder maps back to that header's layout.
 * Headers are bound by the subclass and all other rows by the inner adapter.
 */
package com.syrirel.resourcecollect.compinent.view.sildebar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Puts header rows, each a layout with its data, ahead of an inner adapter's rows. Subclasses
 * bind the headers; the inner adapter binds its own rows.
 */
public abstract class SuperHeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header view types start here; an inner view type inside the header range would be taken for
     * a header.
     */
    private static final int TYPE_HEADER = 100000;
    private final Context context;
    private final RecyclerView.Adapter innerAdapter;
    /** header position → {layoutId, data} */
    private final SparseArray<Object[]> headers = new SparseArray<>();

    public SuperHeaderAndFooterAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.context = context;
        this.innerAdapter = innerAdapter;
        // Only onChanged is overridden, so the inner adapter's item-range notifications are not
        // passed on.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    protected abstract void onBindHeaderHolder(BaseViewHolder holder, int headerPos, int layoutId, Object object);

    /**
     * Keys must run 0, 1, 2 with no gaps, since lookups use the row position as the key. Adding a
     * header does not notify the list.
     */
    public void setHeaderView(int pos, int layoutId, Object data) {
        headers.put(pos, new Object[]{layoutId, data});
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 headers, position 5 is inner position 3.
        return position < headers.size() ? TYPE_HEADER + position : innerAdapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // Element 0 of the stored pair is the layout id.
            int layoutId = (Integer) headers.get(viewType - TYPE_HEADER)[0];
            return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            Object[] header = headers.get(position);
            onBindHeaderHolder((BaseViewHolder) holder, position, (Integer) header[0], header[1]);
        } else {
            innerAdapter.onBindViewHolder(holder, position - headers.size());
        }
    }
}
