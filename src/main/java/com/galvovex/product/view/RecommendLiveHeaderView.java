package com.galvovex.product.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;

import java.util.ArrayList;

/**
 * The live module's header: the columns in swipeable pages. showType 1 and 2 give pages of 1 and
 * 2 columns in a row, 3 pages of 2 rows of 3, 4 pages of 2 rows of 4; other values show nothing.
 * A page has one row only when all the columns fit in one. A tap on a tile opens its column.
 */
public class RecommendLiveHeaderView extends ViewPager {

    private double ratio;

    public RecommendLiveHeaderView(Context context, ArrayList<Column> columns, int showType) {
        super(context);
        final ArrayList<View> pages = new ArrayList<>();
        int perRow = showType >= 1 && showType <= 4 ? showType : 0;
        int rows = perRow > 2 && columns.size() > perRow ? 2 : 1;
        for (int first = 0; perRow > 0 && first < columns.size(); first += rows * perRow) {
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            for (int r = 0; r < rows; r++) {
                LinearLayout row = new LinearLayout(context);
                for (int c = 0; c < perRow; c++) {
                    int index = first + r * perRow + c;
                    View tile = index < columns.size() ? tile(context, columns.get(index), showType) : new View(context);
                    row.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            pages.add(page);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * One column: its image above its name; a tap opens the column's detail screen.
     */
    private static View tile(final Context context, final Column column, int showType) {
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setScaleType(showType <= 2 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        tile.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Glide.with(context).load(column.getColumnImage()).placeholder(R.drawable.default_image).into(image);
        TextView name = columnNameView(context);
        name.setText(column.getColumnName());
        tile.addView(name);
        tile.setOnClickListener(columnOpener(context, column));
        return tile;
    }

    /**
     * A tile's one-line column name in the list's title colour; column tiles elsewhere use it too.
     */
    public static TextView columnNameView(Context context) {
        TextView name = new TextView(context);
        name.setTextSize(13);
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextColor(context.getResources().getColor(ReaderApplication.getInstance().nightMode
                ? R.color.night_999999 : R.color.text_color_333));
        return name;
    }

    /**
     * Opens the column's own screen with the extras a subscribed column's header passes.
     */
    public static View.OnClickListener columnOpener(final Context context, final Column column) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubscribeColumnDetailActivity.class);
                intent.putExtra("columnId", column.getColumnId());
                intent.putExtra("column", column);
                context.startActivity(intent);
            }
        };
    }

    /**
     * Sets the height to the width divided by ratio.
     */
    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int height = (int) Math.round(MeasureSpec.getSize(widthMeasureSpec) / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
