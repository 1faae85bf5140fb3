package com.syrirel.resourcecollect.mvp;

import android.os.Bundle;

import com.syrirel.resourcecollect.compinent.base.BaseTitleActivity;

import java.lang.reflect.ParameterizedType;

/**
 * A title screen with its presenter: the presenter class named by the second type argument is
 * made and attached before the screen builds itself, and detached when it closes.
 */
public abstract class MVPBaseTitleActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseTitleActivity implements BaseView {
    public T mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Class<T> presenterClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
            mPresenter = presenterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
