/*
 * Declares the view callbacks for changing the signature, UserData on success or a failure
 * message, and a presenter with no extra methods.
 */
package com.syrirel.resourcecollect.module.setting.contract;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class UpdateAutographContract {
    public interface View extends BaseView {
        void updateAutograph(UserData data);
        void updateFail(String Message);
    }
    public interface Presenter extends BasePresenter<View> {

    }
}
