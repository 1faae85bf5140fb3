/*
 * Declares the view callbacks for loading notices, either the NoticeData payload or a failure
 * message, and a presenter with no extra methods.
 */
package com.syrirel.resourcecollect.module.setting.contract;

import com.syrirel.resourcecollect.module.setting.data.NoticeData;
import com.syrirel.resourcecollect.mvp.BasePresenter;
import com.syrirel.resourcecollect.mvp.BaseView;

public class NoticeContract {
    public interface View extends BaseView {
        void getNotice(NoticeData data);
        void getFail(String Message);
    }
    public interface Presenter extends BasePresenter<View> {

    }
}
