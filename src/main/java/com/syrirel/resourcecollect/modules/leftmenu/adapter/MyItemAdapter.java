/*
 * Binds a sectioned menu: header rows toggle a divider view, and item rows show a MyData text and
 * icon, with a badge on the notification entry that isShowNotice switches on or off.
 */
package com.syrirel.resourcecollect.modules.leftmenu.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.module.setting.data.AllData;
import com.syrirel.resourcecollect.module.setting.data.MyData;

import java.util.List;

public class MyItemAdapter extends BaseSectionQuickAdapter<AllData, BaseViewHolder> {


    private boolean isShowNotice = false;


    public MyItemAdapter(List<AllData> data) {
        super(R.layout.item_mydata, R.layout.item_mydata_head, data);
    }


    @Override
    protected void convertHead(BaseViewHolder helper, AllData item) {
        // The divider is hidden only for the header whose text equals the literal compared here.
        helper.setVisible(R.id.view, !item.header.equals("一"));
    }

    @Override
    protected void convert(BaseViewHolder helper, AllData item) {
        MyData myData = item.t;
        helper.setText(R.id.tv_name, myData.getText());
        helper.setImageResource(R.id.img_icon, myData.getDrawable());
        ImageView img_badge=helper.getView(R.id.img_badge);
        // The badge is hidden first so a reused holder from another row never keeps it; only the
        // entry whose text matches the case may show it.
        img_badge.setVisibility(View.GONE);
        switch (myData.getText()) {
            case "消息通知":
                img_badge.setVisibility(isShowNotice == false ? View.GONE : View.VISIBLE);
                break;
        }
    }


    /**
     * Stores the flag and rebinds all rows so the badge updates at once.
     */
    public void  isShowNotice(boolean isShowNotice){
        this.isShowNotice=isShowNotice;
        this.notifyDataSetChanged();
    }

}
