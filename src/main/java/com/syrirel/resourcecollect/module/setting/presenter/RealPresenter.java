/*
 * Handles the member's identity verification. queryState reads the current verification status,
 * updateState asks the server to redo it, and realPerson and realCompany upload personal or
 * enterprise details with three image files each. Each method posts with the token in the query
 * string and parses the body as UserData. On a body code of 401 it refreshes the token through
 * TokenUtils and reruns itself with its original arguments. The two upload methods drive a
 * horizontal ProgressDialog from OkGo's upload progress callback, and refresh or HTTP failures
 * reach the view through Fail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.LogUtils;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.contract.RealContract;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

import java.io.File;

public class RealPresenter extends BasePresenterImpl<RealContract.View> implements RealContract.Presenter {

    public void queryState(final String token) {
        OkGo.<String>post("http://api.example/v1/api/mobile/member/authStatus?access_token=" + token).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    queryState(token);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.Fail(msg);
                                }
                            });
                        } else {
                            // Non-401 replies go straight to the view whatever their error field
                            // holds.
                            mView.queryState(data);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        mView.Fail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * dialog is a dialog the caller already has open; it is passed through the retry so the
     * refreshed call can still close it.
     */
    public void updateState(final String token, final DialogInterface dialog) {
        OkGo.<String>post("http://api.example/v1/api/mobile/member/rePerson?access_token=" + token).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    updateState(token, dialog);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.Fail(msg);
                                }
                            });
                        } else {
                            // The dialog is dismissed only when the reply's error field is 0; on
                            // any other value it stays open, and the view receives the data in
                            // both cases.
                            if (data.getError() == 0) {
                                dialog.dismiss();
                            }
                            mView.updateState(data);
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        mView.Fail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    public void realPerson(final String token, final String nickName,
                           final String name, final String card,
                           final String frontPath, final String contraryPath,
                           final String headPath) {
        // A fresh ProgressDialog is built on each call before the request is sent; it only appears
        // once the first upload progress event arrives.
        final ProgressDialog dialog = new ProgressDialog(mView.getContext());
        OkGo.<String>post("http://api.example/v1/api/mobile/member/personalAuth?access_token=" + token).tag(this)
                .params("authentication", "1")
                .params("realName", name)
                .params("abbreviation", nickName)
                .params("idcardNo", card)
                .params("file", new File(frontPath))
                .params("file", new File(contraryPath))
                .params("file", new File(headPath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    // The retry rebuilds the whole multipart request, files
                                    // included, with the refreshed token.
                                    realPerson(token, nickName, name, card, frontPath, contraryPath, headPath);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.Fail(msg);
                                }
                            });
                        } else {
                            mView.realPerson(data);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        LogUtils.i(progress.fraction);
                        // While fraction is below 1, the dialog is configured and shown with
                        // progress scaled to a 0 to 10000 range. For example, a fraction of 0.4567
                        // gives progress 4567 of max 10000. Once fraction reaches 1, the dialog is
                        // dismissed.
                        if (progress.fraction < 1) {
                            dialog.setMessage("上传中,请稍后...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            // Touches outside the dialog do not cancel it while the upload runs.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMax(10000);
                            dialog.setProgress((int) (progress.fraction * 10000));
                            dialog.show();
                        } else {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // Dismissing here covers an error that arrives before fraction reaches 1,
                        // which would otherwise leave the dialog on screen.
                        dialog.dismiss();
                        mView.Fail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

    /**
     * Parameter order differs from realPerson: the three image paths come before token, and isLong
     * is last.
     */
    public void realCompany(final String enterpriseName, final String abbreviation,
                            final String codexName, final String registerNumber, final String companySite,
                            final String operatingStart, final String operatingEnd,
                            final String frontPath, final String contraryPath, final String licensePath,
                            final String token, final String isLong) {
        final ProgressDialog dialog = new ProgressDialog(mView.getContext());
        OkGo.<String>post("http://api.example/v1/api/mobile/member/enterpriseAuth?access_token=" + token).tag(this)
                .params("authentication", "2")
                .params("enterpriseName", enterpriseName)
                .params("abbreviation", abbreviation)
                .params("codexName", codexName)
                .params("registerNumber", registerNumber)
                .params("companySite", companySite)
                .params("operatingStart", operatingStart)
                .params("operatingEnd", operatingEnd)
                .params("isLong", isLong)
                .params("file", new File(licensePath))
                .params("file", new File(frontPath))
                .params("file", new File(contraryPath))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserData data = GsonUtil.GsonToBean(response.body(), UserData.class);
                        if (data.getCode() == 401) {
                            TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                                @Override
                                public void onSuccess(String token) {
                                    // The recursive call must keep this exact argument order, with
                                    // the refreshed token in the eleventh position.
                                    realCompany(enterpriseName, abbreviation, codexName, registerNumber,
                                            companySite, operatingStart, operatingEnd,
                                            frontPath, contraryPath, licensePath, token, isLong);
                                }

                                @Override
                                public void onFail(String msg) {
                                    mView.Fail(msg);
                                }
                            });
                        } else {
                            mView.realCompany(data);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        LogUtils.i(progress.fraction);
                        if (progress.fraction < 1) {
                            dialog.setMessage("上传中,请稍后...");
                            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setMax(10000);
                            dialog.setProgress((int) (progress.fraction * 10000));
                            dialog.show();
                        } else {
                            // The dialog is closed as soon as the whole upload is sent, before the
                            // server's reply reaches onSuccess.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        dialog.dismiss();
                        mView.Fail("错误代码:" + response.code() + ",错误信息:" + response.message());
                    }
                });
    }

}
