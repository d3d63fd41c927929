/*
 * Builds each column tile in code, with no layout file. onCreateViewHolder stacks an image, a name
 * and a subscribed mark in a vertical tile of fixed width, and keeps the three views in a
 * TileHolder. onBindViewHolder then fills them from the Column at that position. The adapter keeps
 * the list it was given rather than a copy, so changes to that list appear after the RecyclerView
 * is notified.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.view.RecommendLiveHeaderView;

import java.util.ArrayList;

/**
 * The columns module's horizontal list: a tile per column with its image, its name and
 * "已订阅" when subscribed. A tap opens the column.
 */
public class RecommendColumnAdapter extends RecyclerView.Adapter<RecommendColumnAdapter.TileHolder> {

    private final Context context;
    private final ArrayList<Column> columns;

    public RecommendColumnAdapter(Context context, ArrayList<Column> columns) {
        this.context = context;
        this.columns = columns;
    }

    /**
     * Holding the child views here lets binding reach them without lookups; the tile itself
     * becomes the holder's itemView.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView mark;

        TileHolder(LinearLayout tile, ImageView image, TextView name, TextView mark) {
            super(tile);
            this.image = image;
            this.name = name;
            this.mark = mark;
        }
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are in dp and turned into pixels with the screen density. At density 2.0 the tile
        // is 160 px wide and the image 112 px square; at 1.5 they are 120 and 84 px, since the
        // cast drops any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        tile.setLayoutParams(new RecyclerView.LayoutParams((int) (80 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tile.addView(image, new LinearLayout.LayoutParams((int) (56 * density), (int) (56 * density)));
        // The name view comes from RecommendLiveHeaderView. Its MATCH_PARENT width spans the full
        // 80 dp tile.
        TextView name = RecommendLiveHeaderView.columnNameView(context);
        tile.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView mark = new TextView(context);
        mark.setTextSize(10);
        // The mark's text is set once here; binding only switches its visibility.
        mark.setText("已订阅");
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(context.getResources().getColor(R.color.text_color_999));
        tile.addView(mark);
        return new TileHolder(tile, image, name, mark);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        final Column column = columns.get(position);
        // The placeholder covers a reused tile until the new image arrives, so the previous
        // column's image is not left showing.
        Glide.with(context).load(column.getColumnImage()).placeholder(R.drawable.default_image).into(holder.image);
        holder.name.setText(column.getColumnName());
        // Only isSubscribe 1 shows the mark. Any other value, such as 0 or 2, hides it with GONE,
        // so the tile keeps no blank space for it.
        holder.mark.setVisibility(column.getIsSubscribe() == 1 ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, so a reused tile opens the column it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(RecommendLiveHeaderView.columnOpener(context, column));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero tiles instead of throwing.
        return columns == null ? 0 : columns.size();
    }
}
