/*
 * Binds one row per comment under a moment: the avatar with a badge for authenticated members, the
 * text or a deleted notice, the reply time, the author name, an optional reply target and a delete
 * action. The delete label and the avatar are registered as child clicks. The hosting screen
 * receives those taps through the adapter's item-child-click listener, not through handlers in
 * this class.
 */
package com.syrirel.resourcecollect.modules.dynamic.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.modules.dynamic.data.CommentData;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentData.DataBean.CommentInfoBean,BaseViewHolder>{
    /**
     * Member id of the moment's owner. It is compared with the signed-in member to decide who may
     * delete comments.
     */
    private int momentMemberId;
    public CommentAdapter(@Nullable List<CommentData.DataBean.CommentInfoBean> data,int momentMemberId) {
        super(R.layout.item_comment, data);
        this.momentMemberId=momentMemberId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CommentData.DataBean.CommentInfoBean item) {
        IdentityImageView imgHead = helper.getView(R.id.img_head);
        // head
        String url="http://images.example"+ StrUtils.replaceImgUrl(item.getMember().getHeadImg());
        // authStatus 1 gives a gold 5dp border, the red badge and a 0.3 radius scale. The else
        // branch clears the border and badge because a recycled holder keeps the previous row's
        // styling.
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
        // content
        if (item.getIsDelete()==0){
            helper.setText(R.id.tv_content,item.getContent());
            helper.setTextColor(R.id.tv_content,ContextCompat.getColor(mContext,R.color.text3));
        }else {
            helper.setText(R.id.tv_content,"该评论已被删除");
            helper.setTextColor(R.id.tv_content,ContextCompat.getColor(mContext,R.color.ccc));
        }
        // time
        helper.setText(R.id.tv_time, DateUtils.getDate(item.getReplyTime()));
        // name
        helper.setText(R.id.tv_commentName,item.getMember().getNickName());
        // reply
        LinearLayout lay_reply=helper.getView(R.id.lay_reply);
        // replyType 1 hides the reply block and the view divider. Any other value shows them and
        // reads the nickname from getRepmember, which must then be present.
        if (item.getReplyType()==1){
            lay_reply.setVisibility(View.GONE);
            helper.setVisible(R.id.view,false);
        }else {
            helper.setVisible(R.id.view,true);
            lay_reply.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_replyName,item.getRepmember().getNickName());
        }
        //删除
        if (momentMemberId==PreDataUtils.getmemberId(mContext)||PreDataUtils.getmemberId(mContext)==item.getMember().getMemberId()){
            helper.setVisible(R.id.tv_delete,true);
            helper.setText(R.id.tv_delete,"删除").addOnClickListener(R.id.tv_delete);
        }else {
            helper.setVisible(R.id.tv_delete,false);
        }
        helper.addOnClickListener(R.id.img_head);
    }
}
