package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.util.CacheHelper;
import com.galvovex.product.util.ToastUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One column's news list, from the news server. Arguments: "column" (Column).
 */
public class NewsColumnListFragment extends Fragment {

    private ListView listView;
    private Column column;
    /** Local store key, followed by the columnId, of the fileId that last topped the column. */
    private static final String LAST_POSITION_KEY = "lastPosition_";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        column = (Column) getArguments().getSerializable("column");
        listView = new ListView(getActivity());
        onLastPositionClick();
        return listView;
    }

    /**
     * Keeps the fileId of the row at the top of the list, where the user is leaving this column.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (listView.getCount() > 0) {
            HashMap<String, String> top = (HashMap<String, String>) listView.getItemAtPosition(listView.getFirstVisiblePosition());
            CacheHelper.getInstance(getActivity()).put(LAST_POSITION_KEY + column.getColumnId(), ArticleMapUtil.getString(top, "fileId"));
        }
    }

    /**
     * Reloads the column's articles; the list's last-position marker calls this.
     */
    public void onLastPositionClick() {
        loadArticles(column.getColumnId(), new ResultCallback<ArrayList<HashMap<String, String>>>() {
            @Override
            public void onSuccess(ArrayList<HashMap<String, String>> articles) {
                if (getActivity() == null) {
                    return;
                }
                NewsListAdapter adapter = new NewsListAdapter(getActivity(), articles, column.getColumnId(), column.getColumnName(),
                        0, column.getColumnId(), column.getColumnStyleIndex(), column, NewsColumnListFragment.this, null);
                // The marker goes on the row that topped this column's list when the user last left it.
                String lastFileId = CacheHelper.getInstance(getActivity()).getAsString(LAST_POSITION_KEY + column.getColumnId());
                if (!StringUtils.isBlank(lastFileId)) {
                    adapter.setHighlightedFileId(Integer.parseInt(lastFileId));
                }
                listView.setAdapter(adapter);
            }

            @Override
            public void onFail(ArrayList<HashMap<String, String>> articles) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), "加载失败");
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Asks the news server for a column's articles, one map per article.
     */
    public static void loadArticles(int columnId, final ResultCallback<ArrayList<HashMap<String, String>>> done) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("columnId", columnId);
        // Signed in, topic rows come back with this user's follow state.
        Account account = ReaderApplication.getInstance().getAccount();
        params.put("userId", account == null ? null : account.getData().getId());
        ApiService.getInstance().postRequest(ReaderApplication.getInstance().apiUrl + "/articles", params, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    String list = new JSONObject(((ResultBean) result).getData().toString()).getJSONArray("list").toString();
                    done.onSuccess(ArticleListParser.parse(list));
                } catch (Exception e) {
                    done.onFail(null);
                }
            }

            @Override
            public void onFail(Object msg) {
                done.onFail(null);
            }

            @Override
            public void onStart() {
            }
        });
    }
}
