package com.galvovex.product.newsdetail.view;

/**
 * A screen that collects articles: told when a collect request starts, the collected state of
 * the article, and the collect answer ("true" on success).
 */
public interface CollectView {

    void onCollectStart();

    void updateCollectState(boolean flag);

    void onCollectResult(String msg);
}
