/*
 * Screen that changes the password. Two fields take the old and new password, each with an eye
 * icon that flips between masked and plain text, and the right-hand toolbar button checks both and
 * submits them. Each password is encrypted with MyRSAUtil before it is passed to the presenter
 * along with the stored token, so the presenter never receives the typed text. The presenter
 * answers through updatePsd, which caches the returned member info, posts event 1 and closes the
 * screen, or through updateFail, which only shows a toast.
 */
package com.syrirel.resourcecollect.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.RSA.MyRSAUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.UpdatePsdContract;
import com.syrirel.resourcecollect.module.setting.presenter.UpdatePsdPresenter;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @function: 修改密码
 */

public class UpdatePsdActivity extends MVPBaseTitleActivity<UpdatePsdContract.View, UpdatePsdPresenter>
        implements UpdatePsdContract.View {


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, UpdatePsdActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_update_psd;
    }

    @BindView(R.id.ed_psd_old)
    EditText edPsdOld;
    @BindView(R.id.img_see_old)
    ImageView imgSeeOld;
    @BindView(R.id.ed_psd_new)
    EditText edPsdNew;
    @BindView(R.id.img_see_new)
    ImageView imgSeeNew;

    /**
     * Each flag records whether its field is currently shown as plain text. Both start false, so
     * the first tap on either icon unmasks its field.
     */
    public boolean isOldShowPsd = false;
    public boolean isNewShowPsd = false;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("修改密码", "完成");


    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @OnClick({R.id.img_see_old, R.id.img_see_new})
    public void onClick(View view) {
        // isShowPsd receives the flag before it is flipped, so it acts on the current state. With
        // the flag false it unmasks the field and shows the open-eye icon; the flag then becomes
        // true, and the next tap masks the field again. Swapping these two lines would invert
        // every toggle.
        switch (view.getId()) {
            case R.id.img_see_old:
                isShowPsd(edPsdOld, imgSeeOld, isOldShowPsd);
                isOldShowPsd = !isOldShowPsd;
                break;
            case R.id.img_see_new:
                isShowPsd(edPsdNew, imgSeeNew, isNewShowPsd);
                isNewShowPsd = !isNewShowPsd;
                break;
        }
    }

    @Override
    public void onClickRight() {
        super.onClickRight();
        String oldpsd = edPsdOld.getText().toString().trim();
        String newpsd = edPsdNew.getText().toString().trim();
        // Each password must be non-empty and at least 6 characters after trimming: "12345" shows
        // the old-password toast, while "123456" passes. The old password is checked first, so
        // when both are too short only its toast appears.
        if (StrUtils.isEmptyOrNull(oldpsd) || oldpsd.length() < 6) {
            showToast("请输入6-16位旧密码");
        } else if (StrUtils.isEmptyOrNull(newpsd) || newpsd.length() < 6) {
            showToast("请输入6-16位新密码");
        } else {
            mPresenter.updatePsd(MyRSAUtil.encryption(getContext(), oldpsd),
                    MyRSAUtil.encryption(getContext(), newpsd),
                    PreDataUtils.getToken(getContext()));
        }
    }

    /**
     * 显示隐藏密码
     */
    public void isShowPsd(EditText edPsd, ImageView imgSee, boolean isShowPsd) {
        // HideReturnsTransformationMethod displays the characters as typed, while
        // PasswordTransformationMethod masks them. The icon is chosen from the same flag, so it
        // stays in step with the field.
        edPsd.setTransformationMethod(isShowPsd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        imgSee.setImageResource(isShowPsd ? R.mipmap.ic_see_no_black : R.mipmap.ic_see_yes_black);
    }

    @Override
    public void updatePsd(UserData data) {
        // Called on success only: shows the server's message, caches the returned member info,
        // posts event 1 and closes the screen.
        showToast(data.getMessage());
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

    @Override
    public void updateFail(String error) {
        showToast(error);
    }
}
