/*
 * The first login form. It checks the mobile number and password, RSA-encrypts the password and
 * calls the host LoginActivity's presenter to log in. It also opens the password-reset and
 * registration fragments, whose Back handling puts this screen's "登录" title back.
 */
package com.syrirel.resourcecollect.module.login.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.base.BaseFragment;
import com.syrirel.resourcecollect.compinent.utils.ExpressionUtil;
import com.syrirel.resourcecollect.compinent.utils.RSA.MyRSAUtil;
import com.syrirel.resourcecollect.compinent.utils.StrUtils;
import com.syrirel.resourcecollect.module.login.activity.LoginActivity;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.img_look)
    ImageView imgLook;
    @BindView(R.id.ed_psd)
    EditText edPsd;

    LoginActivity loginActivity;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView() {
        // The cast needs LoginActivity as host; the presenter sets the title to "登录" without the
        // extra flag shown by the other forms.
        loginActivity = (LoginActivity) getActivity();
        loginActivity.mPresenter.setTitle("登录", false);
    }

    @OnClick({R.id.img_look, R.id.btn_login, R.id.tv_register, R.id.tv_forgetpsd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_look:
                loginActivity.isShowPsd(edPsd,imgLook,loginActivity.isShowPsd);
                break;
            case R.id.btn_login:
                // Read only for the login button, unlike the other forms, which read their fields
                // on every click.
                String phone = edNum.getText().toString();
                String psd = edPsd.getText().toString();
                if (!ExpressionUtil.isMobileNO(phone)){
                    showToast("请输入正确手机号");
                }else if (StrUtils.isEmptyOrNull(psd)||psd.length()<6){
                    showToast("请输入6-16位密码");
                }else {
                    //RSA加密密码
                    String enPsd= MyRSAUtil.encryption(getContext(),psd);
                    // The third argument is passed as an empty string, since this form has no
                    // verification code.
                    loginActivity.mPresenter.login(phone,enPsd,"");
                }
                break;
            case R.id.tv_forgetpsd:
                // Both navigation targets use the SINGLETASK launch mode, so each is started under
                // that stack rule.
                start(new FindPsdFragment(),SINGLETASK);
                break;
            case R.id.tv_register:
                start(new RegisterFragment(),SINGLETASK);
                break;
        }
    }
}
