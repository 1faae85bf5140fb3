/*
 * Binds each follow record's member to a row: nickname, signature, a location line, a circular
 * avatar with an optional verified border and badge, and a VIP icon. Both branches of each check
 * set their views, so a reused holder never keeps the previous row's state.
 */
package com.syrirel.resourcecollect.modules.leftmenu.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.module.setting.data.FollowData;

import java.util.List;

public class MyFollowAdapter extends BaseQuickAdapter<FollowData.DataBean.InfoBean, BaseViewHolder> {

    public MyFollowAdapter(@Nullable List<FollowData.DataBean.InfoBean> data) {
        super(R.layout.item_follow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowData.DataBean.InfoBean item) {

        helper.setText(R.id.tv_name, item.getMember().getNickName());
        helper.setText(R.id.tv_sing, item.getMember().getSignWord());

        String province = item.getMember().getProvince();
        String city = item.getMember().getCity();
        // If both parts are present and equal, only the city shows. If both are present and
        // differ, the text becomes e.g. A·B. If either is missing, the field is cleared.
        if (StrUtils.notEmptyOrNull(province) && StrUtils.notEmptyOrNull(city)) {
            if (province.equals(city)) {
                helper.setText(R.id.tv_city, city);
            } else {
                helper.setText(R.id.tv_city, province + "·" + city);
            }
        } else {
            helper.setText(R.id.tv_city, "");
        }

        IdentityImageView imgHead = helper.getView(R.id.img_head);
        // The avatar URL is the fixed host followed by the member's head image path after
        // StrUtils.replaceImgUrl.
        String url = "http://api.example" + StrUtils.replaceImgUrl(item.getMember().getHeadImg());

        GlideUtils.loadCircle(mContext, url, imgHead.getBigCircleImageView());
        // Auth status 1 gets a 5dp golden border, the small badge and a 0.3 radius scale; any
        // other status sets the border to 0 and hides the badge.
        if (item.getMember().getAuthStatus() == 1) {
            imgHead.setBorderWidth(DisplayUtil.dip2px(mContext, 5));
            imgHead.setBorderColor(ContextCompat.getColor(mContext, R.color.golden));
            imgHead.getSmallCircleImageView().setVisibility(View.VISIBLE);
            imgHead.getSmallCircleImageView().setImageResource(R.mipmap.ic_vip_red_circle);
            imgHead.setRadiusScale(0.3f);
        } else {
            imgHead.setBorderWidth(0);
            imgHead.getSmallCircleImageView().setVisibility(View.GONE);
        }
        // The VIP icon needs both a nonzero level and isDue equal to 1.
        if (item.getMember().getVipLevel() != 0 && item.getMember().getIsDue() == 1) {
            helper.setVisible(R.id.img_vip, true);
            helper.setImageResource(R.id.img_vip, R.mipmap.ic_vip);
        } else {
            helper.setVisible(R.id.img_vip, false);
        }

    }


}
