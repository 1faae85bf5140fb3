/*
 * Fetches a page of the user's messages from the server and hands the parsed result to the view. A
 * 401 code in the response body leads to a token refresh through TokenUtils and a repeat of the
 * same request with the new token. Transport errors and refresh failures both go to the view's
 * getFail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.setting.contract.NoticeContract;
import com.syrirel.resourcecollect.module.setting.data.NoticeData;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

public class NoticePresenter extends BasePresenterImpl<NoticeContract.View> implements NoticeContract.Presenter {
    public void getNotice(final String token, final int page, final String time) {
        // The page number is sent as the string form of page under "num", and time goes unchanged
        // under "createDate".
        OkGo.<String>post("http://api.example/v1/api/mobile/message/myMessage?access_token="+token).params("num",page+"").params("createDate",time)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        NoticeData data = GsonUtil.GsonToBean(response.body(),NoticeData.class);
                        // The 401 is read from the parsed body's code rather than the HTTP status,
                        // so it arrives through onSuccess.
                        if (data.getCode()==401){
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    getNotice(token,page,time);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.getFail(msg);
                                }
                            });
                        }else {
                            mView.getNotice(data);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // The failure text joins the HTTP status code and the message after a
                        // fixed label.
                        mView.getFail("错误代码:"+response.code()+",错误信息:"+response.message());
                    }
                });
    }
}
