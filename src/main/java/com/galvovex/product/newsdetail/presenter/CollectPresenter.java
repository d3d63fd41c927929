package com.galvovex.product.newsdetail.presenter;

import android.content.Context;

import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.newsdetail.view.CollectView;
import com.galvovex.product.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Checks and changes whether the user has collected an article, on the server given to each call.
 */
public class CollectPresenter {

    private CollectView view;

    /**
     * The column, the article and the three flags are the callers' context; the requests carry
     * what the server needs.
     */
    public CollectPresenter(Context context, int columnId, int fileId, boolean flag1, boolean flag2, boolean flag3) {
    }

    public void attachView(CollectView view) {
        this.view = view;
    }

    /** Asks whether the article is in the user's collection; answers with updateCollectState. */
    public void checkCollected(String server, String userId, int fileId, String siteId, String sourceId) {
        HashMap<String, Object> params = params(userId, fileId, siteId, sourceId);
        ApiService.getInstance().post(server + "/collect/check", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                try {
                    JsonElement collected = JsonParser.parseString(body).getAsJsonObject().get("collected");
                    if (view != null) {
                        view.updateCollectState(collected != null && collected.getAsBoolean());
                    }
                } catch (RuntimeException e) {
                    LogUtil.d("collect check not understood: " + body);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("collect check failed: " + msg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * collectFlag 0 collects the article, 1 removes it; onCollectStart, then onCollectResult with
     * the answer ("true") or the failure text.
     */
    public void collect(String server, String coverUrl, String userId, String siteId, String sourceId, int fileId, int collectFlag) {
        HashMap<String, Object> params = params(userId, fileId, siteId, sourceId);
        params.put("coverUrl", coverUrl);
        params.put("collectFlag", collectFlag);
        ApiService.getInstance().post(server + "/collect", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                if (view != null) {
                    view.onCollectResult(body.trim());
                }
            }

            @Override
            public void onFail(String msg) {
                if (view != null) {
                    view.onCollectResult(msg);
                }
            }

            @Override
            public void onStart() {
                if (view != null) {
                    view.onCollectStart();
                }
            }
        });
    }

    private static HashMap<String, Object> params(String userId, int fileId, String siteId, String sourceId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("fileId", fileId);
        params.put("siteId", siteId);
        params.put("sourceId", sourceId);
        return params;
    }
}
