/*
 * Binds the moment feed. Each row shows a member's post with the search word highlighted, plus
 * location, avatar and VIP marks, tag chips, a photo grid that opens a full-screen viewer, follow
 * and like state, and a more menu whose first entry reports the moment. Taps on follow, like,
 * letter and avatar go to the host as child clicks. The host writes results back through
 * setFollow, setAgree and setReply, which change matching items in mData and refresh the whole
 * list so convert redraws from the new fields.
 */
package com.syrirel.resourcecollect.modules.dynamic.adapter;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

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
import com.syrirel.resourcecollect.compinent.view.SearchTextView;
import com.syrirel.resourcecollect.compinent.view.SnsPopWindow;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.modules.dynamic.data.DynameData;

import java.util.ArrayList;
import java.util.List;

public class DynameAdapter extends BaseQuickAdapter<DynameData.DataBean.MomentInfoBean, BaseViewHolder> {
    /**
     * Search word passed to every highlighted text and tag. It only affects rows bound after the
     * next refresh.
     */
    private String lableWord;
    /**
     * Holds the popup of the most recently bound row, because convert overwrites it on each bind.
     */
    public SnsPopWindow snsPopupWindow;
    /**
     * Recomputed for each row in convert, so it carries nothing from one row to the next.
     */
    private boolean isAgree = false;
    private InterfaceUtils.addReport addReport;

    public DynameAdapter(@Nullable List<DynameData.DataBean.MomentInfoBean> data, InterfaceUtils.addReport addReport) {
        super(R.layout.item_dyname, data);
        this.addReport=addReport;
    }

    /**
     * Does not refresh the list itself; call notifyDataSetChanged afterward so visible rows pick
     * up the new highlight.
     */
    public void setSearch(String lableWord) {
        this.lableWord = lableWord;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final DynameData.DataBean.MomentInfoBean item) {
        // each item keeps its own popup so the report goes to this item's moment
        final SnsPopWindow popWindow = new SnsPopWindow(mContext);
        snsPopupWindow=popWindow;
        // date
        helper.setText(R.id.tv_date, DateUtils.getDate(item.getRefreshTime()));
        // comment, like
        helper.setText(R.id.tv_comment,""+item.getReplyNum());
        helper.setText(R.id.tv_like,""+item.getAgreeNum());
        // name
        SearchTextView tv_name=helper.getView(R.id.tv_name);
        tv_name.setSpecifiedTextsColor(item.getMember().getNickName(),lableWord, ContextCompat.getColor(mContext, R.color.search_tv_color));
        // sing
        SearchTextView tv_sing = helper.getView(R.id.tv_sing);
        if (StrUtils.isEmptyOrNull(item.getMember().getSignWord())) {
            tv_sing.setVisibility(View.GONE);
        }else {
            tv_sing.setVisibility(View.VISIBLE);
            tv_sing.setSpecifiedTextsColor(item.getMember().getSignWord(),lableWord, ContextCompat.getColor(mContext, R.color.search_tv_color));
        }
        // content
        SearchTextView tv_content = helper.getView(R.id.tv_content);
        tv_content.setSpecifiedTextsColor(item.getContent(),lableWord, ContextCompat.getColor(mContext, R.color.search_tv_color));
        // city province
        String province=item.getMember().getProvince();
        String city=item.getMember().getCity();
        // When both parts are present and equal, one name is shown, e.g. 北京/北京 gives 北京. Different
        // parts give 广东·深圳. If either is missing, the text is cleared so a recycled row shows no
        // stale location.
        if (StrUtils.notEmptyOrNull(province)&&StrUtils.notEmptyOrNull(city)){
            if (province.equals(city)){
                helper.setText(R.id.tv_city, city);
            }else {
                helper.setText(R.id.tv_city,new StringBuilder().append(province).append("·").append(city).toString());
            }
        }else {
            helper.setText(R.id.tv_city,"");
        }
        // head
        IdentityImageView imgHead = helper.getView(R.id.img_head);
        String url="http://images.example"+ StrUtils.replaceImgUrl(item.getMember().getHeadImg());
        // authStatus 1 adds the gold 5dp ring and the red badge. The else branch resets border and
        // badge because the holder may last have shown a certified member.
        if (item.getMember().getAuthStatus()==1){
            GlideUtils.loadCircle(mContext,url,imgHead.getBigCircleImageView());
            imgHead.setBorderWidth(DisplayUtil.dip2px(mContext,5));
            imgHead.setBorderColor(ContextCompat.getColor(mContext, R.color.golden));
            imgHead.getSmallCircleImageView().setVisibility(View.VISIBLE);
            imgHead.getSmallCircleImageView().setImageResource(R.mipmap.ic_vip_red_circle);
            imgHead.setRadiusScale(0.3f);
        }else {
            GlideUtils.loadCircle(mContext,url,imgHead.getBigCircleImageView());
            imgHead.setBorderWidth(0);
            imgHead.getSmallCircleImageView().setVisibility(View.GONE);
        }
        // img vip
        if (item.getMember().getVipLevel()==0||item.getMember().getIsDue()!=1){
            helper.setVisible(R.id.img_vip,false);
        }else {
            helper.setVisible(R.id.img_vip,true);
            helper.setImageResource(R.id.img_vip,R.mipmap.ic_vip);
        }
        // lable
        FlexboxLayout layFlex = helper.getView(R.id.lay_flex);
        // Clearing first stops tag chips from piling up when a recycled holder is rebound. Tags
        // arrive as one comma-separated string, e.g. a,b gives two chips.
        layFlex.removeAllViewsInLayout();
        if (!StrUtils.isEmptyOrNull(item.getLableWord())){
            String[] labels = item.getLableWord().split(",");
            for (String name : labels) {
                Utils.addSearchFlex(name, lableWord, mContext, layFlex);
            }
        }
        //lay photo
        final MultiImageView imgMulti = helper.getView(R.id.img_multi);
        if (StrUtils.isEmptyOrNull(item.getShowImg())){
            helper.setVisible(R.id.img_multi,false);
        }else {
            helper.setVisible(R.id.img_multi,true);
            // Each comma-separated entry becomes one PhotoInfo, so three paths give a three-image
            // grid.
            String[] imgPhoto=item.getShowImg().split(",");
            List<PhotoInfo> list=new ArrayList<>();
            for (String imgUrl : imgPhoto) {
                list.add(new PhotoInfo(imgUrl));
            }
            imgMulti.setList(list);
            imgMulti.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // Before the viewer opens, the on-screen bounds of thumbnail i are stored on
                    // photo i, pairing views and photos by index. PhotoActivity then starts at the
                    // tapped position.
                    List<View> viewList = imgMulti.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    PhotoActivity.startActivity(mContext,photoList,position);
                }
            });
        }
        // img follow
        TextView tv_follow = helper.getView(R.id.tv_follow);
        // Any non-empty isFocus counts as followed. On the member's own posts the button is made
        // invisible rather than gone, so the row keeps its layout.
        if (StrUtils.notEmptyOrNull(item.getIsFocus())) {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(mContext.getResources().getColor(R.color.ccc));
            tv_follow.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_follow.setText("+关注");
            tv_follow.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_follow.setBackgroundResource(R.drawable.btn_daily_fillet);
        }
        tv_follow.setVisibility(item.getMember().getMemberId()==PreDataUtils.getmemberId(mContext)?View.INVISIBLE:View.VISIBLE);
        // 是否点赞
        isAgree = !StrUtils.isEmptyOrNull(item.getIsAgree()) && !item.getIsAgree().equals("2");
        helper.setImageResource(R.id.img_like, isAgree ? R.mipmap.ic_daily_like_select : R.mipmap.ic_daily_like);

        //更多
        helper.setOnClickListener(R.id.img_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showPopupWindow(v);
            }
        });
        // Only popup position 0 acts, reporting this row's moment id through addReport; other
        // entries do nothing here.
        popWindow.setmItemClickListener(new SnsPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem items, int position) {
                switch (position) {
                    case 0:
                        addReport.onClick(item.getMomentId());
                        break;
                }
            }
        });
        // These ids reach the host through the adapter's item-child-click listener rather than
        // being handled here.
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.img_like);
        helper.addOnClickListener(R.id.tv_letter);
        helper.addOnClickListener(R.id.img_head);
    }



    /**
     * Sets focusId on every moment by that member, since one member may have several posts in the
     * feed, then redraws all rows.
     */
    public void setFollow(int memberId, String focusId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMember().getMemberId() == memberId) {
                mData.get(i).setIsFocus(focusId);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * agree 1 stores "1" and adds one to the count; any other value stores that value and
     * subtracts one. For example, a count of 5 becomes 6 on agree 1 and 4 on agree 2.
     */
    public void setAgree(int agree, int momentId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMomentId() == momentId) {
                mData.get(i).setIsAgree("" + agree);
                mData.get(i).setAgreeNum(agree == 1 ? mData.get(i).getAgreeNum() + 1 : mData.get(i).getAgreeNum() - 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the stored reply count rather than adjusting it, so the caller passes the new
     * total.
     */
    public void setReply(int reply,int momentId) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getMomentId() == momentId) {
                mData.get(i).setReplyNum(reply);
            }
        }
        notifyDataSetChanged();
    }
}
