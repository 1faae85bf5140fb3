/*
 * Shared base for fragments built on the Fragmentation library's SupportFragment. Arguments are
 * read and EventBus registration made in onCreate, views are bound in onCreateView, and initView
 * runs in onViewCreated. Registration lasts until onDestroy, while the binding lasts only until
 * onDestroyView.
 */
package com.syrirel.resourcecollect.compinent.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of every fragment: reads the arguments, inflates the layout, binds the views, hands
 * EventBus events to onEventComing and lets the fragment build itself once its view exists.
 */
public abstract class BaseFragment extends SupportFragment {
    private Unbinder unbinder;

    public abstract int getContentViewId();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void onEventComing(BaseEvent event);

    protected abstract void initView();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Not called when the fragment was created without arguments.
            getBundleExtras(getArguments());
        }
        // The fragment is registered for the whole fragment lifetime, not only while its view
        // exists. Events can therefore arrive between onDestroyView and onDestroy, when the bound
        // views are already null, and onEventComing must cope with that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after the view is inflated and bound, so initView can use every bound field.
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        onEventComing(event);
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
