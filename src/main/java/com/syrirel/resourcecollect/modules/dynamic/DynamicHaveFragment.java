/*
 * Shows a paged list of moments in a RecyclerView inside a SmartRefreshLayout, and sends follow,
 * unfollow, like and report requests for its rows. Pull-to-refresh resets page to 1 and load-more
 * requests the next page, both through requestData. requestData reads the shared fields page,
 * nowtime, city and lableWord. Each request parses its JSON body with GsonUtil. On code 401 it
 * asks TokenUtils for a new token and repeats the same call with it. Follow, unfollow and like
 * results are not applied to the adapter directly: they are posted on EventBus, and onEventComing
 * applies them to the matching rows.
 */
package com.syrirel.resourcecollect.modules.dynamic;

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
import com.syrirel.resourcecollect.compinent.api.InterfaceUtils;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.LetterActivity;
import com.syrirel.resourcecollect.modules.dynamic.adapter.DynameAdapter;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeData;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeEvent;
import com.syrirel.resourcecollect.modules.dynamic.data.DynameData;
import com.syrirel.resourcecollect.modules.dynamic.data.FocusData;
import com.syrirel.resourcecollect.modules.dynamic.data.FollowEvent;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态列表
 */
public class DynamicHaveFragment extends BaseFragment implements OnRefreshListener, OnLoadmoreListener, InterfaceUtils.addReport {

    /**
     * Bound by ButterKnife. The network callbacks check it for null before finishing the refresh
     * or load-more indicator.
     */
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Sent as the province parameter of every list request. It starts from PreDataUtils in
     * initView and is replaced by event 8.
     */
    private String city;
    /**
     * Set only in onRefresh and then sent as createDate on every load-more request until the next
     * refresh, so every page of one listing carries the same createDate.
     */
    private String nowtime;
    /**
     * Search word sent with each list request, and handed to the adapter when page 1 arrives. It
     * stays null until event 9 sets it.
     */
    private String lableWord;
    private DynameAdapter mAdapter;
    /**
     * Next page number to request. It is reset to 1 by onRefresh and advanced only by a list
     * response that is neither 401 nor an error. The callbacks also read it to choose between
     * finishRefresh, when it is 1, and finishLoadmore.
     */
    private int page = 1;

    public DynamicHaveFragment() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_base_recycle;
    }

    @Override
    protected void getBundleExtras(Bundle b) {
    }

    //    消息机制
    @Override
    protected void onEventComing(BaseEvent baseEvent) {
        // Each case casts getData() to the type its poster uses. Codes 4, 5 and 6 are posted by
        // this fragment's own setFollow, setCancelFollow and setAgree, so those results reach the
        // adapter through the bus.
        switch (baseEvent.getEventCode()) {
            case 2://刷新列表
                onRefresh(layRefresh);
                break;
            case 4://关注成功
                FollowEvent followEvent = (FollowEvent) baseEvent.getData();
                mAdapter.setFollow(followEvent.getMemberId(), followEvent.getFocus());
                break;
            case 5://取消关注成功
                FollowEvent unfollowEvent = (FollowEvent) baseEvent.getData();
                // An empty focus marks the member as not followed. The tv_follow click treats an
                // empty isFocus as a request to follow, so the next tap follows again.
                mAdapter.setFollow(unfollowEvent.getMemberId(), "");
                break;
            case 6://点赞
                AgreeEvent agreeEvent = (AgreeEvent) baseEvent.getData();
                mAdapter.setAgree(agreeEvent.getAgree(), agreeEvent.getMomentId());
                break;
            case 7://评论数
                AgreeEvent replyEvent = (AgreeEvent) baseEvent.getData();
                mAdapter.setReply(replyEvent.getAgree(), replyEvent.getMomentId());
                break;
            case 8://切换地区
                // After the filter changes, onRefresh resets page to 1, so the list is fetched
                // again from the first page with the new province.
                city = (String) baseEvent.getData();
                onRefresh(layRefresh);
                break;
            case 9://搜索
                // Same as the region change: the new search word takes effect from page 1 through
                // onRefresh.
                lableWord = (String) baseEvent.getData();
                onRefresh(layRefresh);
                break;
            case 11://滚动到顶部
                int position = (int) baseEvent.getData();
                // The event carries a tab position, and only the value DynamicMainFragment.HAVE
                // scrolls this list, so other positions leave it in place.
                if (position == DynamicMainFragment.HAVE) {
                    recycleView.scrollToPosition(0);
                }
                break;
        }
    }

    @Override
    protected void initView() {
        city = PreDataUtils.getMyCity(getContext());
        // The adapter starts with no data. This fragment is passed as the InterfaceUtils.addReport
        // implementation, whose onClick below opens the report dialog.
        mAdapter = new DynameAdapter(null, this);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration divider = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.f2f4f6), DisplayUtil.dip2px(getContext(), 5), 0, 0);
        recycleView.addItemDecoration(divider);
        layRefresh.setEnableHeaderTranslationContent(false);
        // With auto load-more on, reaching the end of the list calls onLoadmore without a pull.
        layRefresh.setEnableAutoLoadmore(true);
        layRefresh.setOnRefreshListener(this);
        layRefresh.setOnLoadmoreListener(this);
        layRefresh.setPrimaryColorsId(R.color.themebule, R.color.white);
        // Both listeners are registered above before autoRefresh runs, so the automatic refresh
        // reaches onRefresh and loads page 1.
        layRefresh.autoRefresh();
        recycleView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, and each item is cast to
                // MomentInfoBean.
                DynameData.DataBean.MomentInfoBean data = (DynameData.DataBean.MomentInfoBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.img_head://查看TA的主页
                        MyHomePageActivity.startActivity(getContext(), String.valueOf(data.getMember().getMemberId()));
                        break;
                    case R.id.tv_follow://关注

                        // An empty or null isFocus means not followed, so the tap calls addFocus.
                        // Otherwise isFocus holds the focus id that delFocus needs to remove the
                        // follow.
                        if (StrUtils.isEmptyOrNull(data.getIsFocus())) {
                            setFollow(data.getMember().getMemberId(), PreDataUtils.getToken(getContext()));
                        } else {
                            setCancelFollow(data.getMember().getMemberId(), data.getIsFocus(), PreDataUtils.getToken(getContext()));
                        }
                        break;
                    case R.id.tv_letter://私信
                        LetterActivity.startActivity(getContext(), String.valueOf(data.getMomentId()), String.valueOf(data.getMember().getMemberId()));
                        break;
                    case R.id.img_like://点赞
                        // Each tap sends one upvote request. The row's new state comes from the
                        // isAgree value in the response, not from a local toggle.
                        setAgree(data.getMomentId(), PreDataUtils.getToken(getContext()));
                        break;
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DynameData.DataBean.MomentInfoBean data = (DynameData.DataBean.MomentInfoBean) adapter.getData().get(position);
                DynameDetailActivity.startActivity(getContext(), String.valueOf(data.getMomentId()));
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting page and clearing the load-more-finished flag lets a list that earlier reached
        // its end load more pages again after a refresh.
        page = 1;
        layRefresh.setLoadmoreFinished(false);
        // When the ping check fails, the refresh spinner is stopped here, because no callback will
        // stop it. Page has already been reset to 1.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishRefresh();
        } else {
            nowtime = DateUtils.NowDate();
            requestData(PreDataUtils.getToken(getContext()));
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more leaves page unchanged. It requests whatever number the last successful
        // response advanced it to.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishLoadmore();
        } else {
            requestData(PreDataUtils.getToken(getContext()));
        }
    }

    /**
     * Posts the list query with page as num. For example, after page 1 succeeds, page becomes 2
     * and the next load-more sends num=2 with the same createDate, province and lableWord.
     */
    private void requestData(String token) {
        OkGo.<String>post("http://api.resource-collect.example/v1/api/mobile/moment/momentHome?access_token=" + token)
                .params("num", page + "")
                .params("momentType", "1")
                .params("createDate", nowtime)
                .params("province", city)
                .params("lableWord", lableWord)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        DynameData data = GsonUtil.GsonToBean(response.body(), DynameData.class);
                        // Code 401 leaves page unchanged. After TokenUtils supplies a new token,
                        // the same page is requested again with it.
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    // If the token cannot be renewed, whichever indicator page
                                    // points to is stopped and the message is shown.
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
                        } else if (layRefresh != null) {
                            if (page == 1) {
                                // The argument 0 finishes the refresh with no delay.
                                layRefresh.finishRefresh(0);
                            } else {
                                layRefresh.finishLoadmore();
                            }
                            // On a server error the method returns before page++. The page number
                            // stays the same, so the next load-more asks for that page again.
                            if (data.getError() != 0) {
                                showToast(data.getMessage());
                                return;
                            }
                            // The page number the server returns, read as a string, must equal the
                            // echoed num for the items to be used. For example, num "3" with
                            // pagenow 3 gives "3".equals("3"), so the items are appended. If they
                            // differ, the items are dropped and load-more is switched off.
                            if (data.getData().getPageInfo().getNum().equals(data.getData().getPageInfo().getPagenow() + "")) {
                                if (page == 1) {
                                    // The current search word is passed to the adapter along with
                                    // the replacement list. Later pages are appended without
                                    // resetting it.
                                    mAdapter.setSearch(lableWord);
                                    mAdapter.setNewData(data.getData().getMomentInfo());
                                } else {
                                    mAdapter.addData(data.getData().getMomentInfo());
                                }
                            } else {
                                layRefresh.setLoadmoreFinished(true);
                            }
                            // Page advances even when load-more was just switched off. The next
                            // onRefresh sets it back to 1.
                            page++;
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport error stops the active indicator and leaves page unchanged,
                        // so a retry repeats the same page.
                        if (layRefresh != null) {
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
     * 关注
     */
    private void setFollow(int memberId, String token) {
        // Follows a member by memberId. On code 401 it renews the token and calls itself again
        // with the same memberId.
        OkGo.<String>post("http://api.resource-collect.example/v1/api/mobile/focus/addFocus?access_token=" + token)
                .tag(this)
                .params("Focuser.memberId", memberId + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FocusData data = GsonUtil.GsonToBean(response.body(), FocusData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    setFollow(memberId, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                // On success the stored fan and focus counts are updated from the
                                // returned member info. The same fields are copied into a
                                // MemberInfoBean posted as event 1. Event 4 then marks the
                                // followed member in this list. The message is shown whether or
                                // not the server reported an error.
                                PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
                                PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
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
                                // The new focus id is sent as a string. onEventComing stores it on
                                // the member's rows through setFollow, and a later tap on
                                // tv_follow sends it to delFocus.
                                EventBus.getDefault().post(new BaseEvent<>(4, new FollowEvent(memberId, data.getData().getFocusId().getFocusId() + "")));
                            }
                            showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * 取消关注
     */
    public void setCancelFollow(int memberId, String focusId, String token) {
        // Removes a follow by the focus id the row holds. It mirrors setFollow: the same 401
        // retry, the same count and profile updates, and event 5 in place of event 4.
        OkGo.<String>post("http://api.resource-collect.example/v1/api/mobile/focus/delFocus?access_token=" + token)
                .tag(this)
                .params("focusId", focusId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FocusData data = GsonUtil.GsonToBean(response.body(), FocusData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    setCancelFollow(memberId, focusId, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
                                PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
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
                                // Event 5 carries an empty focus, which clears the follow state on
                                // this member's rows.
                                EventBus.getDefault().post(new BaseEvent<>(5, new FollowEvent(memberId, "")));
                            }
                            showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * 点赞
     */
    private void setAgree(int momentId, String token) {
        // Sends an upvote for momentId and retries with a renewed token on 401. On success it
        // posts event 6 with the returned isAgree, which case 6 applies to the row with
        // adapter.setAgree.
        OkGo.<String>post("http://api.resource-collect.example/v1/api/mobile/moment/upvote?access_token=" + token)
                .tag(this)
                .params("momentId", momentId + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AgreeData data = GsonUtil.GsonToBean(response.body(), AgreeData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    setAgree(momentId, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                EventBus.getDefault().post(new BaseEvent<>(6, new AgreeEvent(momentId, data.getData().getIsAgree())));
                            }
                            showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * 举报
     */
    @Override
    public void onClick(int momentId) {
        // Opens the report dialog for the given moment. The key picked in the dialog is passed to
        // setReport as the backDict.value parameter.
        DialogUtils.getReportDialog(getContext(), new InterfaceUtils.setReport() {
            @Override
            public void onClick(int key) {
                setReport(PreDataUtils.getToken(getContext()), momentId + "", key + "");
            }
        }).show();
    }

    //举报动态
    private void setReport(String token, String momentId, String value) {
        // Posts a report with feedType 1, the moment id and the chosen value. On code 401 it
        // retries with a renewed token. Any other response only shows the server's message, so the
        // list is left unchanged.
        OkGo.<String>post("http://api.resource-collect.example/v1/api/mobile/feedback/addFeedback?access_token=" + token)
                .tag(this)
                .params("feedType", "1")
                .params("moment.momentId", momentId)
                .params("backDict.value", value)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // CodeData is read only for its code and message. This request posts no
                        // event and updates no row.
                        CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    setReport(token, momentId, value);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }
}
