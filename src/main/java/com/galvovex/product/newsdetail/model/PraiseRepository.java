package com.galvovex.product.newsdetail.model;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Sends praises to the news server.
 */
public class PraiseRepository {

    private static PraiseRepository instance;

    public static synchronized PraiseRepository getInstance() {
        if (instance == null) {
            instance = new PraiseRepository();
        }
        return instance;
    }

    /**
     * Praises article fileId for user uid; the callback gets the answer text, "true" on success.
     */
    public Call dealPraise(String uid, String fileId, int type, ResultCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", uid);
        params.put("fileId", fileId);
        params.put("type", type);
        return ApiService.getInstance().post(ReaderApplication.getInstance().apiUrl + "/praise", params, callback);
    }
}
