/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the refresh layout
 * interface, with the members the app calls, under the names the app calls them by.
 */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.d;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public interface i {

    /** Turns pull-to-refresh on or off. */
    void c(boolean enabled);

    /** Sets the listener called when a pull down past the top starts a refresh. */
    void a(d listener);

    /** Turns pull-to-load-more on or off. */
    void b(boolean enabled);

    /** Sets the listener called when a pull up past the bottom starts a load more. */
    void a(b listener);

    /** Sets the view shown above the content while pulling down and refreshing. */
    void a(ClassicsHeader header);

    /** Sets the view shown below the content while pulling up and loading. */
    void a(ClassicsFooter footer);

    /** Finishes the refresh: hides the header. */
    void b();

    /** Finishes the load more, with more data to come: hides the footer. */
    void c();

    /** Finishes the load more with no more data: hides the footer, later pulls up do nothing. */
    void d();
}
