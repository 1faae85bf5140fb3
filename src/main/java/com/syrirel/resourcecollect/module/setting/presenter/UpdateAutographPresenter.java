/*
 * Updates the member's signature text on the server and reports the parsed UserData to the view.
 * updateSignWord posts signWord as a form parameter with the token in the query string. A body
 * code of 401 refreshes the token through TokenUtils and repeats the call with the same text.
 * Refresh or HTTP failures go to updateFail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.UpdateAutographContract;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

public class UpdateAutographPresenter extends BasePresenterImpl<UpdateAutographContract.View> implements UpdateAutographContract.Presenter {
    public void updateSignWord(final String token,final String signWord) {

        // This request sets no tag, unlike several requests in the other presenters.
        OkGo.<String>post("http://api.example/v1/api/mobile/member/updateSignWord?access_token="+token).params("signWord",signWord)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data  = GsonUtil.GsonToBean(response.body(),UserData.class);
                        if (data.getCode()==401){
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    // Only the token changes on retry; signWord is reused exactly
                                    // as captured.
                                    updateSignWord(token,signWord);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.updateFail(msg);
                                }
                            });
                        }else {
                            // Every non-401 reply reaches updateAutograph, including ones the
                            // server marks as errors, so the view must read data to tell them
                            // apart.
                            mView.updateAutograph(data);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // The error text joins the HTTP status code and message for display.
                        mView.updateFail("错误代码:"+response.code()+",错误信息:"+response.message());
                    }
                });
    }
}
