/*
 * Shows one moment in detail: the post itself as a list header with its comments below it, plus a
 * bottom input bar for writing comments and replies. Pull-to-refresh calls requestData, which
 * rebuilds the adapter and header from the momentDetail response. The follow, like, report, delete
 * and send actions each post a request. Each of them retries once through TokenUtils after a 401,
 * then updates the screen directly or through EventBus codes that onEventComing handles. Opening
 * the input bar stores a CommentConfig and measures the target row. A global layout listener then
 * detects the soft keyboard and scrolls that row to sit just above the bar.
 */
package com.syrirel.resourcecollect.modules.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.api.InterfaceUtils;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.imaBrowse.PhotoActivity;
import com.syrirel.resourcecollect.compinent.imaBrowse.bean.PhotoInfo;
import com.syrirel.resourcecollect.compinent.utils.BarUtils;
import com.syrirel.resourcecollect.compinent.utils.DateUtils;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.KeyboardUtils;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.SoftHideKeyBoardUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.Utils;
import com.syrirel.resourcecollect.compinent.utils.glide.GlideUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.compinent.view.ActionItem;
import com.syrirel.resourcecollect.compinent.view.IdentityImageView;
import com.syrirel.resourcecollect.compinent.view.SnsPopWindow;
import com.syrirel.resourcecollect.compinent.view.nineimg.MultiImageView;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.modules.dynamic.adapter.CommentAdapter;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeData;
import com.syrirel.resourcecollect.modules.dynamic.data.AgreeEvent;
import com.syrirel.resourcecollect.modules.dynamic.data.CommentConfig;
import com.syrirel.resourcecollect.modules.dynamic.data.CommentData;
import com.syrirel.resourcecollect.modules.dynamic.data.FocusData;
import com.syrirel.resourcecollect.modules.dynamic.data.FollowEvent;
import com.syrirel.resourcecollect.modules.dynamic.data.Reply;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DynameDetailActivity extends BaseTitleActivity implements OnRefreshListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_send)
    Button tvSend;
    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    /**
     * Moment id taken from the launching intent; it is sent as a string to the detail endpoint and
     * parsed as an int when like events are matched.
     */
    private String momentId;
    /**
     * Rebuilt from scratch on every successful load, together with its header view, so click
     * listeners are attached again each time.
     */
    private CommentAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Height of the row being replied to. It is measured when the input bar opens and kept from
     * the previous measure if that row is not on screen.
     */
    private int selectCircleItemH;
    public SnsPopWindow snsPopupWindow;
    /**
     * Last keyboard height seen by the layout listener. Layout passes that produce the same height
     * are ignored.
     */
    private int currentKeyboardH;
    private int screenHeight;
    private int editTextBodyHeight;
    /**
     * Target of the comment being typed. It is null whenever the input bar is hidden, and
     * onViewClicked passes it to sendComment.
     */
    private CommentConfig commentConfig;
    /**
     * Like count and icon from the current header. They are kept so that a code 6 event can adjust
     * them without reloading.
     */
    private TextView tv_like;
    private ImageView img_like;
    /**
     * Member id of the moment's author. It is set while the header is built and used to pick out
     * follow events that concern this author.
     */
    private int memberId;
    private TextView tv_follow;
    /**
     * Focus id returned by the server for the current follow. An empty or null value means the
     * author is not followed, so a tap on the follow button sends addFocus; otherwise it sends
     * delFocus with this id.
     */
    private String focus;


    @Override
    protected int bindLayout() {
        return R.layout.activity_dyname_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Filled by startActivity at the bottom of this class under the same "momentId" key.
        momentId = extras.getString("momentId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("详情");
        // Keeps the activity resizing with the soft keyboard, so the layout listener below can
        // measure the keyboard from the visible frame.
        SoftHideKeyBoardUtil.assistActivity(this);
        snsPopupWindow = new SnsPopWindow(getContext());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 设置分割线
        DividerDecoration divider = new DividerDecoration(ContextCompat
                .getColor(getContext(), R.color.f2f4f6),
                DisplayUtil.dip2px(getContext(), 0.5f), 0, 0);
        recyclerView.addItemDecoration(divider);

        // Refresh is pull-down only and the header does not push the list down. Load-more is off
        // because one request returns the moment with all its comments.
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setOnRefreshListener(this);
        layRefresh.setEnableLoadmore(false);
        layRefresh.setPrimaryColorsId(R.color.themebule, R.color.white);
        // Starts the first load: this triggers onRefresh, which calls requestData.
        layRefresh.autoRefresh();

        setViewTreeObserver();
        // A touch on the list while the input bar is showing only closes the bar. Returning true
        // consumes that touch, so it does not also scroll or click a row.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                if (editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
                    updateKeyboard(View.GONE, null, "");
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Codes 4 and 5 come from setFollow and setCancelFollow, and code 6 comes from setAgree.
        // Follow events are applied only when their member id equals the author shown here.
        switch (event.getEventCode()) {
            case 4://关注
                FollowEvent followEvent = (FollowEvent) event.getData();
                if (memberId == followEvent.getMemberId()) {
                    focus = followEvent.getFocus();
                    isShowFollow(false);
                }
                break;
            case 5://取消
                FollowEvent unfollowEvent = (FollowEvent) event.getData();
                if (memberId == unfollowEvent.getMemberId()) {
                    focus = unfollowEvent.getFocus();
                    isShowFollow(true);
                }
                break;
            case 6:
                AgreeEvent agreeEvent = (AgreeEvent) event.getData();
                //更新同一条数据
                if (agreeEvent.getMomentId() == Integer.parseInt(momentId) && tv_like != null && img_like != null) {
                    int agreeNum = Integer.parseInt(tv_like.getText().toString().trim());
                    if (agreeEvent.getAgree() == 1) {//点赞
                        tv_like.setText(String.valueOf(agreeNum + 1));
                        img_like.setImageResource(R.mipmap.ic_daily_like_select);
                    } else {
                        tv_like.setText(String.valueOf(agreeNum - 1));
                        img_like.setImageResource(R.mipmap.ic_daily_like);
                    }

                }
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Checks connectivity by ping first. With no network it only shows a toast and stops the
        // refresh spinner, so the list keeps its old contents.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishRefresh();
        } else {
            // -1 tells requestData not to scroll after loading.
            requestData(PreDataUtils.getToken(getContext()), -1);
        }
    }

    /**
     * Loads the moment and its comments. scrollPosition is -1 for no scroll, 0 to jump to the end,
     * or the tapped comment's position otherwise.
     */
    private void requestData(String token, int scrollPosition) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/moment/momentDetail?access_token=" + token).tag(this);
        postRequest.params("momentId", momentId);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CommentData data = GsonUtil.GsonToBean(response.body(), CommentData.class);
                // A 401 fetches a new token and calls this method again with the same
                // scrollPosition. The spinner is stopped here only if the token call fails.
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            requestData(token, scrollPosition);
                        }

                        @Override
                        public void onFail(String message) {
                            if (layRefresh != null) {
                                layRefresh.finishRefresh();
                            }
                            showToast(message);
                        }
                    });
                } else {
                    // All view updates are skipped once layRefresh is null, which happens if the
                    // bound views are gone by the time the response arrives.
                    if (layRefresh != null) {
                        layRefresh.finishRefresh(0);
                        if (data.getError() == 0) {
                            // The adapter receives the author's member id along with the comment
                            // list; how it uses that id is decided inside CommentAdapter.
                            mAdapter = new CommentAdapter(data.getData().getCommentInfo(), data.getData().getMomentInfo().getMember().getMemberId());
                            mAdapter.addHeaderView(getHeadView(data.getData().getMomentInfo()));
                            recyclerView.setAdapter(mAdapter);
                            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    // In the item handlers, position indexes adapter.getData(),
                                    // the comment list, and this cast relies on every item being a
                                    // comment bean.
                                    CommentData.DataBean.CommentInfoBean bean = (CommentData.DataBean.CommentInfoBean) adapter.getData().get(position);
                                    switch (view.getId()) {
                                        case R.id.img_head:
                                            MyHomePageActivity.startActivity(getContext(), bean.getMember().getMemberId() + "");
                                            break;
                                        case R.id.tv_delete:
                                            // Deleting needs only the reply id; on success
                                            // delComment reloads the whole list.
                                            delComment(PreDataUtils.getToken(getContext()), bean.getReplyId() + "", position);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    CommentData.DataBean.CommentInfoBean bean = (CommentData.DataBean.CommentInfoBean) adapter.getData().get(position);
                                    CommentConfig config = new CommentConfig();
                                    config.commentType = CommentConfig.Type.REPLY;
                                    config.position = position;
                                    config.momentId = bean.getMoment().getMomentId() + "";
                                    // Builds the reply target. For a top-level comment (replyType
                                    // 1), both ids are the comment's own reply id. For a nested
                                    // one, the first id is its parent's reply id and the second is
                                    // the comment's own.
                                    if (bean.getReplyType() == 1) {
                                        config.reply = new Reply(bean.getReplyId() + "", bean.getReplyId() + "");
                                    } else {
                                        config.reply = new Reply(bean.getParent().getReplyId() + "", bean.getReplyId() + "");
                                    }
                                    // Opens the input bar addressed to this comment's author. The
                                    // config's position is later used to measure the row and
                                    // scroll it above the keyboard.
                                    updateKeyboard(View.VISIBLE, config, "回复:" + bean.getMember().getNickName());
                                }
                            });
                            if (scrollPosition != -1) {
                                // The header shifts comment rows down by getHeaderLayoutCount().
                                // With one header and 5 comments, a new top-level comment
                                // (position 0) scrolls to adapter position 5, the last comment. A
                                // reply under comment 2 scrolls to 2 + 1 = 3.
                                recyclerView.scrollToPosition(scrollPosition == 0 ? mAdapter.getData().size() : scrollPosition + mAdapter.getHeaderLayoutCount());
                            }
                        } else {
                            showToast(data.getMessage());
                        }
                    }
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network failure stops the spinner and shows the HTTP code and message; it does
                // not retry.
                if (layRefresh != null) {
                    layRefresh.finishRefresh();
                }
                showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
            }
        });
    }

    private View getHeadView(CommentData.DataBean.MomentInfoBean momentInfo) {
        // The author's id must be stored before any follow event arrives, because onEventComing
        // compares against it.
        memberId = momentInfo.getMember().getMemberId();
        View header = getLayoutInflater().inflate(R.layout.item_dyname, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) header.findViewById(R.id.tv_name)).setText(momentInfo.getMember().getNickName());
        ((TextView) header.findViewById(R.id.tv_sing)).setText(momentInfo.getMember().getSignWord());
        ((TextView) header.findViewById(R.id.tv_content)).setText(momentInfo.getContent());
        ((TextView) header.findViewById(R.id.tv_date)).setText(DateUtils.getDate(momentInfo.getRefreshTime()));
        IdentityImageView imgHead = header.findViewById(R.id.img_head);
        // Head image paths from the server are relative; they are passed through
        // StrUtils.replaceImgUrl and prefixed with the host before Glide loads them as a circle.
        String url = "http://app.example" + StrUtils.replaceImgUrl(momentInfo.getMember().getHeadImg());
        GlideUtils.loadCircle(getContext(), url, imgHead.getBigCircleImageView());
        // Only authStatus 1 gets the golden border, the small badge and a 0.3 radius scale; other
        // values keep the view's defaults.
        if (momentInfo.getMember().getAuthStatus() == 1) {
            imgHead.setBorderWidth(DisplayUtil.dip2px(getContext(), 5));
            imgHead.setBorderColor(ContextCompat.getColor(getContext(), R.color.golden));
            imgHead.getSmallCircleImageView().setImageResource(R.mipmap.ic_vip_red_circle);
            imgHead.setRadiusScale(0.3f);
        }
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyHomePageActivity.startActivity(getContext(), momentInfo.getMember().getMemberId()+"");
            }
        });

        ImageView img_vip = header.findViewById(R.id.img_vip);
        // The VIP icon needs both a nonzero VIP level and isDue equal to 1.
        if (momentInfo.getMember().getVipLevel() != 0 && momentInfo.getMember().getIsDue() == 1) {
            img_vip.setVisibility(View.VISIBLE);
            img_vip.setImageResource(R.mipmap.ic_vip);
        } else {
            img_vip.setVisibility(View.GONE);
        }
        TextView tv_city = header.findViewById(R.id.tv_city);
        String province = momentInfo.getMember().getProvince();
        String city = momentInfo.getMember().getCity();
        // The location is shown only when both parts are non-empty. Equal province and city values
        // collapse to one, for example "X" and "X" show "X", while "X" and "Y" show "X·Y".
        if (StrUtils.notEmptyOrNull(province) && StrUtils.notEmptyOrNull(city)) {
            if (province.equals(city)) {
                tv_city.setText(city);
            } else {
                tv_city.setText(province + "·" + city);
            }
        }
        MultiImageView img_multi = header.findViewById(R.id.img_multi);
        if (StrUtils.isEmptyOrNull(momentInfo.getShowImg())) {
            img_multi.setVisibility(View.GONE);
        } else {
            img_multi.setVisibility(View.VISIBLE);
            // showImg is a comma-separated list of image paths, one thumbnail each.
            String[] imgPhoto = momentInfo.getShowImg().split(",");
            List<PhotoInfo> list = new ArrayList<>();
            for (String imgUrl : imgPhoto) {
                list.add(new PhotoInfo(imgUrl));
            }
            img_multi.setList(list);
            img_multi.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, ArrayList<PhotoInfo> photoList, int position) {
                    // Before opening the viewer, stores each thumbnail's on-screen rectangle in
                    // the photo at the same index. This relies on the thumbnail views and
                    // photoList having the same order and length.
                    List<View> viewList = img_multi.getViewList();
                    for (int i = 0; i < viewList.size(); i++) {
                        Rect rect = new Rect();
                        viewList.get(i).getGlobalVisibleRect(rect);
                        photoList.get(i).setmRect(rect);
                    }
                    PhotoActivity.startActivity(getContext(), photoList, position);
                }
            });

        }
        FlexboxLayout lay_flex = header.findViewById(R.id.lay_flex);
        // Clears the tag row, then adds one tag per comma-separated label word.
        lay_flex.removeAllViewsInLayout();
        if (!StrUtils.isEmptyOrNull(momentInfo.getLableWord())) {
            String[] labels = momentInfo.getLableWord().split(",");
            for (String name : labels) {
                Utils.addFlex(name, getContext(), lay_flex);
            }
        }

        TextView tv_comment = header.findViewById(R.id.tv_comment);
        // Broadcasts the moment id with its current reply count as code 7, so other subscribers
        // receive the count this load returned.
        EventBus.getDefault().post(new BaseEvent<>(7, new AgreeEvent(momentInfo.getMomentId(), momentInfo.getReplyNum())));
        tv_comment.setText(momentInfo.getReplyNum() + "");
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the comment count opens the input bar for a top-level comment. Position
                // 0 here also makes requestData scroll to the end after sending.
                CommentConfig config = new CommentConfig();
                config.commentType = CommentConfig.Type.PUBLIC;
                config.momentId = momentInfo.getMomentId() + "";
                config.position = 0;
                updateKeyboard(View.VISIBLE, config, "请输入内容...");
            }
        });
        tv_like = header.findViewById(R.id.tv_like);
        tv_like.setText(String.valueOf(momentInfo.getAgreeNum()));

        tv_follow = header.findViewById(R.id.tv_follow);
        // An empty focus id means not followed, so isShowFollow(true) shows the "+关注" button.
        focus = momentInfo.getIsFocus();
        //是否已被关注
        isShowFollow(StrUtils.isEmptyOrNull(focus));
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StrUtils.isEmptyOrNull(focus)) {//空，可关注
                    setFollow(momentInfo.getMember().getMemberId(), PreDataUtils.getToken(getContext()));
                } else {
                    setCancelFollow(momentInfo.getMember().getMemberId(), focus, PreDataUtils.getToken(getContext()));
                }
            }
        });
        // The follow button is hidden on one's own moment. INVISIBLE rather than GONE keeps its
        // space in the header.
        tv_follow.setVisibility(momentInfo.getMember().getMemberId() == PreDataUtils.getmemberId(getContext()) ? View.INVISIBLE : View.VISIBLE);

        img_like = header.findViewById(R.id.img_like);
        // The liked icon is shown when isAgree is non-empty and not "2"; null, empty and "2" all
        // show the plain icon.
        img_like.setImageResource(!StrUtils.isEmptyOrNull(momentInfo.getIsAgree())
                && !momentInfo.getIsAgree().equals("2") ? R.mipmap.ic_daily_like_select : R.mipmap.ic_daily_like);
        img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAgree(momentInfo.getMomentId(), PreDataUtils.getToken(getContext()));
            }
        });

        ImageView img_more = header.findViewById(R.id.img_more);
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snsPopupWindow.showPopupWindow(view);
            }
        });

        // Replaces the popup's listener on every header build, so the report always targets the
        // moment loaded last. Only item 0, report, does anything.
        snsPopupWindow.setmItemClickListener(new SnsPopWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem items, int position) {
                switch (position) {
                    case 0:
                        DialogUtils.getReportDialog(getContext(), new InterfaceUtils.setReport() {
                            @Override
                            public void onClick(int value) {
                                // The value chosen in the report dialog is sent as the feedback
                                // type value.
                                setReport(PreDataUtils.getToken(getContext()), momentInfo.getMomentId() + "", value + "");
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });

        header.findViewById(R.id.tv_letter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LetterActivity.startActivity(getContext(), String.valueOf(momentInfo.getMomentId()), String.valueOf(momentInfo.getMember().getMemberId()));
            }
        });
        return header;
    }

    /**
     * true shows the filled follow button, false shows the followed state with grey text on white.
     * It needs tv_follow from getHeadView, so it must not run before the first header is built.
     */
    public void isShowFollow(boolean isShow) {
        if (isShow) {
            tv_follow.setText("+关注");
            tv_follow.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            tv_follow.setBackgroundResource(R.drawable.btn_daily_fillet);
        } else {
            tv_follow.setText("已关注");
            tv_follow.setTextColor(ContextCompat.getColor(getContext(), R.color.ccc));
            tv_follow.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }
    }

    /**
     * Follows the given member. On success it updates the stored fan and follow counts and posts
     * code 1 with a member info bean. It then posts code 4 with the new focus id, which
     * onEventComing turns into the followed state.
     */
    private void setFollow(final int memberId, String token) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/focus/addFocus?access_token=" + token).tag(this);
        postRequest.params("Focuser.memberId", memberId + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                FocusData data = GsonUtil.GsonToBean(response.body(), FocusData.class);
                // On 401, retries once with a refreshed token using the same member id; a failed
                // refresh only shows a toast.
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
                        //更新关注人数及粉丝人数
                        EventBus.getDefault().post(new BaseEvent<>(1, bean));
                        //更新自己的关注状态
                        EventBus.getDefault().post(new BaseEvent<>(4,
                                new FollowEvent(memberId, data.getData().getFocusId().getFocusId() + "")));
                    }
                    // The server message is shown whether or not error is 0.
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
     * Unfollows using the focus id stored from the detail response or from a code 4 event. On
     * success it posts code 1 and then code 5 with an empty focus id. onEventComing applies the
     * empty id to focus, so the next tap follows again.
     */
    public void setCancelFollow(final int memberId, final String focusId, String token) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/focus/delFocus?access_token=" + token).tag(this);
        postRequest.params("focusId", focusId);
        postRequest.execute(new StringCallback() {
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
                        //更新关注人数及粉丝人数
                        EventBus.getDefault().post(new BaseEvent<>(1, bean));
                        //取消自己的关注状态
                        EventBus.getDefault().post(new BaseEvent<>(5,
                                new FollowEvent(memberId, "")));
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
     * Sends the like toggle; the server's reply says the new state. Code 6 is posted only when
     * error is 0, and onEventComing then moves the count by one and swaps the icon.
     */
    private void setAgree(final int momentId, String token) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/moment/upvote?access_token=" + token).tag(this);
        postRequest.params("momentId", momentId + "");
        postRequest.execute(new StringCallback() {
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
     * Files a report on the moment with feedType "1", the moment id and the chosen value. Only the
     * server message is shown afterwards.
     */
    private void setReport(String token, final String momentId, final String value) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/feedback/addFeedback?access_token=" + token).tag(this);
        postRequest.params("feedType", "1");
        postRequest.params("moment.momentId", momentId);
        postRequest.params("backDict.value", value);
        postRequest.execute(new StringCallback() {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // A back press while the input bar is showing closes the bar and is consumed. Checking
        // repeat count 0 ignores the auto-repeat from holding the key, so one press does not close
        // the bar and then leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                editTextBodyLl != null && editTextBodyLl.getVisibility() == View.VISIBLE) {
            updateKeyboard(View.GONE, null, "");
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        // Whitespace-only input counts as empty and is not sent.
        String content = edContent.getText().toString().trim();
        if (StrUtils.isEmptyOrNull(content)) {
            showToast("请输入评论内容");
        } else {
            // commentConfig is the target stored by updateKeyboard when the bar was opened.
            sendComment(content, PreDataUtils.getToken(getContext()), commentConfig);
        }
    }

    //监听Activity最外层布局发生改变时的监听
    protected void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
        ViewTreeObserver bodyLayoutVTO = bodyLayout.getViewTreeObserver();
        // Runs on every layout pass of the body. It derives the keyboard height, closes the bar
        // when the keyboard disappears, and scrolls the target row into view when it appears.
        bodyLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = BarUtils.getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                // The visible frame's top is replaced by the status bar height from BarUtils, so
                // the difference measures only what is hidden at the bottom.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }
                // Worked example: root height 1920 and top 63. A visible bottom of 1920 gives 63,
                // treated as no keyboard. A bottom of 1100 gives 1920 - 1037 = 883.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = editTextBodyLl.getHeight();
                // Anything under 150 px counts as the keyboard closing, so the bar is hidden and
                // commentConfig cleared even when the user dismissed the keyboard without sending.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateKeyboard(View.GONE, null, "");
                    return;
                }
                //偏移listview
                if (layoutManager != null && commentConfig != null) {
                    // position + 1 skips the single header view. The offset puts the row's top
                    // where its bottom meets the input bar.
                    layoutManager.scrollToPositionWithOffset(commentConfig.position + 1, getListviewOffset(commentConfig)
                    );
                }
            }
        });
    }

    /**
     * Distance from the list top at which the target row's top should sit. For example, 1920 - 200
     * row - 883 keyboard - 120 bar - 150 toolbar = 567 px. All inputs come from the last layout
     * pass and measure, and the result can be negative if the row is taller than the space left.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }
        return screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight - toolbar.getHeight();
    }


    /**
     * 更新键盘信息
     */
    protected void updateKeyboard(int visibility, CommentConfig commentConfig, String hint) {
        // Storing a null config when hiding stops the layout listener from scrolling later.
        this.commentConfig = commentConfig;
        editTextBodyLl.setVisibility(visibility);
        edContent.setHint(hint);
        // Measures the target row now, before the keyboard changes the layout, so
        // getListviewOffset has its height when the keyboard height arrives.
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            // 弹出键盘
            edContent.requestFocus();
            KeyboardUtils.showSoftInput(edContent, edContent.getContext());
        } else if (View.GONE == visibility) {
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(edContent, edContent.getContext());
        }
    }

    /**
     * 测量偏移量
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // Converts an adapter position to a child index among the visible rows. For example,
        // comment 3 is adapter position 4, and with first visible 2 it is child 2. An off-screen
        // row returns null and the previous height is kept.
        View selectCircleItem = layoutManager.getChildAt(commentConfig.position + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
    }


    /**
     * 删除评论
     */
    protected void delComment(String token, final String replyid, final int position) {
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/reply/delReply?access_token=" + token).tag(this);
        postRequest.params("replyId", replyid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            delComment(token, replyid, position);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(message);
                        }
                    });
                } else {
                    // A successful delete reloads everything through onRefresh, including its
                    // network check, instead of removing the row locally.
                    if (data.getError() == 0) {
                        onRefresh(layRefresh);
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
     * 发布评论
     */
    protected void sendComment(final String content, String token, final CommentConfig commentConfig) {
        String type;
        // PUBLIC maps to replyType "1", a comment on the moment. Any other type maps to "2", a
        // reply, which also sends the parent and replyer reply ids from the config's Reply.
        if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {
            type = "1";
        } else {
            type = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("replyType", type);
        map.put("moment.momentId", commentConfig.momentId);
        // Comments are always sent with isPrivacy "0".
        map.put("isPrivacy", "0");
        if (type.equals("2")) {
            map.put("parent.replyId", commentConfig.reply.getParentReplyId());
            map.put("replyer.replyId", commentConfig.reply.getReplyerReplyId());
        }
        PostRequest postRequest = OkGo.<String>post("http://app.example/v1/api/mobile/reply/addReply?access_token=" + token)
                .params(map).tag(this);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                if (data.getCode() == 401) {
                    TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            // The retry reuses the same content and config, so a token refresh
                            // does not lose the user's text.
                            sendComment(content, token, commentConfig);
                        }

                        @Override
                        public void onFail(String message) {
                            showToast(message);
                        }
                    });
                } else {
                    if (data.getError() == 0) {
                        // Reloads with the config's position as the scroll target, then clears the
                        // text and hides the bar. Hiding last clears commentConfig only after
                        // requestData has taken the position.
                        requestData(PreDataUtils.getToken(getContext()), commentConfig.position);
                        edContent.setText("");
                        updateKeyboard(View.GONE, null, "");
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
     * Entry point for other screens; the id is put under the key that getBundleExtras reads.
     */
    public static void startActivity(Context context, String momentId) {
        Intent intent = new Intent(context, DynameDetailActivity.class);
        intent.putExtra("momentId", momentId);
        context.startActivity(intent);
    }


}
