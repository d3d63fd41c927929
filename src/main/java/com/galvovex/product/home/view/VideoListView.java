/*
 * Declares what a paged video screen is told: loading and error states, its column, a first page
 * with separate top rows, further pages to append, and the paging state. Each implementation
 * decides how these are shown.
 */
package com.galvovex.product.home.view;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InsertModuleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paged video list. setCurrentPage receives the paging cursor: the fileId of the last row.
 */
public interface VideoListView {

    void showLoading();

    void hideLoading();

    void showNetError();

    void showError(String error);

    void showException(String error);

    void setColumn(Column column);

    void showVideoList(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> topData);

    /**
     * The same first-page call as showVideoList, carrying the inserted modules as well.
     */
    void showVideoListWithModules(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> topData,
                                  List<InsertModuleBean> modules);

    void appendVideoList(ArrayList<HashMap<String, String>> data);

    void onPagingStateChanged(boolean isRefresh, boolean hasMore);

    void setCurrentPage(int currentPage);

    void setHasMore(boolean hasMore);
}
