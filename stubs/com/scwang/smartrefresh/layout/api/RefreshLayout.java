// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout, written for this app: only the members it calls.
package com.scwang.smartrefresh.layout.api;

/** What the refresh / load-more listeners receive. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();
}
