/*
 * Checks, under Robolectric, the adapter behind the subscribed-columns list and how it turns each
 * Column into a row view and a view type. Each test passes columns through setColumns, with
 * article rows shared through the map handed over in setUp. It then asks getView or
 * getItemViewType for a position and checks the returned views or the intent that a click starts.
 * A plain column's row is expected to nest a list of that column's articles, looked up by
 * columnId. A column whose name starts with "module:" is expected to take its view type and
 * content from the JSON after the colon.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;
import com.galvovex.product.widget.MyListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeItemAdapterTest {

    private FragmentActivity activity;
    private SubscribeItemAdapter adapter;
    /**
     * Articles keyed by columnId; tests fill it only after setUp has passed it to the adapter, so
     * the rows they build use entries added later.
     */
    private final HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn = new HashMap<>();

    /** Built as HomeActivity builds it. */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        adapter = new SubscribeItemAdapter(activity, ReaderApplication.getInstance(), 0, null, null);
        adapter.setArticlesByColumn(articlesByColumn);
    }

    private static HashMap<String, String> article(String fileId, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fileId", fileId);
        // Every row built here has articleType "0"; only fileId and title vary.
        map.put("articleType", "0");
        map.put("title", title);
        return map;
    }

    private static Column column(String json) {
        return Column.objectFromData(json);
    }

    private static Column named(String name) {
        JsonObject json = new JsonObject();
        // All columns built here share columnId 5, so only the name tells them apart; for module
        // columns the name carries the module JSON.
        json.addProperty("columnId", 5);
        json.addProperty("columnName", name);
        return Column.objectFromData(json.toString());
    }

    @Test
    public void columnRowShowsItsNestedListAndItsHeaderOpensTheColumn() {
        // Column 10 gets two articles and column 20 gets six, so the row at position 1 has to pick
        // column 20's list by its id.
        articlesByColumn.put(10, new ArrayList<>(Arrays.asList(article("1001", "健身步道"), article("1002", "城市角落"))));
        ArrayList<HashMap<String, String>> videos = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            videos.add(article("200" + i, "晨跑" + i));
        }
        articlesByColumn.put(20, videos);
        adapter.setColumns(new ArrayList<>(Arrays.asList(
                column("{\"columnId\":10,\"columnName\":\"要闻\",\"casNames\":\"要闻\"}"),
                column("{\"columnId\":20,\"columnName\":\"视频\",\"casNames\":\"视频\"}"))));
        adapter.notifyDataSetChanged();

        // Position 1 is the second column set above, id 20; a new ListView serves as parent, and
        // null means no recycled view is offered.
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("视频", ((TextView) row.findViewById(R.id.subscribelist_item_text)).getText().toString());
        MyListView nested = (MyListView) row.findViewById(R.id.subscribelist_item_LV);
        assertTrue(nested.getAdapter() instanceof NewsListAdapter);
        assertEquals(6, nested.getAdapter().getCount());
        assertEquals("晨跑1", ((HashMap<?, ?>) nested.getAdapter().getItem(0)).get("title"));
        // Laid out in the outer list's row, the nested list is as tall as all its rows.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Width is EXACTLY 720 and height is UNSPECIFIED, so the row takes whatever height its
        // content asks for; laying it out at that measured height is what gives the nested list
        // its children.
        row.layout(0, 0, 720, row.getMeasuredHeight());
        // Six children for six articles means no row was left out as off-screen.
        assertEquals(6, nested.getChildCount());
        assertEquals("晨跑6", ((TextView) nested.getChildAt(5).findViewById(R.id.news_item_title)).getText().toString());

        // Clicking the column header should start the column detail screen with both the id and
        // the serialized Column.
        row.findViewById(R.id.subscribelist_item_column).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeColumnDetailActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail instead of matching.
        assertEquals(20, started.getIntExtra("columnId", 0));
        assertEquals("视频", ((Column) started.getSerializableExtra("column")).getColumnName());
    }

    @Test
    public void moduleColumnsGetTheirModuleTypeAndView() {
        // column name "module" + one separator + module JSON, expected view type
        Object[][] table = {
                {"要闻", 21}, {"module:{\"type\":0}", 14}, {"module:{\"type\":1}", 15}, {"module:{\"type\":2}", 16},
                {"module:{\"type\":3}", 17}, {"module:{\"type\":3,\"style\":1}", 24}, {"module:{\"type\":4}", 23},
                {"module:{\"type\":9}", 21},
        };
        ArrayList<Column> columns = new ArrayList<>();
        for (Object[] t : table) {
            columns.add(named((String) t[0]));
        }
        adapter.setColumns(columns);
        for (int i = 0; i < table.length; i++) {
            // The column name is the failure message, so a mismatch names its row; a plain name
            // and the unknown type 9 both expect 21, and style 1 moves type 3 from 17 to 24.
            assertEquals(String.valueOf(table[i][0]), table[i][1], adapter.getItemViewType(i));
        }

        // A subscribe module lists its own articles under its name.
        adapter.setColumns(new ArrayList<>(Arrays.asList(named("module:{\"type\":1,\"moduleName\":\"推荐订阅\","
                + "\"columns\":[{\"columnId\":7}],\"articles\":[{\"fileId\":71,\"title\":\"球赛\"}]}"))));
        adapter.notifyDataSetChanged();
        // The module's moduleName is expected in the title field, and its articles array is
        // expected to fill recommend_list_view, which must be visible.
        View module = adapter.getView(0, null, new ListView(activity));
        assertEquals("推荐订阅", ((TextView) module.findViewById(R.id.news_item_title)).getText().toString());
        ListView list = (ListView) module.findViewById(R.id.recommend_list_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("球赛", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("title"));
    }
}
