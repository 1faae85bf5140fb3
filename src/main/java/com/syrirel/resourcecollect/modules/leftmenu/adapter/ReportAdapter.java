/*
 * Lists report reasons; each row shows its label and a selection mark that is visible while
 * isSelect is true, so a row's mark changes only when that row is rebound after its data changes.
 */
package com.syrirel.resourcecollect.modules.leftmenu.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.module.setting.data.ReportData;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<ReportData, BaseViewHolder> {

    public ReportAdapter(@Nullable List<ReportData> data) {
        super(R.layout.item_bottom_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportData item) {
        helper.setText(R.id.tv_content, item.getLabel());
        helper.setVisible(R.id.img_select, item.isSelect());
    }


}
