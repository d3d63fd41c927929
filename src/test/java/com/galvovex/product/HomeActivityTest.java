package com.galvovex.product;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.home.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
}
