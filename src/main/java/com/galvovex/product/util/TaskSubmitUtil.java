package com.galvovex.product.util;

import android.content.Context;
import android.text.TextUtils;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.memberCenter.beans.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;

/**
 * Reports the signed-in user's tasks to the news server, which keeps the user's score.
 */
public class TaskSubmitUtil {

    public enum TaskType {
        BROWSE_NEWS_CONTENT, WENJUAN
    }

    /**
     * Submits task type for article or questionnaire id; nothing without a signed-in account.
     * A questionnaire the server accepted goes into the cached id list that the news list reads
     * under "wenjuan_siteID_<site>_userId_<user>".
     */
    public void submitTask(Context context, final TaskType type, final String id) {
        Account account = ReaderApplication.getInstance().getAccount();
        if (account == null || account.getData() == null || TextUtils.isEmpty(account.getData().getId())) {
            return;
        }
        final String userId = account.getData().getId();
        final Context appContext = context.getApplicationContext();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("siteId", ReaderApplication.siteId);
        params.put("type", type.name());
        params.put("id", id);
        ApiService.getInstance().post(ReaderApplication.getInstance().apiUrl + "/submitTask", params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String body) {
                try {
                    boolean done = JsonParser.parseString(body).getAsJsonObject().get("result").getAsBoolean();
                    LogUtil.d("task " + type + " " + id + ": " + done);
                    if (done && type == TaskType.WENJUAN) {
                        rememberWenjuan(appContext, userId, id);
                    }
                } catch (RuntimeException e) {
                    LogUtil.d("task answer not understood: " + body);
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("task " + type + " " + id + " failed: " + msg);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /** Adds id to the cached JSON array of questionnaire ids of this site and user. */
    private static void rememberWenjuan(Context context, String userId, String id) {
        CacheHelper cache = CacheHelper.getInstance(context);
        String key = "wenjuan_siteID_" + ReaderApplication.siteId + "_userId_" + userId;
        String cached = cache.getAsString(key);
        JsonArray ids = TextUtils.isEmpty(cached) ? new JsonArray() : JsonParser.parseString(cached).getAsJsonArray();
        if (!ids.contains(new JsonPrimitive(id))) {
            ids.add(id);
            cache.put(key, ids.toString());
        }
    }
}
