/*
 * A registration form that checks a mobile number, a password and a verification code, then passes
 * the RSA-encrypted password to the host LoginActivity's presenter for registration. Sending the
 * code, setting titles and toggling password visibility all go through that activity. Both the "go
 * to login" link and Back put the "登录" title back and pop this fragment, returning to the login
 * form.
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

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.ed_psd)
    EditText edPsd;
    @BindView(R.id.img_look)
    ImageView imgLook;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_code)
    TextView tvCode;

    LoginActivity loginActivity;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView() {
        // The cast needs LoginActivity as host; the title "注册" is set with the flag true, like the
        // reset form.
        loginActivity = (LoginActivity) getActivity();
        loginActivity.mPresenter.setTitle("注册", true);
    }

    @OnClick({R.id.img_look, R.id.btn_login, R.id.tv_login,R.id.tv_code})
    public void onViewClicked(View view) {
        // All fields are read up front, so the code, submit and toggle branches share the same
        // snapshot of the inputs.
        String phone = edNum.getText().toString();
        String psd = edPsd.getText().toString();
        String code = edCode.getText().toString();
        switch (view.getId()) {
            case R.id.img_look:
                loginActivity.isShowPsd(edPsd, imgLook, loginActivity.isShowPsd);
                break;
            case R.id.tv_code:
                if (!ExpressionUtil.isMobileNO(phone)){
                    showToast("请输入正确手机号");
                }else {
                    // The code button view goes to the presenter along with the validated number.
                    loginActivity.mPresenter.sendCode(phone,tvCode);
                }
                break;
            case R.id.btn_login:
                // Validation order is phone, password (empty or under 6 characters), then code;
                // the first failure shows its toast and nothing is sent.
                if (!ExpressionUtil.isMobileNO(phone)){
                    showToast("请输入正确手机号");
                }else if (StrUtils.isEmptyOrNull(psd)||psd.length()<6){
                    showToast("请输入6-16位密码");
                }else if (StrUtils.isEmptyOrNull(code)){
                    showToast("请输入验证码");
                }else {
                    //RSA加密密码
                    String enPsd= MyRSAUtil.encryption(getContext(),psd);
                    //校验验证码，存储注册信息
                    loginActivity.mPresenter.register(phone,enPsd,code);
                }
                break;
            case R.id.tv_login:
                // Like the back key below, this puts back the "登录" title before popping.
                loginActivity.mPresenter.setTitle("登录", false);
                pop();
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true tells the back handling that this fragment has already handled Back.
        loginActivity.mPresenter.setTitle("登录", false);
        pop();
        return true;
    }
}
