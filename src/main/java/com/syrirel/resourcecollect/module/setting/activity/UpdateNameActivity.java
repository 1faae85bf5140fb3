/*
 * Screen that edits the user's nickname, with the same round trip as the signature screen. The
 * field is prefilled from the cached nickname, and the right-hand toolbar button validates the
 * text and submits it with the stored token. The presenter replies through updateName or
 * updateFail. A zero error code refreshes all cached profile values from the returned member info,
 * posts it as event 1 on the default EventBus and finishes the activity.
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
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.UpdateNameContract;
import com.syrirel.resourcecollect.module.setting.presenter.UpdateNamePresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @function: 修改昵称
 */

public class UpdateNameActivity extends MVPBaseTitleActivity<UpdateNameContract.View, UpdateNamePresenter> implements UpdateNameContract.View {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UpdateNameActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_name;
    }

    @BindView(R.id.ed_name)
    EditText edName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("修改昵称", "完成");

        edName.setText(PreDataUtils.getNickName(getContext()));
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // After trimming, input of only spaces becomes empty and is stopped here with a toast, so
        // no request is made. Any non-empty nickname goes to the presenter with the nickname first
        // and the token second.
        String nickname = edName.getText().toString().trim();
        if (StrUtils.isEmptyOrNull(nickname)) {
            showToast("请输入1-12位昵称");
        } else {
            mPresenter.updateName(nickname, PreDataUtils.getToken(getContext()));
        }
    }

    @Override
    public void updateName(UserData data) {
        showToast(data.getMessage());
        // The cache writes come before the event is posted, so a listener that reads PreDataUtils
        // on event 1 sees the new values rather than the old ones.
        if (data.getError() == 0) {
            PreDataUtils.setNickName(getContext(), data.getData().getMemberInfo().getNickName());
            PreDataUtils.setHeadImg(getContext(), data.getData().getMemberInfo().getHeadImg());
            PreDataUtils.setVipLevel(getContext(), data.getData().getMemberInfo().getVipLevel());
            PreDataUtils.setIsDue(getContext(), data.getData().getMemberInfo().getIsDue());
            PreDataUtils.setFansNum(getContext(), data.getData().getMemberInfo().getFansNum());
            PreDataUtils.setFocusNum(getContext(), data.getData().getMemberInfo().getFocusNum());
            PreDataUtils.setAuthStatus(getContext(), data.getData().getMemberInfo().getAuthStatus());
            PreDataUtils.setAuthentication(getContext(), data.getData().getMemberInfo().getAuthentication());
            PreDataUtils.setSignWord(getContext(), data.getData().getMemberInfo().getSignWord());
            EventBus.getDefault().post(new BaseEvent<>(1, data.getData().getMemberInfo()));

            finish();
        }
    }

    @Override
    public void updateFail(String error) {
        // A failure only shows the message, and the field keeps its text so the user can try
        // again.
        showToast(error);
    }
}
