/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the load-more
 * listener.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    /** Called when the user pulled up past the bottom and a load more starts. */
    void onLoadmore(RefreshLayout refreshlayout);
}
