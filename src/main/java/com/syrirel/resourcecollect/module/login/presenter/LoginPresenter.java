/*
 * Sends the login module's requests (verification code, login, register, password reset) as form
 * POSTs to the member endpoints and passes the parsed replies or an error text to the view. Each
 * request is tagged with this presenter, so it can be cancelled by tag. sendCode disables the code
 * button until the server answers, then either starts a 60 second countdown or enables it again.
 * login saves the phone and encrypted password only on error 0. register and findpsd pass the raw
 * CodeData to the view and leave the success check to it, and every HTTP failure ends in
 * requestFail.
 */
package com.syrirel.resourcecollect.module.login.presenter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.contract.LoginContract;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

/**
 * 登录、注册、找回密码、获取验证码
 */
public class LoginPresenter extends BasePresenterImpl<LoginContract.View> implements LoginContract.Presenter {
    /**
     * Each endpoint is this base followed by a path such as sendCode, login, register or
     * findPassword.
     */
    private static final String URL = "http://api.example/v1/api/mobile/member/";

    public void setTitle(String title, boolean isShow) {
        mView.setTitle(title, isShow);
    }

    /**
     * 发送验证码，成功后按钮倒计时60秒，期间不可点击
     */
    public void sendCode(String phone, final TextView codeButton) {
        // Disabled before the request, so repeat taps cannot ask for a second code while one is in
        // flight; each callback below either enables the button again or hands it to countDown.
        codeButton.setEnabled(false);
        OkGo.<String>post(URL + "sendCode").tag(this)
                .params("mobile", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CodeData data = GsonUtil.GsonToBean(response.body(), CodeData.class);
                        // Error 0 means the code went out; any other value enables the button at
                        // once and shows the server's message.
                        if (data.getError() == 0) {
                            countDown(codeButton);
                        } else {
                            codeButton.setEnabled(true);
                            mView.requestFail(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        codeButton.setEnabled(true);
                        // An HTTP 500 whose message is Internal Server Error shows as
                        // 错误代码:500,错误信息:Internal Server Error; the other requests use the same
                        // format.
                        mView.requestFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    private void countDown(final TextView codeButton) {
        // The original label is captured before the timer overwrites it, so onFinish can put it
        // back.
        final CharSequence text = codeButton.getText();
        // Runs 60 000 ms in total with a tick every 1 000 ms.
        new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounded, not truncated: the first tick comes slightly under the full time, for
                // example at 59 998 ms, which shows 60s rather than 59s.
                codeButton.setText(Math.round(millisUntilFinished / 1000.0) + "s");
            }

            @Override
            public void onFinish() {
                codeButton.setText(text);
                // The button is enabled only when the countdown ends, so no new code can be
                // requested during the 60 seconds.
                codeButton.setEnabled(true);
            }
        }.start();
    }

    /**
     * 登录成功时保存帐号和加密后的密码（token过期时用来重新登录）
     */
    public void login(final String phone, final String enPsd, String code) {
        OkGo.<String>post(URL + "login").tag(this)
                .params("mobile", phone)
                .params("password", enPsd)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        // Credentials are saved only on error 0, but the view gets the reply in
                        // every case and decides what to show.
                        if (data.getError() == 0) {
                            PreDataUtils.setUsers(mView.getContext(), phone);
                            PreDataUtils.setPsd(mView.getContext(), enPsd);
                        }
                        mView.login(data);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mView.requestFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    public void register(final String phone, final String enPsd, String code) {
        OkGo.<String>post(URL + "register").tag(this)
                .params("mobile", phone)
                .params("password", enPsd)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // No success check here: the view receives the parsed reply with the phone
                        // and encrypted password, for example to log in straight after
                        // registering.
                        mView.register(GsonUtil.GsonToBean(response.body(), CodeData.class), phone, enPsd);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mView.requestFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    public void findpsd(final String phone, final String enPsd, String code) {
        OkGo.<String>post(URL + "findPassword").tag(this)
                .params("mobile", phone)
                .params("password", enPsd)
                .params("code", code)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Like register, the reply goes to the view unchecked, together with the
                        // phone and the new encrypted password.
                        mView.findpsd(GsonUtil.GsonToBean(response.body(), CodeData.class), phone, enPsd);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mView.requestFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }
}
