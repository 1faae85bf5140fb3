/*
 * Sends an old and new password to the server's update-password endpoint and reports the outcome
 * to the bound view. The current access token travels as a query parameter. If the reply has code
 * 401, a fresh token is fetched through TokenUtils and the same request is sent again with it.
 * Error 0 stores the new password locally and passes the parsed reply to the view's updatePsd. Any
 * other error message, and any transport failure, goes to updateFail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.PreDataUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.UpdatePsdContract;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

/**
 * 修改密码
 */
public class UpdatePsdPresenter extends BasePresenterImpl<UpdatePsdContract.View> implements UpdatePsdContract.Presenter {
    /**
     * Also called again from the token-refresh callback, with the same passwords and the refreshed
     * token.
     */
    public void updatePsd(String oldPsd, String newPsd, String token) {
        OkGo.<String>post("http://resource.example/v1/api/mobile/member/updatePassword?access_token=" + token)
                .tag(this)
                .params("oldPassword", oldPsd)  // 旧密码
                .params("password", newPsd)  // 新密码
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        // Code 401 is handled before the error field is checked, so an expired
                        // token never reaches updateFail directly.
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    // Each 401 reply leads to another token fetch and another
                                    // call; the shown code sets no limit on how often this
                                    // repeats.
                                    updatePsd(oldPsd, newPsd, token);
                                }

                                @Override
                                public void onFail(String message) {
                                    mView.updateFail(message);
                                }
                            });
                        } else {
                            if (data.getError() == 0) {
                                // The password is stored only after the server reports error 0, so
                                // the saved value changes only on success.
                                PreDataUtils.setPsd(mView.getContext(), newPsd);
                                mView.updatePsd(data);
                            } else {
                                mView.updateFail(data.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Builds the message from the HTTP status code and status message, for
                        // example code 500 with its text.
                        mView.updateFail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }


}
