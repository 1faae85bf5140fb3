/*
 * Sends a user feedback form to the server and reports the outcome to the bound view. The token
 * goes in the query string and the form fields are posted as parameters. A body code of 401 asks
 * TokenUtils for a new token and sends the same request again. Any other reply goes to
 * feedSuccess, and refresh or HTTP failures go to feedFail.
 */
package com.syrirel.resourcecollect.module.setting.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syrirel.resourcecollect.compinent.utils.TokenUtils;
import com.syrirel.resourcecollect.compinent.utils.gson.GsonUtil;
import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.setting.contract.FeedBackContract;
import com.syrirel.resourcecollect.mvp.BasePresenterImpl;

import java.util.HashMap;
import java.util.Map;

public class FeedBackPresenter extends BasePresenterImpl<FeedBackContract.View> implements FeedBackContract.Presenter {
    public void feedBack(final String token, final String imgUrl, final String content, final String contactWay) {
        Map<String, String> map = new HashMap<String, String>();
        // feedType is fixed at "0" on every call; only the other three fields come from the
        // caller.
        map.put("feedType", "0");
        map.put("content", content);
        map.put("contactWay", contactWay);
        map.put("feedPicture", imgUrl);
        OkGo.<String>post("http://api.example/v1/api/mobile/feedback/addFeedback?access_token="+token).params(map).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                CodeData data = GsonUtil.GsonToBean(response.body(),CodeData.class);
                if (data.getCode()==401){
                    TokenUtils.getInstance().getCode(mView.getContext(), new TokenUtils.Token() {
                        @Override
                        public void onSuccess(String token) {
                            // The retry keeps the original form values and only swaps in the
                            // refreshed token, so the view sees only the second attempt's result.
                            feedBack(token,imgUrl,content,contactWay);
                        }

                        @Override
                        public void onFail(String msg) {
                            mView.feedFail(msg);
                        }
                    });
                }else {
                    mView.feedSuccess(data);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // onError covers HTTP or transport failures; the text shown combines
                // response.code() and response.message().
                mView.feedFail("错误代码:"+response.code()+",错误信息:"+response.message());
            }
        });
    }
}
