/*
 * Declares the MVP contract for the login screens: View callbacks for failures, title changes,
 * login results, and register and password-reset results carrying mobile and password, plus a
 * Presenter bound to that View.
 */
package com.syrirel.resourcecollect.module.login.contract;

import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.module.login.data.UserData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class LoginContract {
    public interface View extends BaseView {
        void requestFail(String message);

        void setTitle(String title, boolean isShow);

        void login(UserData data);

        void register(CodeData msg, String mobile, String psw);

        void findpsd(CodeData msg, String mobile, String psw);
    }
    public interface Presenter extends BasePresenter<View> {

    }
}
