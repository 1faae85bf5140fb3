/*
 * Shows a paged list of either the members a user follows or the user's fans, chosen by a boolean
 * extra. startActivity packs the member id and that flag into the intent. getBundleExtras turns
 * them into the endpoint, toolbar title and request parameter name that initView and requestData
 * then use. Pull-to-refresh and load-more both lead into requestData, which posts the shared page
 * counter and advances it after each accepted response. A 401 code fetches a new token and retries
 * the same page, and each outcome stops the refresh layout's current spinner.
 */
package com.syrirel.resourcecollect.modules.leftmenu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.module.setting.data.FollowData;
import com.syrirel.resourcecollect.modules.leftmenu.adapter.MyFollowAdapter;

public class MyFollowActivity extends BaseTitleActivity implements OnRefreshListener, OnLoadmoreListener {


    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;

    private MyFollowAdapter mAdapter;
    /**
     * Next page number to request. 1 means the response replaces the list and any higher value
     * appends; the same check picks which spinner to stop.
     */
    private int page = 1;
    private String url;
    private String memberId;
    private String title;
    private String parameter;


    @Override
    protected int bindLayout() {
        return R.layout.activity_my_follow;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getBoolean returns false when the key is absent, so a missing flag selects the fans
        // endpoint.
        memberId = extras.getString("memberId");
        boolean isfollow = extras.getBoolean("isfollow");
        // Both branches set url, title and parameter together, because initView reads title and
        // requestData posts memberId under the name held in parameter.
        if (isfollow) {
            url = "http://api.example/v1/api/mobile/focus/allFocus?access_token=";
            title = "我的关注";
            parameter = "member.memberId";
        } else {
            url = "http://api.example/v1/api/mobile/focus/allFans?access_token=";
            title = "我的粉丝";
            parameter = "focuser.memberId";
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar(title);
        mAdapter = new MyFollowAdapter(null);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration divider = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.f2f4f6),
                DisplayUtil.dip2px(getContext(), 0.5f), DisplayUtil.dip2px(getContext(), 5f), DisplayUtil.dip2px(getContext(), 5f));
        recycleView.addItemDecoration(divider);
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setEnableAutoLoadmore(true);
        layRefresh.setOnRefreshListener(this);
        layRefresh.setOnLoadmoreListener(this);
        layRefresh.setPrimaryColorsId(R.color.themebule, R.color.white);//设置主题颜色
        // autoRefresh fires onRefresh, so the first page loads without any user action.
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FollowData.DataBean.InfoBean data = (FollowData.DataBean.InfoBean) adapter.getData().get(position);
                // The row's member id becomes a String by concatenation with an empty string.
                MyHomePageActivity.startActivity(getContext(), data.getMember().getMemberId() + "");
            }
        });
    }


    @Override
    protected void onEventComing(BaseEvent event) {

    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting to page 1 and re-enabling load-more undoes the end-of-list state that an
        // earlier last page set.
        page = 1;
        layRefresh.setLoadmoreFinished(false);
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            // The spinner must be stopped here because no request follows to stop it.
            refreshlayout.finishRefresh();
            return;
        }
        requestData(PreDataUtils.getToken(getContext()));
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Same check as on refresh, but page is left as it was, so the next attempt asks for the
        // same page.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishLoadmore();
            return;
        }
        requestData(PreDataUtils.getToken(getContext()));
    }


    private void requestData(String token) {

        // The token is appended to the query string, while num and the role-specific member field
        // are sent as request parameters.
        OkGo.<String>post(url + token)
                .params("num", page + "")
                .params(parameter, memberId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        FollowData data = GsonUtil.GsonToBean(response.body(), FollowData.class);
                        // On 401 a fresh token is fetched and the same page is requested again;
                        // page has not advanced yet, so no page is skipped.
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    if (layRefresh != null) {
                                        if (page == 1) {
                                            layRefresh.finishRefresh();
                                        } else {
                                            layRefresh.finishLoadmore();
                                        }
                                    }
                                    showToast(message);
                                }
                            });
                        } else {
                            if (null != layRefresh) {
                                if (page == 1) {
                                    // finishRefresh(0) ends the refresh with no delay.
                                    layRefresh.finishRefresh(0);
                                } else {
                                    layRefresh.finishLoadmore();
                                }
                                // Returning here skips page++, so the next load requests the same
                                // page again.
                                if (data.getError() != 0) {
                                    showToast(data.getMessage());
                                    return;
                                }
                                // Rows are used only when pageInfo num, as text, equals pagenow.
                                // For example, page 1 with num "1" and pagenow 1 calls setNewData
                                // and page becomes 2. A mismatch marks loading finished and drops
                                // this response's rows.
                                if (data.getData().getPageInfo().getNum().equals(data.getData().getPageInfo().getPagenow() + "")) {
                                    if (page == 1) {
                                        mAdapter.setNewData(data.getData().getInfo());
                                    } else {
                                        mAdapter.addData(data.getData().getInfo());
                                    }
                                } else {
                                    layRefresh.setLoadmoreFinished(true);
                                }
                                // page advances after both branches of the check above.
                                page++;
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport error leaves page unchanged, so a retry requests the same
                        // page.
                        if (null != layRefresh) {
                            if (page == 1) {
                                layRefresh.finishRefresh();
                            } else {
                                layRefresh.finishLoadmore();
                            }
                        }
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });

    }


    /**
     * The extra keys must match the ones getBundleExtras reads.
     */
    public static void startActivity(Context context, String memberId, boolean isfollow) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("isfollow", isfollow);
        context.startActivity(intent);
    }


}
