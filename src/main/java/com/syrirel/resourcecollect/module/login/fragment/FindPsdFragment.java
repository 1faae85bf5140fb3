/*
 * A password-reset form that checks a mobile number, a new password and a verification code, then
 * gives the RSA-encrypted password to the host LoginActivity's presenter. All work goes through
 * that activity. Its presenter sets the title, sends the code and submits the reset, and its
 * isShowPsd toggles password visibility. Back puts the "登录" title back before popping this
 * fragment.
 */
package com.syrirel.resourcecollect.module.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.utils.ExpressionUtil;
import com.syrirel.resourcecollect.compinent.utils.RSA.MyRSAUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.module.login.activity.LoginActivity;

/**
 * 校验验证码，找回密码
 */

public class FindPsdFragment extends BaseFragment {
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.img_look)
    ImageView imgLook;

    LoginActivity loginActivity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_find_psd;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView() {
        // The cast needs the fragment to be hosted by LoginActivity; any other host throws
        // ClassCastException here.
        loginActivity = (LoginActivity) getActivity();
        loginActivity.mPresenter.setTitle("找回密码", true);
    }

    @OnClick({R.id.img_look, R.id.tv_code, R.id.btn_login})
    public void onViewClicked(View view) {
        // All three fields are read before the switch, so every click reads them, even the
        // visibility toggle.
        String phone =edNum.getText().toString();
        String psd=edPsd.getText().toString();
        String code=edCode.getText().toString();
        switch (view.getId()) {
            case R.id.img_look:
                loginActivity.isShowPsd(edPsd, imgLook, loginActivity.isShowPsd);
                break;
            case R.id.tv_code:
                if (!ExpressionUtil.isMobileNO(phone)){
                    showToast("请输入正确手机号");
                }else {
                    // The code button's own view is passed with the number, giving the presenter
                    // direct access to it.
                    loginActivity.mPresenter.sendCode(phone,tvCode);
                }
                break;
            // Checks run in order (phone, then password, then code), and only the first failing
            // check shows a toast.
            case R.id.btn_login:
                if (!ExpressionUtil.isMobileNO(phone)){
                    showToast("请输入正确手机号");
                }else if (StrUtils.isEmptyOrNull(psd)||psd.length()<6){
                    showToast("请输入6-16位密码");
                }else if (StrUtils.isEmptyOrNull(code)){
                    showToast("请输入验证码");
                }else {
                    //RSA加密密码
                    String enPsd=MyRSAUtil.encryption(getContext(),psd);
                    //校验验证码，修改密码
                    loginActivity.mPresenter.findpsd(phone,enPsd,code);
                }
                break;
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the Back press after the title is reset and the fragment is
        // popped.
        loginActivity.mPresenter.setTitle("登录", false);
        pop();
        return true;
    }
}
