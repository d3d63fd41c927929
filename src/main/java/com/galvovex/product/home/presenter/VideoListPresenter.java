package com.galvovex.product.home.presenter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.home.view.VideoListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a column's videos page by page from the news server. The cursor is the fileId of the
 * last row of a page; the next page holds the rows below it.
 */
public class VideoListPresenter {

    private final VideoListView view;
    private final Column column;
    private final ReaderApplication app;

    /** type is accepted for the callers' sake; the server pages every column the same way. */
    public VideoListPresenter(Context context, VideoListView view, Column column, int type, ReaderApplication app) {
        this.view = view;
        this.column = column;
        this.app = app;
    }

    /** Loads the first page and replaces the list with it. */
    public void refreshData() {
        load(0);
    }

    /** Loads the rows after the cursor lastFileId and appends them. */
    public void loadMoreData(int lastFileId) {
        load(lastFileId);
    }

    private void load(final int lastFileId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("columnId", column == null ? 0 : column.getColumnId());
        params.put("lastFileId", lastFileId);
        ApiService.getInstance().post(app.apiUrl + "/videoList", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                view.hideLoading();
                try {
                    JsonObject page = JsonParser.parseString(body).getAsJsonObject();
                    ArrayList<HashMap<String, String>> list = ArticleListParser.parse(page.get("list").toString());
                    boolean hasMore = page.get("hasMore").getAsBoolean();
                    // Read before the view sees the list: the view may drop rows from it.
                    int cursor = list.isEmpty() ? lastFileId : ArticleMapUtil.getInt(list.get(list.size() - 1), "fileId");
                    if (lastFileId == 0) {
                        view.showVideoList(list, null);
                    } else {
                        view.appendVideoList(list);
                    }
                    view.setCurrentPage(cursor);
                    view.setHasMore(hasMore);
                    view.onPagingStateChanged(lastFileId == 0, hasMore);
                } catch (Exception e) {
                    view.showError(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFail(String msg) {
                view.hideLoading();
                view.showNetError();
            }

            @Override
            public void onStart() {
                view.showLoading();
            }
        });
    }
}
