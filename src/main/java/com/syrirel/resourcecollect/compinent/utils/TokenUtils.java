/*
 * Logs in again with the stored mobile number and password to get a fresh token. One shared
 * instance posts the request through OkGo. The callback's onSuccess gets the new token after it is
 * stored; onFail gets the server message or the HTTP error.
 */
package com.syrirel.resourcecollect.compinent.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.UserData;

/**
 * token过期（code 401）时用保存的帐号和加密后的密码重新登录，保存并交回新token
 */
public class TokenUtils {
    /**
     * Created eagerly with the class, so getInstance always returns the same object.
     */
    private static final TokenUtils instance = new TokenUtils();

    public interface Token {
        void onSuccess(String token);

        void onFail(String msg);
    }

    public static TokenUtils getInstance() {
        return instance;
    }

    public void getCode(final Context context, final Token token) {
        // Tagging with the shared instance lets every pending re-login be cancelled through OkGo
        // by that tag.
        OkGo.<String>post("http://api.example/v1/api/mobile/member/login").tag(this)
                .params("mobile", PreDataUtils.getUsers(context))
                .params("password", PreDataUtils.getPsd(context))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        // An error value of 0 is success. The token is stored before the callback,
                        // so code run from onSuccess reads the new token from PreDataUtils.
                        if (data.getError() == 0) {
                            PreDataUtils.setToken(context, data.getData().getToken());
                            token.onSuccess(data.getData().getToken());
                        } else {
                            token.onFail(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Reached on transport or HTTP failure. Shows the HTTP code and message,
                        // for example "错误代码:500,错误信息:...".
                        token.onFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }
}
