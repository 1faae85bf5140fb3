/*
 * Declares the view callbacks for a feedback request, CodeData on success or a message on failure,
 * and a presenter with no extra methods.
 */
package com.syrirel.resourcecollect.module.setting.contract;

import com.syrirel.resourcecollect.module.login.data.CodeData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class FeedBackContract {
    public interface View extends BaseView {
        void feedSuccess(CodeData data);
        void feedFail(String message);
    }
    public interface Presenter extends BasePresenter<View> {
    }

}
