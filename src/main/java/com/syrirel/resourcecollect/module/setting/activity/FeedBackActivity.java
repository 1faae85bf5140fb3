/*
 * Collects feedback text and an optional contact from two fields and sends them with the stored
 * token through FeedBackPresenter when the toolbar's 提交 button is tapped. The presenter answers
 * through feedSuccess with the server reply or feedFail with an error text. The screen closes only
 * when the reply's error is 0; otherwise it stays open so the text can be sent again.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.setting.contract.FeedBackContract;
import com.syrirel.resourcecollect.module.setting.presenter.FeedBackPresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

/**
 * @function: 意见反馈
 */
public class FeedBackActivity extends MVPBaseTitleActivity<FeedBackContract.View, FeedBackPresenter> implements FeedBackContract.View {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.ed_contact)
    EditText edContact;

    @Override
    protected int bindLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("意见反馈", "提交");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // Trimmed, so text made only of spaces counts as empty and is rejected with a toast before
        // any request is made.
        String content = edContent.getText().toString().trim();
        if (StrUtils.isEmptyOrNull(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // No picture is sent, so its argument stays empty.
        mPresenter.feedBack(PreDataUtils.getToken(getContext()), "", content, edContact.getText().toString().trim());
    }

    @Override
    public void feedSuccess(CodeData data) {
        // The server's message is shown whether the server accepted or refused the feedback; only
        // error 0 closes the screen.
        showToast(data.getMessage());
        if (data.getError() == 0) {
            finish();
        }
    }

    @Override
    public void feedFail(String message) {
        // Shows the error text and keeps the typed content, so the user can tap 提交 again.
        showToast(message);
    }
}
