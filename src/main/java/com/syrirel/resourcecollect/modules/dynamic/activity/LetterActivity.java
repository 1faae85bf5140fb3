/*
 * Private-message screen for one moment. It loads the moment's private replies on pull-to-refresh,
 * posts new private replies, deletes entries and opens a poster's home page from their avatar. The
 * commentConfig field decides where a send goes: tapping an entry swaps in a reply target and
 * shows the keyboard, and a successful send resets it to a plain comment on the moment. Each
 * request that gets response code 401 asks TokenUtils for a new token and repeats itself with that
 * token. Every request is tagged with the activity.
 */
package com.syrirel.resourcecollect.modules.dynamic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;
import com.syrirel.resourcecollect.compinent.utils.DisplayUtil;
import com.syrirel.resourcecollect.compinent.utils.KeyboardUtils;
import com.syrirel.resourcecollect.compinent.utils.NetUtil;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.SoftHideKeyBoardUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.compinent.utils.recycle.DividerDecoration;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.modules.dynamic.adapter.CommentAdapter;
import com.syrirel.resourcecollect.modules.dynamic.data.CommentConfig;
import com.syrirel.resourcecollect.modules.dynamic.data.CommentData;
import com.syrirel.resourcecollect.modules.dynamic.data.Reply;
import com.syrirel.resourcecollect.modules.leftmenu.activity.MyHomePageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 私信页面
 */
public class LetterActivity extends BaseTitleActivity implements OnRefreshListener {

    @BindView(R.id.lay_refresh)
    SmartRefreshLayout layRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.tv_send)
    Button tvSend;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;

    /**
     * Both are read from the intent extras and sent when the list is loaded; momentId is also the
     * target of plain comments.
     */
    private String momentId, memberId;

    private LinearLayoutManager layoutManager;
    private CommentAdapter mAdapter;
    /**
     * The current target of the send button: PUBLIC for a comment on the moment, REPLY for an
     * answer to a tapped entry. Only updateKeyboard assigns it.
     */
    private CommentConfig commentConfig;

    @Override
    protected int bindLayout() {
        return R.layout.activity_letter;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        momentId = extras.getString("momentId");
        memberId = extras.getString("memberId");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBackToolbar("私信");
        SoftHideKeyBoardUtil.assistActivity(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        DividerDecoration divider = new DividerDecoration(ContextCompat.getColor(getContext(), R.color.f2f4f6), DisplayUtil.dip2px(getContext(), 0.5f), 0, 0);
        recyclerView.addItemDecoration(divider);
        layRefresh.setEnableHeaderTranslationContent(false);
        layRefresh.setOnRefreshListener(this);
        // Only pull-down refresh is used, so the whole list comes from a single request with no
        // paging.
        layRefresh.setEnableLoadmore(false);
        layRefresh.setPrimaryColorsId(R.color.themebule, R.color.white);
        // Starts the first load through onRefresh without the user having to pull.
        layRefresh.autoRefresh();
        mAdapter = new CommentAdapter(null, -1);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row item is cast to CommentInfoBean, so the adapter's data must hold only
                // that type.
                CommentData.DataBean.CommentInfoBean bean = (CommentData.DataBean.CommentInfoBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.img_head://点击头像
                        MyHomePageActivity.startActivity(getContext(), bean.getMember().getMemberId() + "");
                        break;
                    case R.id.tv_delete://删除
                        // Deletes the entry by its reply ID, using the token currently stored.
                        delComment(PreDataUtils.getToken(getContext()), bean.getReplyId() + "", position);
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //回复
                CommentData.DataBean.CommentInfoBean bean = (CommentData.DataBean.CommentInfoBean) adapter.getData().get(position);
                CommentConfig config = new CommentConfig();
                config.commentType = CommentConfig.Type.REPLY;
                // The tapped position is kept so that the list scrolls back to it after the reply
                // is posted.
                config.position = position;
                config.momentId = bean.getMoment().getMomentId() + "";
                // A top-level entry (replyType 1) is both the parent and the target. For a nested
                // entry with reply ID 42 under top-level entry 7, the Reply gets parent "7" and
                // replyer "42".
                if (bean.getReplyType() == 1) {
                    config.reply = new Reply(bean.getReplyId() + "", bean.getReplyId() + "");
                } else {//子类回复时父类id为顶层的父类id
                    config.reply = new Reply(bean.getParent().getReplyId() + "", bean.getReplyId() + "");
                }
                updateKeyboard(View.VISIBLE, config, "回复:" + bean.getMember().getNickName());
            }
        });

        // Default target: a public comment on this moment with position 0, which makes the list
        // scroll to its last row after a send. The keyboard stays hidden.
        commentConfig = new CommentConfig();
        commentConfig.commentType = CommentConfig.Type.PUBLIC;
        commentConfig.momentId = momentId + "";
        commentConfig.position = 0;
        updateKeyboard(View.GONE, commentConfig, "请输入内容...");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // With no reachable network, the spinner is stopped at once so the refresh does not hang.
        if (!NetUtil.isAvailableByPing(getContext())) {
            showToast("网络错误，请稍后重试");
            refreshlayout.finishRefresh();
        } else {
            // A scroll position of -1 means the list keeps its place after loading.
            requestData(PreDataUtils.getToken(getContext()), -1);
        }
    }

    /**
     * scrollPosition selects the scroll after loading: -1 keeps the place, 0 jumps to the last
     * row, and any other value scrolls to that position. On a 401 the token is renewed and the
     * call repeats with the same scrollPosition.
     */
    private void requestData(final String token, final int scrollPosition) {
        OkGo.<String>post("http://api.example/v1/api/mobile/reply/privacyReply?access_token=" + token)
                .tag(this)
                .params("moment.momentId", momentId)
                .params("moment.member.memberId", memberId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentData data = GsonUtil.GsonToBean(response.body(), CommentData.class);
                        if (data.getCode() == 401) {//TOKEN失效
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    requestData(token, scrollPosition);
                                }

                                @Override
                                public void onFail(String message) {
                                    // layRefresh is checked for null because unbinding clears
                                    // bound views, and a response may arrive after that.
                                    if (layRefresh != null) {
                                        layRefresh.finishRefresh();
                                    }
                                    showToast(message);
                                }
                            });
                        } else {
                            if (layRefresh != null) {
                                // The list is changed only while the view is still bound. The
                                // refresh ends with no delay, and on error 0 all rows are replaced
                                // with the returned ones.
                                layRefresh.finishRefresh(0);
                                if (data.getError() == 0) {
                                    mAdapter.setNewData(data.getData().getCommentInfo());
                                    if (scrollPosition != -1) {
                                        // With 5 rows and scrollPosition 0, this scrolls to
                                        // position 4, the last row.
                                        recyclerView.scrollToPosition(scrollPosition == 0 ? mAdapter.getData().size() - 1 : scrollPosition);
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
                        // HTTP failures stop the spinner and show the response code and message.
                        if (layRefresh != null) {
                            layRefresh.finishRefresh();
                        }
                        showToast("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        //评论
        String content = edContent.getText().toString().trim();
        // The text is trimmed, so input made only of spaces counts as empty.
        if (StrUtils.isEmptyOrNull(content)) {
            showToast("请输入评论内容");
        } else if (commentConfig != null) {
            // Sends to whatever target commentConfig holds at the moment of the tap.
            sendComment(content, PreDataUtils.getToken(getContext()), commentConfig);
        }
    }

    /**
     * Stores the target and the hint together so the hint matches where a send goes. VISIBLE
     * focuses the field and opens the keyboard, GONE closes it, and any other value changes only
     * the target and the hint.
     */
    private void updateKeyboard(final int visibility, CommentConfig commentConfig, String hint) {
        this.commentConfig = commentConfig;
        edContent.setHint(hint);
        if (visibility == View.VISIBLE) {
            edContent.requestFocus();
            KeyboardUtils.showSoftInput(edContent, edContent.getContext());
        } else if (View.GONE == visibility) {
            KeyboardUtils.hideSoftInput(edContent, edContent.getContext());
        }
    }

    /**
     * 删除评论
     *
     * @param token     token
     * @param replyid   replyid
     * @param position  position
     */
    protected void delComment(final String token, final String replyid, final int position) {
        // Deletes one reply by ID. On a 401 it renews the token and calls itself again with the
        // same arguments.
        OkGo.<String>post("http://api.example/v1/api/mobile/reply/delReply?access_token=" + token)
                .tag(this)
                .params("replyId", replyid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                        if (data.getCode() == 401) {//TOKEN失效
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
                            if (data.getError() == 0) {
                                // Reloads through onRefresh, so the network check runs again and
                                // the list is fetched with no scroll.
                                onRefresh(layRefresh);
                            }
                            // The server's message is shown whether or not the delete succeeded.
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
     *
     * @param token         token
     * @param commentConfig commentConfig
     */
    protected void sendComment(final String content, final String token, final CommentConfig commentConfig) {
        String type;
        // replyType is "1" for a comment on the moment and "2" for every other type.
        if (commentConfig.commentType == CommentConfig.Type.PUBLIC) {//直接评论动态时
            type = "1";
        } else {
            type = "2";
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("replyType", type);
        map.put("moment.momentId", commentConfig.momentId);
        // Every entry sent from this screen is marked private with isPrivacy set to "1".
        map.put("isPrivacy", "1");
        // Replies also carry the top-level parent ID and the ID of the entry being answered, so
        // commentConfig.reply must be set for any type other than PUBLIC.
        if (type.equals("2")) {//回复评论时
            map.put("parent.replyId", commentConfig.reply.getParentReplyId());
            map.put("replyer.replyId", commentConfig.reply.getReplyerReplyId());
        }
        OkGo.<String>post("http://api.example/v1/api/mobile/reply/addReply?access_token=" + token)
                .params(map)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                        if (data.getCode() == 401) {//TOKEN失效
                            TokenUtils.getInstance().getCode(getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    // Retries with the same content and target, so the typed text
                                    // is kept while the token is renewed.
                                    sendComment(content, token, commentConfig);
                                }

                                @Override
                                public void onFail(String message) {
                                    showToast(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                // Reloads and scrolls to the saved position, then clears the input
                                // and returns to the default public target with the keyboard
                                // hidden.
                                requestData(PreDataUtils.getToken(getContext()), commentConfig.position);
                                edContent.setText("");
                                CommentConfig commentConfig1 = new CommentConfig();
                                commentConfig1.commentType = CommentConfig.Type.PUBLIC;
                                commentConfig1.momentId = momentId + "";
                                commentConfig1.position = 0;
                                updateKeyboard(View.GONE, commentConfig1, "请输入内容...");
                            }
                            // The server's message is shown on success and on server errors alike.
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
     * Puts momentId and memberId under the keys that getBundleExtras reads.
     */
    public static void startActivity(Context context, String momentId, String memberId) {
        Intent intent = new Intent(context, LetterActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }
}
