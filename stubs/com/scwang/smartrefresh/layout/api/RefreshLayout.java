/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the refresh layout
 * interface, with the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Turns pull-to-refresh on or off. */
    void setEnableRefresh(boolean enabled);

    /** Sets the listener called when a pull down past the top starts a refresh. */
    void setOnRefreshListener(OnRefreshListener listener);

    /** Turns pull-to-load-more on or off. */
    void setEnableLoadmore(boolean enabled);

    /** Sets the listener called when a pull up past the bottom starts a load more. */
    void setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Sets the view shown above the content while pulling down and refreshing. */
    void setRefreshHeader(ClassicsHeader header);

    /** Sets the view shown below the content while pulling up and loading. */
    void setRefreshFooter(ClassicsFooter footer);

    /** Finishes the refresh: hides the header. */
    void finishRefresh();

    /** Finishes the load more, with more data to come: hides the footer. */
    void finishLoadmore();

    /** Finishes the load more with no more data: hides the footer, later pulls up do nothing. */
    void finishLoadmoreWithNoMoreData();
}
