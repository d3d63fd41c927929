/*
 * Loads one questionnaire's score state for the current user. loadScore posts the questionnaire id
 * and a user id to the news server's wenjuanScore address. The answer, parsed into a
 * WenJuanScoreBean or null, goes to the view given at construction. Both the success and failure
 * paths end in a single onScoreLoaded call.
 */
package com.galvovex.product.newsdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.bean.WenJuanScoreBean;
import com.galvovex.product.newsdetail.view.WenJuanScoreView;
import com.galvovex.product.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Loads a questionnaire's status, reward and the signed-in user's score (user "0" when signed out).
 */
public class WenJuanScorePresenter {

    private final WenJuanScoreView view;

    public WenJuanScorePresenter(Context context, WenJuanScoreView view) {
        this.view = view;
    }

    /** Answers with view.onScoreLoaded: the score, or null for an unknown id or a failure. */
    public void loadScore(String id) {
        Account account = ReaderApplication.getInstance().getAccount();
        // The id falls back to "0" when there is no account, no data or an empty id, so every
        // request carries a userId.
        String userId = account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())
                ? account.getData().getId() : "0";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", userId);
        ApiService.getInstance().post(ReaderApplication.getInstance().apiUrl + "/wenjuanScore", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                WenJuanScoreBean bean = null;
                try {
                    JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                    // A body without a "status" key counts as an unknown questionnaire and gives
                    // null. For example, {"msg":"x"} gives null, while {"status":1,"rewardType":2}
                    // gives a bean.
                    if (o.has("status")) {
                        // Gson fills fields by their exact names, so the key must be "mScore".
                        // Missing keys leave ints at 0 and url null.
                        bean = new Gson().fromJson(o, WenJuanScoreBean.class);
                    }
                } catch (RuntimeException e) {
                    // A body that is not a JSON object lands here, and bean stays null.
                    LogUtil.d("questionnaire answer not understood: " + body);
                }
                view.onScoreLoaded(bean);
            }

            @Override
            public void onFail(String msg) {
                // A failed request is reported the same way as an unknown id.
                view.onScoreLoaded(null);
            }

            @Override
            public void onStart() {
            }
        });
    }
}
