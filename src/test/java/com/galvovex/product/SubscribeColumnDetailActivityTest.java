package com.galvovex.product;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.bean.Column;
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

@RunWith(RobolectricTestRunner.class)
public class SubscribeColumnDetailActivityTest {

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
    public void openingAColumnShowsItsNewsList() throws Exception {
        Column column = Column.objectFromData("{\"columnId\": 10, \"columnName\": \"要闻\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeColumnDetailActivity.class)
                .putExtra("columnId", 10).putExtra("column", column);
        final ViewGroup content = (ViewGroup) Robolectric.buildActivity(SubscribeColumnDetailActivity.class, intent).setup()
                .get().findViewById(android.R.id.content);
        TestServer.await(() -> content.getChildCount() > 0 && ((ListView) content.getChildAt(0)).getChildCount() > 0);
        ListView list = (ListView) content.getChildAt(0);
        assertEquals(NewsListAdapter.class, list.getAdapter().getClass());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.news_item_title);
        assertEquals("城市公园新增十处健身步道", title.getText().toString());
    }
}
