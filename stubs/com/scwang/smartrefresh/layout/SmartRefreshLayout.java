// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), written for this app: only the members it calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

/**
 * Pull-to-refresh container with one content child, built on the support SwipeRefreshLayout (its
 * pull-down gesture and spinner). autoRefresh() shows the spinner and calls onRefresh on the next
 * main-loop turn. Load-more: when the RecyclerView inside scrolls down so that its last item shows,
 * or is dragged further up at its end, onLoadmore is called unless load-more is off
 * (setEnableLoadmore(false)), finished (setLoadmoreFinished(true)), or already running / a refresh
 * is running. Header translation and auto-load-more switches are accepted: this stand-in never
 * moves the content and always loads at the end.
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    // fully qualified: SwipeRefreshLayout has its own nested OnRefreshListener
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true, loadmoreFinished, loadingMore;
    private RecyclerView watched;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
                else setRefreshing(false);
            }
        });
    }

    public SmartRefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        return this;
    }

    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        return this;
    }

    /** Spinner colours: the first id colours the spinner's background, the rest the arrow. */
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        if (colorIds.length > 0) setProgressBackgroundColorSchemeResource(colorIds[0]);
        if (colorIds.length > 1) {
            int[] colors = new int[colorIds.length - 1];
            for (int i = 1; i < colorIds.length; i++) colors[i - 1] = ContextCompat.getColor(getContext(), colorIds[i]);
            setColorSchemeColors(colors);
        }
        return this;
    }

    public boolean autoRefresh() {
        if (isRefreshing()) return false;
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Ends the refresh after delayed ms; a load-more left open is closed with it. */
    public SmartRefreshLayout finishRefresh(int delayed) {
        loadingMore = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loadingMore = false;
        return this;
    }

    private void tryLoadmore() {
        if (enableLoadmore && !loadmoreFinished && !loadingMore && !isRefreshing() && loadmoreListener != null) {
            loadingMore = true;
            loadmoreListener.onLoadmore(this);
        }
    }

    /** Dragging up while the content is at its end. */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyUnconsumed > 0) tryLoadmore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecyclerView list = findList(this);
        if (list == null || list == watched) return;
        watched = list;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy <= 0 || rv.getAdapter() == null) return;
                int last = rv.getLayoutManager() instanceof LinearLayoutManager
                        ? ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() : -1;
                if (last >= rv.getAdapter().getItemCount() - 1 || !rv.canScrollVertically(1)) tryLoadmore();
            }
        });
    }

    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
