/*
 * Shows the home list, filled in two stages. First it places a plain ListView with a
 * SubscribeItemAdapter and hands the adapter the articlesByColumn map. It then posts to /columns,
 * parses the "list" array into Columns, and gives them to both the application and the adapter.
 * Next, for each column whose name does not start with "module", it fetches that column's
 * articles. Each answer is stored in the map under its column id, and the list is refreshed.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.ui.adapter.SubscribeItemAdapter;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home page: the subscribed columns from the news server, each with its articles; module
 * columns carry their module in the name.
 */
public class HomeActivity extends FragmentActivity {

    /**
     * Keyed by column id. It is handed to the adapter once in onCreate, and each later put here is
     * followed by notifyDataSetChanged.
     */
    private final HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn = new HashMap<>();
    private SubscribeItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReaderApplication app = ReaderApplication.getInstance();
        ListView listView = new ListView(this);
        setContentView(listView);
        adapter = new SubscribeItemAdapter(this, app, 0, null, null);
        adapter.setArticlesByColumn(articlesByColumn);
        listView.setAdapter(adapter);
        ApiService.getInstance().postRequest(app.apiUrl + "/columns", new HashMap<String, Object>(), new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<Column> columns = new ArrayList<>();
                try {
                    // The result's data is JSON text for an object holding a "list" array of
                    // column objects.
                    JSONArray list = new JSONObject(((ResultBean) result).getData().toString()).getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        columns.add(Column.objectFromData(list.getJSONObject(i).toString()));
                    }
                } catch (Exception e) {
                    // Any parse error ends up in the same failure toast. In that case no columns
                    // from a partly parsed list are kept.
                    onFail(e.getMessage());
                    return;
                }
                // Replaces the application's subscribed list as a whole.
                app.subscribedColumns = columns;
                adapter.setColumns(columns);
                adapter.notifyDataSetChanged();
                for (Column column : columns) {
                    // Module columns carry their module in the name, so no articles are fetched
                    // for them here.
                    if (!column.getColumnName().startsWith("module")) {
                        loadArticles(column.getColumnId());
                    }
                }
            }

            @Override
            public void onFail(Object msg) {
                ToastUtil.show(HomeActivity.this, "加载失败");
            }

            @Override
            public void onStart() {
            }
        });
    }

    private void loadArticles(final int columnId) {
        NewsColumnListFragment.loadArticles(columnId, new ResultCallback<ArrayList<HashMap<String, String>>>() {
            @Override
            public void onSuccess(ArrayList<HashMap<String, String>> articles) {
                // A repeated column id overwrites the earlier list. Since answers come back one
                // per column, rows fill in as each arrives.
                articlesByColumn.put(columnId, articles);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ArrayList<HashMap<String, String>> articles) {
                // Each failing column shows its own toast, while the other columns still load.
                ToastUtil.show(HomeActivity.this, "加载失败");
            }

            @Override
            public void onStart() {
            }
        });
    }
}
