/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the refresh listener.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.i;

public interface d {

    /** Called when the user pulled down past the top and a refresh starts. */
    void a_(i refreshlayout);
}
