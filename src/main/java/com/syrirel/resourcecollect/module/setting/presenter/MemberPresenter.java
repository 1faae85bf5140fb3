/*
 * Fetches member info and payment packages and starts VIP payments, passing each parsed reply to
 * the matching MemberContract.View method. All four methods share one pattern: post with the
 * access token in the query string, then parse the body with GsonUtil into the class for that
 * reply. A body code of 401 asks TokenUtils for a new token and calls the same method again with
 * the same arguments. Refresh failures and HTTP errors both end in mView.Fail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.MemberContract;
import com.syrirel.resourcecollect.module.setting.data.PayAiPayData;
import com.syrirel.resourcecollect.module.setting.data.PayPackData;
import com.syrirel.resourcecollect.module.setting.data.PayWechatData;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

public class MemberPresenter extends BasePresenterImpl<MemberContract.View> implements MemberContract.Presenter {
    public void updateUser(final String token) {
        // The tag ties the request to this presenter, so OkGo can cancel it by tag; updateUser,
        // payWechat and payAipay set it, while requestPack does not.
        OkGo.<String>post("http://api.example/v1/api/mobile/member/getMemberInfo?access_token="+token).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserData  data = GsonUtil.GsonToBean(response.body(), UserData.class);
                // This code comes from the parsed JSON body, not the HTTP status; HTTP-level
                // failures arrive in onError instead.
                if (data.getCode()==401){
                    TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            // After a successful refresh the method reruns from the start, so the
                            // view's updateUser receives the retried call's data rather than the
                            // 401 reply.
                            updateUser(token);
                        }

                        @Override
                        public void onFail(String msg) {
                            mView.Fail(msg);
                        }
                    });
                }else {
                    mView.updateUser(data);
                }

            }
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                mView.Fail("错误代码:"+response.code()+",错误信息:"+response.message());
            }
        });
    }

    public void requestPack(final  String token) {
        // Packages are requested with paymenttype.paymentTypeId fixed at "1"; the caller has no
        // way to ask for another type.
        OkGo.<String>post("http://api.example/v1/api/mobile/account/findPayment?access_token="+token)
                .params("paymenttype.paymentTypeId","1").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PayPackData data = GsonUtil.GsonToBean(response.body(), PayPackData.class);
                if (data.getCode()==401){
                    TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            requestPack(token);
                        }

                        @Override
                        public void onFail(String msg) {
                            mView.Fail(msg);
                        }
                    });
                }else {
                    // Any code other than 401 is handed to getPack unchanged, so the view must
                    // check data for server-side errors.
                    mView.getPack(data);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                mView.Fail("错误代码:"+response.code()+",错误信息:"+response.message());
            }
        });
    }

    public void payWechat(final String token,final String paymentId,final String payWay) {
        // payWechat and payAipay post to the same vipPay endpoint with the same paymentId and
        // payWay parameters. They differ only in the reply class parsed and the view method
        // called, so the method the caller picks, not payWay, decides which parser applies.
        OkGo.<String>post("http://api.example/v1/api/mobile/account/vipPay?access_token="+token).tag(this)
                .params("paymentId", paymentId)
                .params("payWay", payWay)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                PayWechatData data = GsonUtil.GsonToBean(response.body(), PayWechatData.class);
                if (data.getCode()==401){
                    TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            // paymentId and payWay are captured as final and replayed with the new
                            // token, so the retried payment request is identical apart from the
                            // token.
                            payWechat(token,paymentId,payWay);
                        }

                        @Override
                        public void onFail(String msg) {
                            mView.Fail(msg);
                        }
                    });
                }else {
                    mView.payWechat(data);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                mView.Fail("错误代码:"+response.code()+",错误信息:"+response.message());
            }
        });
    }

    public void payAipay(final String token,final String paymentId,final String payWay) {
        OkGo.<String>post("http://api.example/v1/api/mobile/account/vipPay?access_token="+token).tag(this)
                .params("paymentId", paymentId)
                .params("payWay", payWay)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                       // The same vipPay reply is read here as PayAiPayData, where payWechat reads
                       // it as PayWechatData.
                       PayAiPayData data = GsonUtil.GsonToBean(response.body(), PayAiPayData.class);
                        if (data.getCode()==401){
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    payAipay(token,paymentId,payWay);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.Fail(msg);
                                }
                            });
                        }else {
                            // Every non-401 reply reaches payAipay on the view, including ones the
                            // server reports as errors.
                            mView.payAipay(data);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Same error text format as the other three methods: HTTP status code
                        // followed by its message.
                        mView.Fail("错误代码:"+response.code()+",错误信息:"+response.message());
                    }
                });
    }

}
