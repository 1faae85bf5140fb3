package com.syrirel.resourcecollect.mvp;

/**
 * Presenter for one view type V; attachView and detachView come as a pair.
 */
public interface BasePresenter<V extends BaseView> {
    /**
     * attached view
     * @param view view
     */
    void attachView(V view);

    /**
     * detach view
     */
    void detachView();
}
