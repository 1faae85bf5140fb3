/*
 * Binds PayData payment options into item_pay rows, showing each option's icon and name and
 * mirroring its selected flag.
 */
package com.syrirel.resourcecollect.module.setting.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.module.setting.data.PayData;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<PayData, BaseViewHolder> {

    public PayAdapter( @Nullable List<PayData> data) {
        super(R.layout.item_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayData item) {
        helper.setImageResource(R.id.img_payicon, item.getImg());
        helper.setText(R.id.tv_content, item.getName());
        ImageView img_isSelect = helper.getView(R.id.img_isSelect);
        // Setting the view's selected state lets a state-list drawable mark the chosen option; a
        // changed flag shows only after the adapter is notified and the row is rebound.
        img_isSelect.setSelected(item.isSelected());

    }
}
