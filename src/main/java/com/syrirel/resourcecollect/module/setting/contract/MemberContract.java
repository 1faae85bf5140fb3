/*
 * Declares the view callbacks for the membership flow: a package list, two payment-order results,
 * refreshed user data and a failure message; Presenter adds nothing beyond BasePresenter typed to
 * this View.
 */
package com.syrirel.resourcecollect.module.setting.contract;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.module.setting.data.PayAiPayData;
import com.syrirel.resourcecollect.module.setting.data.PayPackData;
import com.syrirel.resourcecollect.module.setting.data.PayWechatData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class MemberContract {
    public interface View extends BaseView {

        void getPack(PayPackData data);
        void payWechat(PayWechatData data);
        void payAipay(PayAiPayData data);
        void updateUser(UserData data);
        /**
         * This is the only failure callback declared, shared by all four success paths.
         */
        void Fail(String Message);
    }
    public interface Presenter extends BasePresenter<View> {

    }

}
