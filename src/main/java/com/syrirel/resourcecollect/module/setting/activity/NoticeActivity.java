/*
 * Shows the user's notifications in a paged list with pull-to-refresh and load-more. Opening the
 * screen clears the stored notification flag and posts event code 12 with false. autoRefresh then
 * triggers onRefresh, which resets page to 1, records nowtime and requests page 1. onLoadmore
 * requests the current page with the same nowtime. Each reply goes to getNotice or getFail, which
 * end the refresh or the load-more depending on page; getNotice also posts member info as event
 * code 1 and advances page.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.adapter.NoticeAdapter;
import com.syrirel.resourcecollect.module.setting.contract.NoticeContract;
import com.syrirel.resourcecollect.module.setting.data.NoticationDara;
import com.syrirel.resourcecollect.module.setting.data.NoticeData;
import com.syrirel.resourcecollect.module.setting.presenter.NoticePresenter;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

public class NoticeActivity extends MVPBaseTitleActivity<NoticeContract.View, NoticePresenter> implements NoticeContract.View, OnRefreshListener, OnLoadmoreListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_recycle)
    SmartRefreshLayout layRefresh;

    NoticeAdapter mAdapter;
    /**
     * Set only in onRefresh and reused by every later load-more, so all pages of one session are
     * requested with the same time value.
     */
    private String nowtime;
    /**
     * The next page to request: onRefresh resets it to 1 and getNotice increments it after each
     * reply, so it is 2 after the first page.
     */
    private int page = 1;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.base_activity_recycle;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("消息通知");
        PreDataUtils.setNotification(getContext(), false);
        // Other subscribers receive code 12 with a NoticationDara built from false, matching the
        // flag just cleared in preferences.
        EventBus.getDefault().post(new BaseEvent<>(12, new NoticationDara(false)));
        mAdapter = new NoticeAdapter(null);

        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps the list in place while the refresh header is pulled.
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setEnableAutoLoadmore(true);
        layRefresh.setOnRefreshListener(this);
        layRefresh.setOnLoadmoreListener(this);
        layRefresh.setPrimaryColorsId(R.color.themebule, R.color.white);
        // Starts the first load through onRefresh, so initView makes no direct presenter call.
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeData.DataBean.MessageInfoBean data = (NoticeData.DataBean.MessageInfoBean) adapter.getData().get(position);
                // Type 2 opens DynameDetailActivity and type 3 opens MyHomePageActivity, each
                // given messageTypeId as a string; taps on other types do nothing.
                switch (data.getMessageType()) {
                    case 2:
                        DynameDetailActivity.startActivity(getContext(), data.getMessageTypeId() + "");
                        break;
                    case 3:
                        MyHomePageActivity.startActivity(getContext(), data.getMessageTypeId() + "");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void getNotice(NoticeData data) {
        // All handling is skipped when layRefresh is null, including the page increment.
        if (layRefresh != null) {
            // page still equals the page just requested, because it is incremented only at the
            // end; 1 means this reply answers a refresh.
            if (page == 1) {
                layRefresh.finishRefresh(0);
            } else {
                layRefresh.finishLoadmore();
            }
            // Builds a new MemberInfoBean from part of the reply's member info and posts it as
            // event code 1. Member id, authentication and due date are not set on it.
            UserData.DataBean.MemberInfoBean bean = new UserData.DataBean.MemberInfoBean();
            bean.setNickName(data.getData().getMemberInfo().getNickName());
            bean.setFocusNum(data.getData().getMemberInfo().getFocusNum());
            bean.setFansNum(data.getData().getMemberInfo().getFansNum());
            bean.setSignWord(data.getData().getMemberInfo().getSignWord());
            bean.setVipLevel(data.getData().getMemberInfo().getVipLevel());
            bean.setIsDue(data.getData().getMemberInfo().getIsDue());
            bean.setHeadImg(data.getData().getMemberInfo().getHeadImg());
            bean.setAuthStatus(data.getData().getMemberInfo().getAuthStatus());
            EventBus.getDefault().post(new BaseEvent<>(1, bean));
            // Items are used only when pageInfo num, compared as a string, equals pagenow; e.g.
            // num "3" with pagenow 3 passes. Page 1 replaces the list and later pages append. On a
            // mismatch, load-more is turned off and that reply's items are not shown.
            if (data.getData().getPageInfo().getNum().equals("" + data.getData().getPageInfo().getPagenow())) {
                if (page == 1) {
                    mAdapter.setNewData(data.getData().getMessageInfo());
                } else {
                    mAdapter.addData(data.getData().getMessageInfo());
                }
            } else {
                layRefresh.setLoadmoreFinished(true);
            }
            // Runs whether or not items were added.
            page++;
        }

    }

    @Override
    public void getFail(String error) {
        if (layRefresh != null) {
            // page is left unchanged, so the next load-more asks for the same page again.
            if (page == 1) {
                layRefresh.finishRefresh();
            } else {
                layRefresh.finishLoadmore();
            }
        }
        showToast(error);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // When the ping check fails, the load-more indicator is ended at once and no request is
        // sent.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishLoadmore();
        } else {
            mPresenter.getNotice(PreDataUtils.getToken(getContext()), page, nowtime);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resets paging and re-enables load-more, which getNotice may have switched off on an
        // earlier mismatch.
        page = 1;
        layRefresh.setLoadmoreFinished(false);
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishRefresh();
        } else {
            // Each refresh takes a fresh time value; load-more keeps reusing it until the next
            // refresh.
            nowtime = DateUtils.NowDate();
            mPresenter.getNotice(PreDataUtils.getToken(getContext()), page, nowtime);
        }
    }

}
