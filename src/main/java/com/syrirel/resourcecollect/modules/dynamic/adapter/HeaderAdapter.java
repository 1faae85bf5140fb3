/*
 * Shows each city as one name cell in item_city_header. CheckCityHeaderAdapter builds one on each
 * header bind and lays it out as a four-column grid.
 */
package com.syrirel.resourcecollect.modules.dynamic.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.modules.dynamic.data.CityData;

import java.util.List;

public class HeaderAdapter extends BaseQuickAdapter<CityData,BaseViewHolder>{
    public HeaderAdapter(@Nullable List<CityData> data) {
        super(R.layout.item_city_header, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityData item) {
        helper.setText(R.id.tvName,item.getName());
    }
}
