/*
 * Binds notice messages from NoticeData into item_notice rows of a RecyclerView list through
 * BaseQuickAdapter, which calls convert once for each row being bound.
 */
package com.syrirel.resourcecollect.module.setting.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.module.setting.data.NoticeData;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeData.DataBean.MessageInfoBean, BaseViewHolder> {

    public NoticeAdapter( @Nullable List<NoticeData.DataBean.MessageInfoBean> data) {
        super(R.layout.item_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeData.DataBean.MessageInfoBean item) {

        // The create date goes through DateUtils.getTimeStamp and then DateUtils.getDate, so what
        // is shown depends on both helpers rather than on the raw date string.
        helper.setText(R.id.tv_date, DateUtils.getDate(DateUtils.getTimeStamp(item.getCreateDate())));
        helper.setText(R.id.tv_title,item.getMessageTitle());
        helper.setText(R.id.tv_context,item.getMessageContent());
    }
}
