/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the refresh listener.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** Called when the user pulled down past the top and a refresh starts. */
    void onRefresh(RefreshLayout refreshlayout);
}
