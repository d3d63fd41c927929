/*
 * Builds a module's horizontal row of article cards entirely in code. onCreateViewHolder makes one
 * card: a 140 dp wide vertical layout with an 88 dp high picture above a title of at most two
 * lines. onBindViewHolder fills a card from one article map, using the first non-empty picture
 * among picSmall, picMiddle and picBig. It loads that picture with Glide over a placeholder and
 * points the tap at open. open is protected, so a subclass can change what a tap does; here it
 * starts the detail screen with the article's id and title.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.newsdetail.NewsDetailService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A module's horizontal list of articles: a card per article with its picture and title. A tap
 * opens the article; a null list shows no cards.
 */
public class RecommendArticlesAdapter extends RecyclerView.Adapter<RecommendArticlesAdapter.CardHolder> {

    protected final Context context;
    /**
     * The list passed in is stored as given. A null list counts as zero items.
     */
    private final ArrayList<HashMap<String, String>> articles;

    public RecommendArticlesAdapter(Context context, ArrayList<HashMap<String, String>> articles) {
        this.context = context;
        this.articles = articles;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;

        CardHolder(LinearLayout card, ImageView picture, TextView title) {
            super(card);
            this.picture = picture;
            this.title = title;
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts the dp sizes below into pixels. At density 3.0 the card is 420 px wide and the
        // picture 264 px high.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView.LayoutParams is used because the card is the item's root view.
        card.setLayoutParams(new RecyclerView.LayoutParams((int) (140 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (88 * density)));
        TextView title = new TextView(context);
        title.setTextSize(13);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, (int) (4 * density), 0, 0);
        // Night mode is read when the card is created, not when it is bound. A reused card keeps
        // the title colour it was given then.
        title.setTextColor(context.getResources().getColor(ReaderApplication.getInstance().nightMode
                ? R.color.night_999999 : R.color.text_color_333));
        card.addView(title);
        return new CardHolder(card, picture, title);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final HashMap<String, String> article = articles.get(position);
        // Takes the first non-empty URL: with picSmall "" and picMiddle "m.jpg", the card loads
        // "m.jpg".
        String url = ArticleMapUtil.getString(article, "picSmall");
        if (TextUtils.isEmpty(url)) {
            url = ArticleMapUtil.getString(article, "picMiddle");
        }
        if (TextUtils.isEmpty(url)) {
            url = ArticleMapUtil.getString(article, "picBig");
        }
        Glide.with(context).load(url).placeholder(R.drawable.default_image).centerCrop().into(holder.picture);
        holder.title.setText(ArticleMapUtil.getString(article, "title"));
        // The listener is set again on every bind, so a reused card opens the article it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(article);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means onBindViewHolder never reads from it.
        return articles == null ? 0 : articles.size();
    }

    /**
     * Opens the tapped article's detail screen.
     */
    protected void open(HashMap<String, String> article) {
        Intent intent = new Intent(context, NewsDetailService.NewsDetailActivity.class);
        // A missing or non-numeric fileId is sent as 0, through ArticleMapUtil.getInt.
        intent.putExtra("theNewsID", ArticleMapUtil.getInt(article, "fileId"));
        intent.putExtra("theTitle", ArticleMapUtil.getString(article, "title"));
        context.startActivity(intent);
    }
}
