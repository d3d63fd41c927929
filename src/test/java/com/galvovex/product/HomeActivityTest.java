package com.galvovex.product;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launchShowsSubscribedColumnsWithTheirRows() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TestServer.await(() -> list.getAdapter().getCount() == 9 && list.getChildCount() > 0
                && ((ListView) list.getChildAt(0).findViewById(R.id.subscribelist_item_LV)).getChildCount() > 0);
        assertEquals(9, ReaderApplication.getInstance().subscribedColumns.size());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.subscribelist_item_text);
        assertEquals("要闻", title.getText().toString());
    }

    @Test
    public void openingAColumnShowsItsNewsListAndTheLastPositionMarkerReloadsIt() throws Exception {
        Column column = Column.objectFromData("{\"columnId\": 10, \"columnName\": \"要闻\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeColumnDetailActivity.class)
                .putExtra("columnId", 10).putExtra("column", column);
        final ViewGroup content = (ViewGroup) Robolectric.buildActivity(SubscribeColumnDetailActivity.class, intent).setup()
                .get().findViewById(android.R.id.content);
        TestServer.await(() -> content.getChildCount() > 0 && ((ListView) content.getChildAt(0)).getChildCount() > 0);
        final ListView list = (ListView) content.getChildAt(0);
        final NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("城市公园新增十处健身步道", title.getText().toString());

        // The row the reader stopped at carries the marker; tapping it reloads the column.
        adapter.setHighlightedFileId(1001);
        adapter.notifyDataSetChanged();
        TestServer.await(() -> list.getChildAt(0).findViewById(R.id.lastposition).getVisibility() == View.VISIBLE);
        list.getChildAt(0).findViewById(R.id.lastposition).performClick();
        TestServer.await(() -> list.getAdapter() != adapter);
        assertNotSame(adapter, list.getAdapter());
    }
}
