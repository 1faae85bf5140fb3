/*
 * Shows one member's profile page. It has a header with avatar, name, signature, VIP mark and fan
 * and follow counts, a follow toggle in the toolbar, and a paged list of that member's moments.
 * Each moment offers like, private message, delete, pin, refresh, detail and report actions. The
 * member id arrives as an intent extra through startActivity and getBundleExtras, and every
 * request is an OkGo POST carrying the stored access token; a reply with code 401 makes TokenUtils
 * fetch a new token, and the same request is sent again with it. Pull-to-refresh and load-more
 * both go through requestData, which shares the page counter and the follow-state fields with the
 * click handlers. Follow, unfollow and like results are posted on EventBus and come back through
 * onEventComing, which is where the toolbar button and the list rows are updated.
 */
package com.syrirel.resourcecollect.modules.leftmenu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.syrirel.resourcecollect.compinent.base.BaseActivity;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.utils.BarUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.data.MyPageData;
import com.syrirel.resourcecollect.modules.dynamic.activity.DynameDetailActivity;
import com.syrirel.resourcecollect.modules.dynamic.activity.LetterActivity;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeData;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeEvent;
import com.syrirel.resourcecollect.modules.dynamic.data.FocusData;
import com.syrirel.resourcecollect.modules.dynamic.data.FollowEvent;
import com.syrirel.resourcecollect.modules.leftmenu.adapter.MyHomeAdapter;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the SmartRefreshLayout refresh and load-more listeners so list loading is driven by
 * its gestures, and InterfaceUtils.addReport, whose onClick(int) opens the report dialog for a
 * moment.
 */
public class MyHomePageActivity extends BaseActivity implements OnRefreshListener, OnLoadmoreListener, InterfaceUtils.addReport {


    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.img_head)
    IdentityImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sing)
    TextView tvSing;
    @BindView(R.id.img_vip)
    ImageView imgVip;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.lay_recycle)
    SmartRefreshLayout layRecycle;
    @BindView(R.id.lay_coorinat)
    CoordinatorLayout layCoorinat;
    /**
     * Holds MomentInfoBean rows; requestData replaces them on page 1 and appends to them on later
     * pages, and events 6 and 7 update them in place.
     */
    MyHomeAdapter mAdapter;
    /**
     * Member whose page is shown, kept as a string from the intent; it is sent with the list and
     * follow requests and parsed with Integer.parseInt to match follow events, so it must hold a
     * decimal integer.
     */
    private String memberId;
    /**
     * Id of the follow relation that setCancelFollow sends; it is filled from the page-1 response
     * when already following or from a follow event, and set to an empty string by an unfollow
     * event.
     */
    private String focusId;
    /**
     * Follow state as text: "0" means not following and any other value means following. It stays
     * unset until the first page loads, and until then the toolbar button does nothing.
     */
    private String isFocus;
    /**
     * Number of the next page to request, starting at 1; onRefresh resets it, and each successful
     * response that passes the error check raises it by one.
     */
    private int page = 1;

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_home_page;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the extra that startActivity writes under the same key.
        this.memberId = extras.getString("memberId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbarTitle.setText("个人主页");
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(getContext(), R.color.themebule));
        // Pushes the coordinator layout down by the status bar height so the header does not sit
        // under the colored status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(layCoorinat);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 5 dp gap in the light gray color between moment rows.
        DividerDecoration divider = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.f2f4f6), DisplayUtil.dip2px(getContext(), 5), 0, 0);
        recycle.addItemDecoration(divider);
        // Load-more fires by itself when the list is scrolled to its end, which calls onLoadmore.
        layRecycle.setEnableAutoLoadmore(true);
        layRecycle.setOnRefreshListener(this);
        layRecycle.setOnLoadmoreListener(this);
        // Keeps the list content still while the refresh header is pulled.
        layRecycle.setEnableHeaderTranslationContent(false);
        // Starts a refresh at once, which calls onRefresh and loads page 1; the first load of the
        // screen comes from this call.
        layRecycle.autoRefresh();
        layRecycle.setPrimaryColorsId(R.color.themebule, R.color.white);
        // Starts with no rows, since requestData supplies them; the activity itself is also handed
        // to the adapter.
        mAdapter = new MyHomeAdapter(null, this);
        recycle.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter data at the clicked position, so the ids used
                // below belong to the tapped moment.
                MyPageData.DataBean.MomentInfoBean data = (MyPageData.DataBean.MomentInfoBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.img_like:
                        setAgree(data.getMomentId(), PreDataUtils.getToken(getContext()));//点赞
                        break;
                    case R.id.tv_letter:
                        LetterActivity.startActivity(getContext(), String.valueOf(data.getMomentId()), String.valueOf(data.getMember().getMemberId()));//私信
                        break;
                    // Delete also passes the position, so once the server confirms, the row can be
                    // removed from the adapter without a reload.
                    case R.id.tv_del:
                        //删除
                        delMoment(position, "" + data.getMomentId(), PreDataUtils.getToken(getContext()));
                        break;
                    // Pin and refresh both reload the whole list from page 1 on success, because
                    // the order of moments can change.
                    case R.id.tv_top:
                        //置顶
                        topMoment("" + data.getMomentId(), PreDataUtils.getToken(getContext()));
                        break;
                    case R.id.tv_update:
                        //刷新
                        refreshMoment("" + data.getMomentId(), PreDataUtils.getToken(getContext()));
                        break;

                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping anywhere else on a row opens the moment's detail screen by its id.
                MyPageData.DataBean.MomentInfoBean data = (MyPageData.DataBean.MomentInfoBean) adapter.getData().get(position);
                DynameDetailActivity.startActivity(getContext(), "" + data.getMomentId());//详情
            }
        });
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Codes handled here are 4 follow, 5 unfollow, 6 like and 7 reply, and any other code is
        // ignored. Events 4 and 5 are posted by setFollow and setCancelFollow, and event 6 by
        // setAgree.
        switch (event.getEventCode()) {
            case 4:
                //关注类型
                FollowEvent followEvent = (FollowEvent) event.getData();
                // Only events about the member shown here change the button; for example, a follow
                // event for member 42 is ignored on the page of member 7.
                if (followEvent.getMemberId() == Integer.parseInt(memberId)) {
                    isFocus = "1";
                    focusId = followEvent.getFocus();
                    toolbarRightTv.setText("已关注");
                }
                break;
            case 5:
                //取消的类型
                FollowEvent unfollowEvent = (FollowEvent) event.getData();
                if (unfollowEvent.getMemberId() == Integer.parseInt(memberId)) {
                    isFocus = "0";
                    focusId = unfollowEvent.getFocus();
                    toolbarRightTv.setText("+关注");
                }
                break;
            case 6:
                AgreeEvent agreeEvent = (AgreeEvent) event.getData();
                //动态点赞
                mAdapter.setAgree(agreeEvent.getAgree(), agreeEvent.getMomentId());
                break;
            case 7:
                AgreeEvent replyEvent = (AgreeEvent) event.getData();
                //动态回复
                mAdapter.setReply(replyEvent.getAgree(), replyEvent.getMomentId());
                break;
        }
    }

    /**
     * Called by the layout on pull-up or when the end is reached. A failed ping finishes the
     * load-more spinner at once so it does not keep spinning; otherwise the page held in page is
     * requested.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        //上拉加载
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishLoadmore();
        } else {
            requestData(PreDataUtils.getToken(getContext()));
        }
    }

    /**
     * Called by autoRefresh, by a pull-down, and by topMoment and refreshMoment on success. Page
     * is reset and the no-more-data flag cleared before the network check, so load-more can run
     * again even after the list had reached its end.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        //下拉刷新
        page = 1;
        layRecycle.setLoadmoreFinished(false);
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishRefresh();
        } else {
            requestData(PreDataUtils.getToken(getContext()));
        }
    }


    /**
     * Loads one page of the member's moments. The same callback serves both refresh and load-more
     * and tells them apart by page == 1 when finishing the spinner; this works because page is
     * raised only inside onSuccess, after the reply has arrived.
     */
    private void requestData(String access_token) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/moment/someoneMoment?access_token=" + access_token).params("num", "" + page).params("member.memberId", memberId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into MyPageData first. Code 401 is handled before
                        // anything else, then the spinner is finished, then the error field is
                        // checked.
                        MyPageData data = GsonUtil.GsonToBean(response.body(), MyPageData.class);
                        if (data.getCode() == 401) {
                            // On an expired token, TokenUtils gets a new one and the request is
                            // sent again unchanged, page included. If getting the token fails, the
                            // spinner is finished here, because the normal path below is skipped.
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    if (layRecycle != null) {
                                        if (page == 1) {
                                            layRecycle.finishRefresh();
                                        } else {
                                            layRecycle.finishLoadmore();
                                        }
                                    }
                                    showToast(message);
                                }
                            });
                        } else if (!(layRecycle == null)) {
                            // The null check skips all UI work when the bound layout is no longer
                            // set; finishRefresh(0) closes the header with no delay.
                            if (page == 1) {
                                layRecycle.finishRefresh(0);
                            } else {
                                layRecycle.finishLoadmore();
                            }
                            // A nonzero error shows the server message and returns before page++,
                            // so the same page is requested again next time.
                            if (data.getError() != 0) {
                                showToast(data.getMessage());
                                return;
                            }
                            // The page is accepted only when the num field equals pagenow written
                            // as text, for example num "2" with pagenow 2; any mismatch is treated
                            // as the end of the list and turns load-more off.
                            if (data.getData().getPageInfo().getNum().equals(data.getData().getPageInfo().getPagenow() + "")) {

                                // Only page 1 carries the header: it sets the follow state, fills
                                // the profile and replaces all rows, while later pages are just
                                // appended.
                                if (page == 1) {
                                    isFocus = data.getData().getIsFocus();
                                    setUserData(data.getData().getMemberInfo());
                                    if (isFocus.equals("0")) {
                                        toolbarRightTv.setText("+关注");
                                    } else {
                                        toolbarRightTv.setText("已关注");
                                        // FocusId is read only when already following, since it is
                                        // needed only to cancel the follow.
                                        focusId = data.getData().getFocus().getFocusId() + "";
                                    }
                                    mAdapter.setNewData(data.getData().getMomentInfo());
                                } else {
                                    mAdapter.addData(data.getData().getMomentInfo());
                                }
                            } else {
                                layRecycle.setLoadmoreFinished(true);
                            }
                            // Raised on both branches; once the end is reached, load-more stays
                            // off until onRefresh sets page back to 1.
                            page++;
                        }

                    }

                    // On a network or HTTP failure, the spinner for the current mode is finished
                    // and the HTTP code and message are shown; page is left unchanged, so the same
                    // page is tried again.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (!(layRecycle == null)) {
                            if (page == 1) {
                                layRecycle.finishRefresh();
                            } else {
                                layRecycle.finishLoadmore();
                            }
                        }
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    private void setUserData(MyPageData.DataBean.MemberInfoBean memberInfo) {
        // The follow button is hidden when the page belongs to the logged-in member, checked by
        // comparing with the member id saved in PreDataUtils.
        toolbarRightTv.setVisibility(memberInfo.getMemberId() == PreDataUtils.getmemberId(getContext()) ? View.GONE : View.VISIBLE);
        // The head image path goes through StrUtils.replaceImgUrl and is prefixed with the server
        // host before Glide loads it as a circle.
        String url = "http://api.server.example" + StrUtils.replaceImgUrl(memberInfo.getHeadImg());
        GlideUtils.loadCircle(getContext(), url, imgHead.getBigCircleImageView());
        // Auth status 1 adds a 5 dp golden border and a small badge circle at 0.2 of the radius;
        // other values keep the default look.
        if (memberInfo.getAuthStatus() == 1) {
            imgHead.setBorderWidth(DisplayUtil.dip2px(getContext(), 5));
            imgHead.setBorderColor(ContextCompat.getColor(getContext(), R.color.golden));
            imgHead.getSmallCircleImageView().setImageResource(R.mipmap.ic_vip_red_circle);
            imgHead.setRadiusScale(0.2f);
        }
        tvName.setText(memberInfo.getNickName());
        // The VIP icon needs both a nonzero VIP level and isDue equal to 1.
        if (memberInfo.getVipLevel() != 0 && memberInfo.getIsDue() == 1) {
            imgVip.setImageResource(R.mipmap.ic_vip);
        }
        tvSing.setText(memberInfo.getSignWord());
        // Locale.CHINA keeps the formatting fixed whatever the device locale is; %s prints the
        // counts as the bean returns them.
        tvFans.setText(String.format(Locale.CHINA, "粉丝  %s", memberInfo.getFansNum()));
        tvFollow.setText(String.format(Locale.CHINA, "关注  %s", memberInfo.getFocusNum()));

    }

    /**
     * Toggles the like on one moment; momentId is final so the retry after a token refresh can
     * reuse it. On success the new state is not applied here but posted as event 6, which
     * onEventComing receives and hands to the adapter.
     */
    private void setAgree(final int momentId, String access_token) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/moment/upvote?access_token=" + access_token).tag(this).params("momentId", "" + momentId)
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
                            // The server message is shown on every reply other than 401, whether
                            // or not the like succeeded.
                            showToast(data.getMessage());
                        }
                    }

                    // A transport failure shows the HTTP code and message, and no retry is made.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * Position is the row index taken at click time; on success that row is removed from the
     * adapter with no reload, and on a 401 the retry keeps the same position.
     */
    private void delMoment(final int position, final String momentId, String access_token) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/moment/delMoment?access_token=" + access_token).tag(this).params("momentId", momentId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            delMoment(position, momentId, token);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(message);
                        }
                    });
                } else {
                    if (data.getError() == 0) {
                        mAdapter.remove(position);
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
     * Pins a moment. On success the list is reloaded through onRefresh, which restarts from page 1
     * and clears the no-more-data flag.
     */
    private void topMoment(final String momentId, String access_token) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/moment/topMoment?access_token=" + access_token).tag(this).params("momentId", momentId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            topMoment(momentId, token);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(message);
                        }
                    });
                } else {
                    if (data.getError() == 0) {
                        onRefresh(layRecycle);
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
     * Follows the same flow as topMoment against a different endpoint: retry on 401, reload the
     * whole list on success, and show the server message in every non-401 case.
     */
    private void refreshMoment(final String momentId, String access_token) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/moment/refreshMoment?access_token=" + access_token).tag(this).params("momentId", momentId).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            refreshMoment(momentId, token);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(message);
                        }
                    });
                } else {
                    if (data.getError() == 0) {
                        onRefresh(layRecycle);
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
     * 设置关注
     */
    private void setFollow(String access_token) {
        // Follows the member shown here, sending memberId as Focuser.memberId. On success the
        // button is not changed directly; the follow event posted below does that.
        OkGo.<String>post("http://api.server.example/v1/api/mobile/focus/addFocus?access_token=" + access_token)
                .tag(this)
                .params("Focuser.memberId", memberId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        FocusData data = GsonUtil.GsonToBean(response.body(), FocusData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    setFollow(token);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                // The fan and focus counts from the returned member info are saved
                                // through PreDataUtils.
                                PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
                                PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
                                // A UserData bean is filled field by field from the returned
                                // member info and posted as event 1; this activity does not handle
                                // code 1 itself.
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
                                // Event 4 carries this page's member id and the new focus id;
                                // onEventComing then sets isFocus to "1", stores focusId and shows
                                // the followed text.
                                EventBus.getDefault().post(new BaseEvent<>(4, new FollowEvent(Integer.parseInt(memberId), "" + data.getData().getFocusId().getFocusId())));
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
    public void setCancelFollow(String access_token) {
        // Unfollows using focusId, so it needs a relation id taken from the page-1 load or from an
        // earlier follow event.
        OkGo.<String>post("http://api.server.example/v1/api/mobile/focus/delFocus?access_token=" + access_token)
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
                                    setCancelFollow(token);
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
                                // Event 5 carries an empty focus id, which onEventComing stores
                                // while setting isFocus to "0" and putting the follow text back on
                                // the button.
                                EventBus.getDefault().post(new BaseEvent<>(5, new FollowEvent(Integer.parseInt(memberId), "")));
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
     * Opens the page for one member; the id is stored under the key that getBundleExtras reads.
     */
    public static void startActivity(Context context, String memberId) {
        Intent intent = new Intent(context, MyHomePageActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    /**
     * Back closes the page. The follow and fans labels open MyFollowActivity for this member, with
     * true for the follow label and false for the fans label.
     */
    @OnClick({R.id.tv_follow, R.id.tv_fans, R.id.toolbar_left_img, R.id.toolbar_right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left_img:
                onBackPressedSupport();
                break;

            case R.id.tv_follow:
                MyFollowActivity.startActivity(getContext(), "" + memberId, true);
                break;
            case R.id.tv_fans:
                MyFollowActivity.startActivity(getContext(), "" + memberId, false);
                break;
            case R.id.toolbar_right_tv:
                // Nothing is sent until isFocus has been set by the first page; "0" sends a follow
                // request and any other value sends an unfollow.
                if (StrUtils.notEmptyOrNull(isFocus))
                    if (isFocus.equals("0")) {
                        setFollow(PreDataUtils.getToken(getContext()));
                    } else {
                        setCancelFollow(PreDataUtils.getToken(getContext()));
                    }
                break;

        }
    }


    /**
     * Called through InterfaceUtils.addReport with a moment id; it shows the report dialog and
     * passes the value chosen there on to setReport.
     */
    @Override
    public void onClick(final int momentId) {
        DialogUtils.getReportDialog(getContext(), new InterfaceUtils.setReport() {
            @Override
            public void onClick(final int value) {
                setReport(PreDataUtils.getToken(getContext()), "" + momentId, "" + value);
            }
        }).show();
    }

    /**
     * Sends a report with feedType "1", the moment id and the chosen value. A 401 reply retries
     * with a new token, and any other reply only shows the server message.
     */
    private void setReport(String access_token, final String momentId, final String value) {
        OkGo.<String>post("http://api.server.example/v1/api/mobile/feedback/addFeedback?access_token=" + access_token)
                .tag(this)
                .params("feedType", "1")
                .params("moment.momentId", momentId)
                .params("backDict.value", value)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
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
