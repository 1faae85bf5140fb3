/*
 * Declares verification-state callbacks: querying state, company or person verification and
 * updating state all deliver UserData, while Fail carries an error message; Presenter adds no
 * methods.
 */
package com.syrirel.resourcecollect.module.setting.contract;

import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class RealContract {
    public interface View extends BaseView {
        void queryState(UserData data);
        void realCompany(UserData data);
        void realPerson(UserData data);
        void updateState(UserData data);
        void Fail(String Message);
    }
    public interface Presenter extends BasePresenter<View> {

    }

}
