/*
 * Binds the payment packages from PayPackData into item_pack rows, showing a price label and a
 * selection mark for each package.
 */
package com.syrirel.resourcecollect.module.setting.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.module.setting.data.PayPackData;

import java.util.List;

public class PayPackAdapter extends BaseQuickAdapter<PayPackData.DataBean.PaymentInfoBean, BaseViewHolder> {

    public PayPackAdapter( @Nullable List<PayPackData.DataBean.PaymentInfoBean> data) {
        super(R.layout.item_pack, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayPackData.DataBean.PaymentInfoBean item) {

        // The (int) cast drops any fractional part before concatenation, so a nowPrice of 19.9
        // with alias unit U reads as 19元/U.
        helper.setText(R.id.tv_price,(int)item.getNowPrice()+"元/"+item.getAliasUnit());
        ImageView img_isSelect = helper.getView(R.id.img_isSelect);
        img_isSelect.setSelected(item.isSelected());
    }

}
