/*
 * Robolectric tests of HomeActivity and SubscribeColumnDetailActivity against a NewsServer that
 * TestServer starts on loopback before each test and stops after it. Each test builds an activity,
 * runs the main looper through TestServer.await until the network answers have filled its lists,
 * and then checks the rows. The second test opens column 10 twice: between the visits it scrolls
 * the list and tears down the first screen, and then checks that the second screen marks the row
 * at that position and that tapping the marker replaces the list's adapter.
 */
package com.galvovex.product;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, so the state kept by one test's calls does not reach the next.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchShowsSubscribedColumnsWithTheirRows() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home list is the first child of the content frame.
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until the adapter holds 9 columns, at least one row is laid out, and the first
        // row's nested list has rows of its own.
        TestServer.await(() -> list.getAdapter().getCount() == 9 && list.getChildCount() > 0
                && ((ListView) list.getChildAt(0).findViewById(R.id.subscribelist_item_LV)).getChildCount() > 0);
        // The subscribed columns are held by the application object, which the launch filled.
        assertEquals(9, ReaderApplication.getInstance().subscribedColumns.size());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.subscribelist_item_text);
        assertEquals("要闻", title.getText().toString());
    }

    /** Opens column 10's screen as its header tap does and waits for its news list. */
    private static ActivityController<SubscribeColumnDetailActivity> openColumn() throws Exception {
        Column column = Column.objectFromData("{\"columnId\": 10, \"columnName\": \"要闻\"}");
        // Passes the column both as its id and as the serialised Column object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeColumnDetailActivity.class)
                .putExtra("columnId", 10).putExtra("column", column);
        ActivityController<SubscribeColumnDetailActivity> screen = Robolectric.buildActivity(SubscribeColumnDetailActivity.class, intent).setup();
        final ViewGroup content = (ViewGroup) screen.get().findViewById(android.R.id.content);
        // Waits until the content frame has its list and that list has laid out rows.
        TestServer.await(() -> content.getChildCount() > 0 && ((ListView) content.getChildAt(0)).getChildCount() > 0);
        return screen;
    }

    private static ListView newsList(ActivityController<SubscribeColumnDetailActivity> screen) {
        return (ListView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void reopenedColumnMarksTheRowThatToppedItAndTheMarkerReloadsIt() throws Exception {
        ActivityController<SubscribeColumnDetailActivity> first = openColumn();
        ListView list = newsList(first);
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("城市公园新增十处健身步道", title.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.lastposition).getVisibility());
        // The reader scrolls to 本周末全市天气晴好 and leaves the column.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        final ListView again = newsList(openColumn());
        // Keeps this adapter instance, so the reload can be detected as a different adapter.
        final NewsListAdapter adapter = (NewsListAdapter) again.getAdapter();
        again.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        // After selecting 6, child 0 is the row at position 6, as the next assertion checks.
        View marker = again.getChildAt(0).findViewById(R.id.lastposition);
        assertEquals(6, again.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Only the row at the saved position shows the marker.
        assertEquals(View.GONE, again.getChildAt(1).findViewById(R.id.lastposition).getVisibility());
        marker.performClick();
        // A tap on the marker installs a new adapter, and the reload has the same number of rows
        // as before.
        TestServer.await(() -> again.getAdapter() != adapter);
        assertEquals(adapter.getCount(), again.getAdapter().getCount());
    }
}
