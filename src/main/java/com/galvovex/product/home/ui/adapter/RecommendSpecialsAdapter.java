package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;

import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.home.ui.XHSpecialActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The same cards as {@link RecommendArticlesAdapter}, but a tap opens the item as a special.
 */
public class RecommendSpecialsAdapter extends RecommendArticlesAdapter {

    public RecommendSpecialsAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        super(context, articles);
    }

    /**
     * Opens the special whose node id is the item's linkID.
     */
    @Override
    protected void open(HashMap<String, String> article) {
        Intent intent = new Intent(context, XHSpecialActivity.class);
        intent.putExtra("specialnodeid", ArticleMapUtil.getString(article, "linkID"));
        intent.putExtra("title", ArticleMapUtil.getString(article, "title"));
        intent.putExtra("newsid", ArticleMapUtil.getInt(article, "fileId"));
        context.startActivity(intent);
    }
}
