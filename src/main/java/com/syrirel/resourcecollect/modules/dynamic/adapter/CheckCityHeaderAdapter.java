/*
 * Fills the city header that wraps an inner city-list adapter. When the header with layout
 * view_header_city is bound, its nested RecyclerView gets a four-column grid of that header's
 * cities. A tap on one city hands its CityData to the onCityClick listener given at construction.
 */
package com.syrirel.resourcecollect.modules.dynamic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.view.sildebar.SuperHeaderAndFooterAdapter;
import com.syrirel.resourcecollect.modules.dynamic.data.CityData;
import com.syrirel.resourcecollect.modules.dynamic.data.CityHeadData;
import com.syrirel.resourcecollect.modules.dynamic.onCityClick;

public class CheckCityHeaderAdapter extends SuperHeaderAndFooterAdapter {
    private Context mContext;
    private onCityClick listener;

    public CheckCityHeaderAdapter(Context context, RecyclerView.Adapter innerAdapter, onCityClick listener) {
        super(context, innerAdapter);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onBindHeaderHolder(BaseViewHolder holder, int headerPos, int layoutId, Object object) {
        // Only the view_header_city layout is filled here; any other header layout id passes
        // through with nothing bound.
        switch (layoutId) {
            case R.layout.view_header_city:
                CityHeadData meituanHeaderBean = (CityHeadData) object;
                RecyclerView recyclerView = holder.getView(R.id.header_location_recycleview);
                //城市列表
                final HeaderAdapter adapter = new HeaderAdapter(meituanHeaderBean.getCityList());
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The adapter argument is the HeaderAdapter created above, so position
                        // indexes the same city list that the grid shows.
                        CityData data = ((CityData) adapter.getData().get(position));
                        listener.click(data);
                    }
                });

                break;

        }
    }


}
