/*
 * Shows a list of CityData as rows of item_check_city, each with the city's name, and passes the
 * tapped row's CityData to the onCityClick listener given at construction. The list reference can
 * be swapped through setDatas, and a null list shows no rows.
 */
package com.syrirel.resourcecollect.modules.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.modules.dynamic.data.CityData;
import com.syrirel.resourcecollect.modules.dynamic.onCityClick;

import java.util.List;

/**
 * The list of all provinces; a tap hands the city to the listener.
 */
public class CheckCityAdapter extends RecyclerView.Adapter<CheckCityAdapter.ViewHolder> {
    private Context mContext;
    private List<CityData> mDatas;
    /**
     * Called with the bound CityData on every row tap, so it must not be null.
     */
    private onCityClick listener;

    public CheckCityAdapter(Context context, List<CityData> datas, onCityClick listener) {
        this.mContext = context;
        this.mDatas = datas;
        this.listener = listener;
    }

    public void setDatas(List<CityData> datas) {
        this.mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params resolve against it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // It is final so the anonymous listener captures the item bound at this position; a
        // recycled holder gets a new listener on rebind, so a tap always reports the city it
        // shows.
        final CityData data = mDatas.get(position);
        holder.tvName.setText(data.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.click(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_city_name);
        }
    }
}
