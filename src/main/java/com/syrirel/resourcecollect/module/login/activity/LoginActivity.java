/*
 * Hosts LoginFragment under a back toolbar and acts as the login presenter's view. A successful
 * login stores the token and member profile in preferences, marks the user logged in, sets the
 * push alias, opens MainActivity and finishes. register and findpsd share offerLogin, which on
 * success offers to log in straight away with the same mobile and password. Each callback shows
 * failures as a toast with the server message.
 */
package com.syrirel.resourcecollect.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.syrirel.resourcecollect.R;
import com.syrirel.resourcecollect.compinent.base.BaseEvent;
import com.syrirel.resourcecollect.compinent.dialog.DialogUtils;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.module.login.contract.LoginContract;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.login.fragment.LoginFragment;
import com.syrirel.resourcecollect.module.login.presenter.LoginPresenter;
import com.syrirel.resourcecollect.modules.MainActivity;
import com.syrirel.resourcecollect.mvp.MVPBaseTitleActivity;

/**
 * 登录页：承载登录、注册、找回密码三个Fragment
 */
public class LoginActivity extends MVPBaseTitleActivity<LoginContract.View, LoginPresenter>
        implements LoginContract.View {

    /**
     * Starts the screen with a plain intent; getBundleExtras reads no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 当前密码是否明文显示；isShowPsd()每次调用后取反，所以重复点击来回切换
     */
    public boolean isShowPsd = false;

    @Override
    protected int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBackToolbar("登录");
        // After recreation the fragment is restored, so one is loaded only when none exists.
        if (findFragment(LoginFragment.class) == null) {
            loadRootFragment(R.id.lay_login, new LoginFragment());
        }
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    /**
     * 显示隐藏密码：isShowPsd为true（当前明文）时隐藏，否则显示
     */
    public void isShowPsd(EditText edPsd, ImageView imgSee, boolean isShowPsd) {
        // The argument is the current state: true (plain text) masks the password and shows
        // ic_see_no_black, while false reveals it. Example: with the field false, passing it
        // reveals the text and the field becomes true, so passing the field on each call toggles.
        edPsd.setTransformationMethod(isShowPsd ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        imgSee.setImageResource(isShowPsd ? R.mipmap.ic_see_no_black : R.mipmap.ic_see_yes_black);
        this.isShowPsd = !isShowPsd;
    }

    @Override
    public void requestFail(String message) {
        showToast(message);
    }

    @Override
    public void setTitle(String title, boolean isShow) {
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        // isShow decides whether the left toolbar icon is shown.
        toolbar.findViewById(R.id.toolbar_left_img).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void login(UserData data) {
        // Error 0 means success; data.getData() is read only in that case.
        if (data.getError() == 0) {
            UserData.DataBean.MemberInfoBean info = data.getData().getMemberInfo();
            PreDataUtils.setToken(getContext(), data.getData().getToken());
            PreDataUtils.setmemberId(getContext(), info.getMemberId());
            PreDataUtils.setNickName(getContext(), info.getNickName());
            PreDataUtils.setHeadImg(getContext(), info.getHeadImg());
            PreDataUtils.setVipLevel(getContext(), info.getVipLevel());
            PreDataUtils.setIsDue(getContext(), info.getIsDue());
            PreDataUtils.setFansNum(getContext(), info.getFansNum());
            PreDataUtils.setFocusNum(getContext(), info.getFocusNum());
            PreDataUtils.setAuthStatus(getContext(), info.getAuthStatus());
            PreDataUtils.setAuthentication(getContext(), info.getAuthentication());
            PreDataUtils.setSignWord(getContext(), info.getSignWord());
            PreDataUtils.setVipDate(getContext(), info.getDueDate());
            // The logged-in flag is written only after every profile field.
            PreDataUtils.setIsLogin(getContext(), true);
            // The alias is whatever PreDataUtils.getUsers returns after the writes above.
            MiPushClient.setAlias(getContext(), PreDataUtils.getUsers(getContext()), null);
            startActivity(new Intent(getContext(), MainActivity.class));
            // Finishing keeps back from MainActivity from returning to the login screen.
            finish();
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void register(CodeData msg, String mobile, String psw) {
        // Register and password recovery end the same way; the mobile and password are kept for
        // the optional login.
        offerLogin(msg, mobile, psw);
    }

    @Override
    public void findpsd(CodeData msg, String mobile, String psw) {
        offerLogin(msg, mobile, psw);
    }

    /**
     * 注册或找回密码成功后询问是否直接登录；取消则回到登录页
     */
    private void offerLogin(CodeData msg, final String mobile, final String psw) {
        // A non-zero error shows the message and offers no login.
        if (msg.getError() != 0) {
            showToast(msg.getMessage());
            return;
        }
        Dialog dialog = DialogUtils.login(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the mobile and password captured from the register or reset call.
                mPresenter.login(mobile, psw, "");
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }
}
