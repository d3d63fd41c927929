package com.galvovex.product.newsdetail.view;

import com.galvovex.product.newsdetail.bean.WenJuanScoreBean;

/**
 * Receives a questionnaire's score answer; null when the server does not know it or fails.
 */
public interface WenJuanScoreView {

    void onScoreLoaded(WenJuanScoreBean scoreBean);
}
