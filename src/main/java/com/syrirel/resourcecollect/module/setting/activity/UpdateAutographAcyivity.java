/*
 * Screen that edits the user's signature. initView fills the field from the locally stored value,
 * and the toolbar's right-hand button sends the trimmed text with the stored token to the
 * presenter. The presenter answers through updateAutograph or updateFail. On a zero error code the
 * returned member profile overwrites every cached profile value, is posted on the default EventBus
 * as event 1, and the screen closes; any other code only shows the server message.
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
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.UpdateAutographContract;
import com.syrirel.resourcecollect.module.setting.presenter.UpdateAutographPresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

public class UpdateAutographAcyivity extends MVPBaseTitleActivity<UpdateAutographContract.View, UpdateAutographPresenter>
        implements UpdateAutographContract.View {


    /**
     * Launches with no extras, which is why getBundleExtras has nothing to read.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UpdateAutographAcyivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_autograph;
    }

    @BindView(R.id.ed_name)
    EditText edName;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("修改签名", "完成");

        edName.setText(PreDataUtils.getSignWord(getContext()));
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        // Trimming drops leading and trailing spaces, so "  hi " is sent as "hi", and an empty
        // result is still sent. This presenter call takes the token first and the signature
        // second, the reverse of the order on the nickname screen.
        String signWord = edName.getText().toString().trim();
        mPresenter.updateSignWord(PreDataUtils.getToken(getContext()), signWord);
    }

    @Override
    public void updateAutograph(UserData data) {
        showToast(data.getMessage());
        // Error 0 is the only success case. The toast above is shown either way, so a failed
        // response leaves the screen open with the text still editable.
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
        showToast(error);
    }
}
