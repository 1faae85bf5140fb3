/*
 * Binds a member's moments to rows: author details, text, date, counts, label chips, an image grid
 * that opens the photo viewer, like and pin state, and a per-row popup whose first entry reports
 * the moment through the addReport callback. Child clicks on like, delete, pin, edit, avatar and
 * letter are only registered here, so the owner's child-click listener handles them. setAgree and
 * setReply update the held list after a like or reply count changes, then rebind every row.
 */
package com.syrirel.resourcecollect.modules.leftmenu.adapter;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.api.InterfaceUtils;
import com.syrirel.resourcecollect.compinent.imaBrowse.PhotoActivity;
import com.syrirel.resourcecollect.compinent.imaBrowse.bean.PhotoInfo;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.Utils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.view.ActionItem;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.compinent.view.SnsPopWindow;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.module.setting.data.MyPageData;

import java.util.ArrayList;
import java.util.List;

public class MyHomeAdapter extends BaseQuickAdapter<MyPageData.DataBean.MomentInfoBean, BaseViewHolder> {

    /**
     * Overwritten on each bind, so it points to the popup of the most recently bound row.
     */
    public SnsPopWindow snsPopupWindow;
    /**
     * Shared value that every convert call recomputes before reading it.
     */
    private boolean isAgree = false;
    private InterfaceUtils.addReport addReport;


    public MyHomeAdapter(@Nullable List<MyPageData.DataBean.MomentInfoBean> data, InterfaceUtils.addReport addReport) {
        super(R.layout.item_mypage, data);
        this.addReport=addReport;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyPageData.DataBean.MomentInfoBean item) {

        // 每一项持有自己的弹窗，点击时举报的是当前项
        final SnsPopWindow popWindow = new SnsPopWindow(mContext);
        snsPopupWindow = popWindow;

        helper.setText(R.id.tv_name, item.getMember().getNickName());
        helper.setText(R.id.tv_sing, item.getMember().getSignWord());
        helper.setText(R.id.tv_content, item.getContent());
        // createDate is converted to a timestamp first, then formatted by DateUtils for display.
        helper.setText(R.id.tv_date, DateUtils.getDate(DateUtils.getTimeStamp(item.getCreateDate())));
        helper.setText(R.id.tv_comment, item.getReplyNum() + "");
        helper.setText(R.id.tv_like, item.getAgreeNum() + "");

        String province = item.getMember().getProvince();
        String city = item.getMember().getCity();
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
        String url = "http://api.example" + StrUtils.replaceImgUrl(item.getMember().getHeadImg());

        GlideUtils.loadCircle(mContext, url, imgHead.getBigCircleImageView());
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
        if (item.getMember().getVipLevel() != 0 && item.getMember().getIsDue() == 1) {
            helper.setVisible(R.id.img_vip, true);
            helper.setImageResource(R.id.img_vip, R.mipmap.ic_vip);
        } else {
            helper.setVisible(R.id.img_vip, false);
        }
        FlexboxLayout layFlex = helper.getView(R.id.lay_flex);
        // Clearing first stops a reused holder from showing the previous row's chips. Labels are
        // comma-separated, so "a,b" adds two chips.
        layFlex.removeAllViewsInLayout();
        if (!StrUtils.isEmptyOrNull(item.getLableWord())) {
            for (String name : item.getLableWord().split(",")) {
                Utils.addFlex(name, mContext, layFlex);
            }
        }

        final MultiImageView imgMulti = helper.getView(R.id.img_multi);

        // A null or empty showImg hides the grid; otherwise each comma-separated path becomes one
        // PhotoInfo.
        if (StrUtils.isEmptyOrNull(item.getShowImg())) {
            helper.setVisible(R.id.img_multi, false);
        } else {
            helper.setVisible(R.id.img_multi, true);
            String[] imgPhoto = item.getShowImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (String imgUrl : imgPhoto
                    ) {
                list.add(new PhotoInfo(imgUrl));
            }
            imgMulti.setList(list);
            imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    //点击后获取每张图片的显示区域大小信息,传递到看图界面做放大动画
                    List<View> viewList = imgMulti.getViewList();
                    // The loop walks viewList and indexes photoList with the same i, so the grid's
                    // views must line up one to one with the photo list.
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    //跳转
                    PhotoActivity.startActivity(mContext, photoList, position);
                }
            });
        }
        // A null, empty or "2" isAgree means not liked; any other value, such as "1", shows the
        // selected heart.
        isAgree = StrUtils.isEmptyOrNull(item.getIsAgree()) || item.getIsAgree().equals("2") ? false : true;
        helper.setImageResource(R.id.img_like, isAgree ? R.mipmap.ic_daily_like_select : R.mipmap.ic_daily_like);

        // Sort 1 marks a pinned moment: the pin icon shows and the pin text turns theme blue;
        // otherwise the icon hides and the text uses the plain color.
        if (item.getSort() == 1) {
            helper.setVisible(R.id.img_top, true);
            helper.setTextColor(R.id.tv_top, mContext.getResources().getColor(R.color.themebule));
            helper.setImageResource(R.id.img_top, R.mipmap.ic_top);
        } else {
            helper.setVisible(R.id.img_top, false);
            helper.setTextColor(R.id.tv_top, mContext.getResources().getColor(R.color.text3));
        }
        // Owner controls appear only on moments whose author id equals the stored current member
        // id.
        helper.setVisible(R.id.lay_setting, item.getMember().getMemberId() == PreDataUtils.getmemberId(mContext));

        helper.setOnClickListener(R.id.img_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showPopupWindow(v);
            }
        });


        // Popup position 0 reports this row's moment id; other positions do nothing.
        popWindow.setmItemClickListener(new SnsPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem items, int position) {
                switch (position) {
                    case 0:
                        addReport.onClick(item.getMomentId());
                        break;
                    default:
                        break;
                }
            }
        });

        // These registrations send taps on the listed views to the child-click listener that the
        // owner sets on the adapter.
        helper.addOnClickListener(R.id.img_like);
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.tv_top);
        helper.addOnClickListener(R.id.tv_update);
        helper.addOnClickListener(R.id.img_head);
        helper.addOnClickListener(R.id.tv_letter);
    }


    /**
     * Every row with the matching moment id gets isAgree set to agree as text. agree 1 adds one to
     * the count and any other value subtracts one, so agreeNum 5 with agree 1 becomes 6.
     */
    public void setAgree(int agree, int momentId) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getMomentId() == momentId) {
                getData().get(i).setIsAgree(agree + "");
                getData().get(i).setAgreeNum(agree == 1 ? getData().get(i).getAgreeNum() + 1 : getData().get(i).getAgreeNum() - 1);
            }
        }
        this.notifyDataSetChanged();
    }


    /**
     * Replaces, rather than adds to, the reply count of each row with the matching moment id.
     */
    public void setReply(int reply, int momentId) {

        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getMomentId() == momentId) {
                getData().get(i).setReplyNum(reply);
            }
        }
        this.notifyDataSetChanged();
    }


}
