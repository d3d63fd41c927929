/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the load-more
 * listener.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

public interface b {

    /** Called when the user pulled up past the bottom and a load more starts. */
    void a(i refreshlayout);
}
