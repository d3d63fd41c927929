/*
 * Supplies banner rows by position through getCount and getView. Each getView call inflates a new
 * view from the layout resource given at construction, sets its title and attaches a click that
 * opens the news detail screen for that article.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gives the rolling text banner one title line per article; a tap opens the article.
 */
public class TextBannerAdapter {

    private final ArrayList<HashMap<String, String>> articles;
    private final Context context;
    private final int itemLayoutRes;

    /**
     * itemLayoutRes must contain a TextView with the id text_banner_title; without one,
     * findViewById returns null and getView throws.
     */
    public TextBannerAdapter(ArrayList<HashMap<String, String>> articles, Context context, int itemLayoutRes) {
        this.articles = articles;
        this.context = context;
        this.itemLayoutRes = itemLayoutRes;
    }

    public int getCount() {
        // A null list yields zero rows.
        return articles == null ? 0 : articles.size();
    }

    /**
     * Inflates itemLayoutRes for the article at position, its text_banner_title set to the title.
     */
    public View getView(int position, ViewGroup parent) {
        final HashMap<String, String> article = articles.get(position);
        // Views are never reused, one inflate per call. The parent is used only for layout
        // parameters; attachToRoot false leaves adding the view to the caller.
        View view = LayoutInflater.from(context).inflate(itemLayoutRes, parent, false);
        ((TextView) view.findViewById(R.id.text_banner_title)).setText(ArticleMapUtil.getString(article, "title"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article map is captured when the view is built, so each row opens its own
                // article, passing fileId as "theNewsID" and the title as "theTitle".
                Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
                intent.putExtra("theNewsID", ArticleMapUtil.getInt(article, "fileId"));
                intent.putExtra("theTitle", ArticleMapUtil.getString(article, "title"));
                context.startActivity(intent);
            }
        });
        return view;
    }
}
