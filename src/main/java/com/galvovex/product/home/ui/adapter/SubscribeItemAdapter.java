/*
 * Builds the rows of the home subscription list. Each entry of columns becomes either an ordinary
 * subscribed-column row or an inserted recommendation module. A column whose name starts with
 * "module" carries InsertModuleBean JSON after its first seven characters; getItemViewType parses
 * it to choose a view type, and getView parses it again and passes it to buildModuleView. Ordinary
 * rows are recycled through ItemViewHolder tags and embed a NewsListAdapter whose articles come
 * from articlesByColumn, keyed by column id. Module views are built once per position into
 * viewCache and reused until notifyDataSetChanged clears that cache.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.GlobalArticlesRecommendActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;
import com.galvovex.product.subscribe.ui.AddSubColumnActivity2;
import com.galvovex.product.util.ColumnCallback;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.NightModeUtils;
import com.galvovex.product.util.ReadRecordManager;
import com.galvovex.product.util.DrawableUtil;
import com.galvovex.product.view.RecommendLiveHeaderView;
import com.galvovex.product.widget.MyListView;
import com.galvovex.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 首页订阅内容
 */

public class SubscribeItemAdapter extends BaseAdapter {

    private String logTag = "MyScribeItemAdapter";
    /**
     * Articles for ordinary rows, keyed by Column.getColumnId(). getView looks up each row's list
     * here. A column id missing from the map yields null, which is passed straight to the nested
     * NewsListAdapter.
     */
    HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn = new HashMap();
    private HashMap<String, String> params = new HashMap<>();
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * Holds one entry per list row; getCount returns its size. Module rows are mixed in as Column
     * objects whose name holds the module JSON instead of a display name.
     */
    private ArrayList<Column> columns = new ArrayList<>();
    private int sourceId;
    /**
     * Passed to GlobalArticlesRecommendActivity as CurrentColumn when the more link of a
     * special-list module is tapped.
     */
    private Column currentColumn;
    private LayoutInflater inflater = null;
    /**
     * Read only while a live-header module view is first built. A later change reaches an already
     * cached view only after notifyDataSetChanged empties viewCache.
     */
    private boolean showLive;
    // 当前视图类型
    public int viewType;
    private ArrayList<InsertModuleBean> modules = new ArrayList<>();
    /**
     * Holds built module views keyed by adapter position; buildModuleView fills it and
     * notifyDataSetChanged empties it. A position keeps its cached view even if a different module
     * moves into that position, until the cache is cleared.
     */
    private HashMap<Integer, View> viewCache;
    private ColumnCallback callback;

    final int VIEW_TYPE_0 = 0;
    final int VIEW_TYPE_1 = 1;
    final int VIEW_TYPE_2 = 2;
    final int VIEW_TYPE_3 = 3;
    final int VIEW_TYPE_4 = 4;
    final int VIEW_TYPE_5 = 5;
    final int VIEW_TYPE_6 = 6;
    final int VIEW_TYPE_7 = 7;
    final int VIEW_TYPE_8 = 8;
    final int VIEW_TYPE_9 = 9;
    final int VIEW_TYPE_10 = 10;
    final int VIEW_TYPE_11 = 11;
    final int VIEW_TYPE_12 = 12;
    final int VIEW_TYPE_13 = 13;

    /**
     * The values 14 to 17, 23 and 24 are the six module view types accepted by isModuleViewType.
     * The value 21 marks an ordinary subscription row and is the default result of
     * getItemViewType.
     */
    final int VIEW_TYPE_COLUMN_LIST = 14;//模块型推荐栏目信息
    final int VIEW_TYPE_SUBSCRIBE_LIST = 15;//模块型推荐订阅信息
    final int VIEW_TYPE_ARTICLE_LIST = 16;//模块型推荐文章信息
    final int VIEW_TYPE_SPECIAL_LIST = 17;//模块型推荐专题信息
    final int VIEW_TYPE_LIVE_HEADER = 23;//直播头条
    final int VIEW_TYPE_HARD_NEWS_BANNER = 24;//硬新闻头条
    private final int VIEW_TYPE_SUBSCRIBE_ITEM = 21;

    private ReaderApplication app;
    /**
     * Set once in the constructor when appConfig.getTurnGray() returns 1. When true, Glide loads
     * add a GrayscaleTransformation and the rolling icon of the hard-news banner gets a gray color
     * filter.
     */
    private boolean grayMode = false;

    public void setShowLive(boolean showLive) {
        this.showLive = showLive;
    }

    /**
     * Stores the map reference as given. Ordinary rows read it on their next getView, so the list
     * needs a notifyDataSetChanged to show new articles.
     */
    public void setArticlesByColumn(HashMap<Integer, ArrayList<HashMap<String, String>>> articlesByColumn) {
        this.articlesByColumn = articlesByColumn;
    }

    /**
     * Sets only showLive. context, app, inflater and viewCache stay null, and getView and
     * notifyDataSetChanged use them.
     */
    public SubscribeItemAdapter() {
        this.showLive = true;
    }

    /**
     * context must be an Activity, because it is cast here and kept as activity for starting
     * screens and for the isDestroyed checks before Glide loads. app must be non-null, since its
     * appConfig is read at the end of the constructor.
     */
    public SubscribeItemAdapter(Context context, ReaderApplication app, int sourceId, Column currentColumn,
                                ColumnCallback callback) {
        this.showLive = true;
        this.context = context;
        this.activity = (Activity) context;
        this.app = app;
        this.sourceId = sourceId;
        this.currentColumn = currentColumn;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);
        viewCache = new HashMap<Integer, View>();
        this.grayMode = app.appConfig.getTurnGray() == 1 ? true : false;
    }

    /**
     * Stores the list by reference. getCount, getItemViewType and getView all index into it, so
     * changes made afterwards show only after notifyDataSetChanged.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;

    }

    @Override
    public int getCount() {
        // A null column list counts as an empty list, so no row is requested.
        if (columns != null)
            return columns.size();
        else
            return 0;

    }

    /**
     * Returns VIEW_TYPE_SUBSCRIBE_ITEM unless the column name starts with "module" and the rest
     * parses to a module of type 0 to 4. For example, type 3 with style 1 gives
     * VIEW_TYPE_HARD_NEWS_BANNER (24), type 3 with any other style gives 17, and type 5 stays 21.
     * Each call also writes the public viewType field. When the list is empty or the position is
     * out of range, the field's previous value is returned unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        if (columns != null && columns.size() > 0 && position < columns.size()) {
            viewType = VIEW_TYPE_SUBSCRIBE_ITEM;
            //模块识别字段
            Column column = columns.get(position);
            if (column != null) {
                String moduleText = column.getColumnName();
                if (!StringUtils.isBlank(moduleText) && moduleText.startsWith("module")) {
                    //获取JSON
                    moduleText = moduleText.substring(7);
                    if (!StringUtils.isBlank(moduleText)) {
                        //解析JSON
                        InsertModuleBean module = JsonUtils.fromJson(moduleText, InsertModuleBean.class);
                        //0推荐栏目，1推荐订阅，2推荐文章，3全局推荐专题，4要闻直播
                        if (module.type == 0) {
                            viewType = VIEW_TYPE_COLUMN_LIST;
                        } else if (module.type == 1) {
                            viewType = VIEW_TYPE_SUBSCRIBE_LIST;
                        } else if (module.type == 2) {
                            viewType = VIEW_TYPE_ARTICLE_LIST;
                        } else if (module.type == 3) {
                            viewType = VIEW_TYPE_SPECIAL_LIST;
                            if (module.style == 1) {
                                viewType = VIEW_TYPE_HARD_NEWS_BANNER;
                            }
                        } else if (module.type == 4) {
                            viewType = VIEW_TYPE_LIVE_HEADER;
                        }
                    }
                }
            }

        }
        return viewType;
    }


    /**
     * Returns the raw Column, module rows included, so a caller cannot tell the two kinds apart
     * from the type of the item.
     */
    @Override
    public Object getItem(int position) {
        return columns.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not stay with their data when columns
        // change.
        return position;
    }

    /**
     * Module rows ignore convertView and take their view from buildModuleView. An ordinary row
     * reuses a recycled view only when that view carries an ItemViewHolder tag; otherwise it
     * inflates subscribelist_item and binds the column image, title and nested article list.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //推荐模块视图
        viewType = getItemViewType(position);
        if (isModuleViewType(viewType)) {
            InsertModuleBean module = null;
            // Parses the module JSON a second time, in the same way as getItemViewType. If the
            // text after the prefix is blank, module stays null and buildModuleView returns null.
            Column column = columns.get(position);
            if (column != null) {
                String moduleText = column.getColumnName();
                if (!StringUtils.isBlank(moduleText) && moduleText.startsWith("module")) {
                    //获取JSON
                    moduleText = moduleText.substring(7);
                    if (!StringUtils.isBlank(moduleText)) {
                        //解析JSON
                        module = JsonUtils.fromJson(moduleText, InsertModuleBean.class);
                    }
                }

            }

            return buildModuleView(position, module, viewType);

        }
        //普通订阅视图
        ItemViewHolder viewHolder = null;
        // Module views never get a tag. A recycled module view therefore fails this check, and a
        // fresh subscribelist_item is inflated instead of reusing it.
        if (null == convertView || convertView.getTag() == null) {
            if (viewType == VIEW_TYPE_SUBSCRIBE_ITEM) {
                convertView = inflater.inflate(R.layout.subscribelist_item, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.columnLayout = (RelativeLayout) convertView
                        .findViewById(R.id.subscribelist_item_column);

                viewHolder.image = (ImageView) convertView
                        .findViewById(R.id.subscribelist_item_image);
                viewHolder.text = (TextView) convertView
                        .findViewById(R.id.subscribelist_item_text);
                viewHolder.moreView = convertView
                        .findViewById(R.id.subscribelist_item_more);
                viewHolder.listView = (MyListView) convertView.findViewById(R.id.subscribelist_item_LV);
                viewHolder.divider = convertView.findViewById(R.id.view_sublist_divider);
                convertView.setTag(viewHolder);
            }

        } else {
            if(viewType == VIEW_TYPE_SUBSCRIBE_ITEM)
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // 绑定数据
        if (viewType == VIEW_TYPE_SUBSCRIBE_ITEM) {
            final Column column = columns.get(position);

            if (column != null && viewHolder != null) {

                int columnId = column.getColumnId();
                String columnName = column.getColumnName();
                viewHolder.text.setText(columnName);
                String imgurl = column.getColumnImage();
                // Both branches set the title and divider colors. A recycled row may still carry
                // the colors of the other mode, so each branch must overwrite them.
                if (app !=null && app.nightMode) {
                    // 设置夜间模式下颜色
                    viewHolder.text.setTextColor(context.getResources().getColor(R.color.night_999999));
                    viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.night_404040));
                } else {
                    viewHolder.text.setTextColor(context.getResources().getColor(R.color.text_color_333));
                    viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.background_list));
                }
                // When isSetOpen is true, the image is fetched only if isConnWIFI is also true;
                // otherwise the default image is set with no network load. When isSetOpen is
                // false, the image is always fetched. Each Glide call is skipped if the Activity
                // is already destroyed, so a recycled row then keeps its previous image.
                if (app.newsListConfig.isSetOpen == true) {
                    if(app.newsListConfig.isConnWIFI == true){
                        if(grayMode){
                            if(!(((Activity)context).isDestroyed())) {
                                Glide.with(context).load(imgurl).centerCrop()
                                        .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.default_image)
                                        .into(viewHolder.image);
                            }
                        }else {
                            if(!(((Activity)context).isDestroyed())) {
                                // Only this path calls asBitmap before centerCrop. The gray paths
                                // apply GrayscaleTransformation through bitmapTransform instead.
                                Glide.with(context).load(imgurl)
                                        .asBitmap().centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.default_image)
                                        .into(viewHolder.image);
                            }
                        }
                    }else {
                        viewHolder.image.setImageResource(R.drawable.default_image);
                    }
                } else {
                    if(grayMode){
                        if(!(((Activity)context).isDestroyed())) {
                            Glide.with(context).load(imgurl).centerCrop()
                                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.default_image)
                                    .into(viewHolder.image);
                        }
                    }else {
                        if(!(((Activity)context).isDestroyed())) {
                            Glide.with(context).load(imgurl).centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.default_image)
                                    .into(viewHolder.image);
                        }
                    }

                }

                // Looks up the articles for this column id. A missing entry gives null rather than
                // an empty list.
                ArrayList<HashMap<String, String>> articleList = articlesByColumn.get(columnId);

                // Builds a new nested adapter on every bind, so a recycled row never keeps the
                // articles of the column it showed before. It receives the constructor's sourceId
                // and the row's column id and style index.
                NewsListAdapter mAdapter = new NewsListAdapter(activity,
                        articleList, sourceId, "", 0, column.getColumnId(), column.getColumnStyleIndex(), column, callback);
                mAdapter.setScribeArticle(true);
                viewHolder.listView.setAdapter(mAdapter);
                // The header area and the more view both open the same column detail screen. The
                // listeners are set again on each bind, so a recycled row captures its current
                // column rather than the old one.
                viewHolder.columnLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openSubscribeColumn(column);
                    }
                });
                viewHolder.moreView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openSubscribeColumn(column);
                    }
                });

                return convertView;
            }
        }
        return convertView;
    }

    /**
     * Clears viewCache after the base notification. Each module position is then rebuilt from the
     * current columns on its next getView. Without this, a position would keep showing the module
     * that held it before.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        viewCache.clear();
    }

    /**
     * Returns null for a null module. Otherwise it returns the cached view for this position, or
     * inflates one and configures it once: the body for the viewType, then the title, mark, more
     * link and dividers. It works from the viewType parameter throughout, because
     * getItemViewType(position - 1) below overwrites the viewType field.
     */
    private View buildModuleView(int position, InsertModuleBean module, final int viewType) {
        if (module != null) {
            ImageView rolling_img_click = null;
            TextBanner recommend_textbanner = null;
            LinearLayout recommend_rolling_layout = null;

            // Takes the view from this adapter's own cache. The convertView that ListView offered
            // to getView is not used for module rows.
            View convertView = viewCache.get(position);
            boolean showTopShadowView = false;
            // Checks the row above. If it is also a module, showTopShadowView becomes true and the
            // top divider is hidden further down, so two stacked modules show no divider between
            // them.
            if (position > 0) {
                int previousViewType = getItemViewType(position - 1);
                if (isModuleViewType(previousViewType)) {
                    showTopShadowView = true;
                }
            }

            RecyclerView recyclerView = null;
            ListView moduleListView = null;
            LinearLayout recommend_title_layout = null;
            LinearLayout recommend_live_layout = null;

            // 视图只在首次创建时初始化，之后直接复用缓存
            if (convertView == null) {
                // Only a newly inflated view runs the setup below. A cached view is returned as it
                // is, so later changes to module data, night mode, theme or showLive do not reach
                // it until viewCache is cleared.
                View view = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);

                recommend_title_layout = (LinearLayout) view.findViewById(R.id.recommend_title_view);
                recyclerView = (RecyclerView) view.findViewById(R.id.recommend_recycler_view);
                moduleListView = (ListView) view.findViewById(R.id.recommend_list_view);
                recommend_live_layout = (LinearLayout) view.findViewById(R.id.recommend_livecolumn_layout);
                recommend_textbanner = (TextBanner) view.findViewById(R.id.textBanner_recommend_rolling);
                recommend_rolling_layout = (LinearLayout) view.findViewById(R.id.layout_recommend_rolling);
                rolling_img_click = (ImageView) view.findViewById(R.id.img_recommend_rolling);

                // Column, article and special lists share a horizontal RecyclerView spaced by
                // newsListConfig.itemSpacing. The subscribe list falls through to the final branch
                // and uses the vertical ListView with zero divider height.
                if (viewType == VIEW_TYPE_COLUMN_LIST
                        || viewType == VIEW_TYPE_ARTICLE_LIST
                        || viewType == VIEW_TYPE_SPECIAL_LIST) {
                    //显示共用列表
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    //设置RecyclerView 布局
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    //设置DIvider
                    recyclerView.addItemDecoration(new SpaceItemDecoration(app.newsListConfig.itemSpacing));
                    //配置完成
                    recyclerView.setVisibility(View.VISIBLE);

                    moduleListView.setVisibility(View.GONE);
                } else if (viewType == VIEW_TYPE_HARD_NEWS_BANNER){
                    moduleListView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    recommend_live_layout.setVisibility(View.GONE);
                    recommend_rolling_layout.setVisibility(View.VISIBLE);
                    if(module !=null &&!StringUtils.isBlank(module.icon)){
                        if (rolling_img_click != null) {
                            Glide.with(context).load(module.icon).fitCenter().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_news_recomend_rolling).into(rolling_img_click);
                        }
                    }else {
                        if (rolling_img_click != null) {
                            rolling_img_click.setImageResource(R.drawable.icon_news_recomend_rolling);
                        }
                    }

                    if (grayMode && rolling_img_click != null) {
                        rolling_img_click.setColorFilter(DrawableUtil.grayColorFilter());
                    }
                } else if  (viewType == VIEW_TYPE_LIVE_HEADER){
                    moduleListView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    recommend_live_layout.setVisibility(View.VISIBLE);
                }else{
                    moduleListView.setDividerHeight(0);
                    moduleListView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }
                switch (viewType){
                    case VIEW_TYPE_COLUMN_LIST:
                        // Turns each non-blank entry of module.columns into a Column through
                        // objectFromData and skips null results. One catch wraps the whole loop,
                        // so an exception keeps only the columns parsed before it.
                        ArrayList<Column> columnsList = new ArrayList<>();
                        try {
                            if (!(module.columns == null)) {
                                // module.columns is converted with toString and read back as a
                                // JSONArray. Its string form must therefore be JSON array text, or
                                // the catch below leaves the list empty.
                                JSONArray arrayColumn = new JSONArray(module.columns.toString());
                                for (int j = 0, len1 = arrayColumn.length(); j < len1; j++) {
                                    String content = arrayColumn.getString(j);
                                    if (!StringUtils.isBlank(content)) {
                                        Column model = Column.objectFromData(content);
                                        if (model != null)
                                            columnsList.add(model);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Marks each recommended column as subscribed if its id matches any entry
                        // of app.subscribedColumns. A match sets 1 and breaks; each earlier
                        // mismatch sets 0, so the final value is 1 on a match and 0 otherwise. For
                        // example, ids [5, 9] checked against subscribed [9] give 0 and 1. With a
                        // null or empty subscribed list, the parsed value is left unchanged.
                        final List<Column> subscribedColumns = app.subscribedColumns;
                        if (columnsList.size() > 0) {
                            for (int i = 0; i < columnsList.size(); i++) {
                                if (subscribedColumns != null && subscribedColumns.size() > 0) {
                                    for (int j = 0; j < subscribedColumns.size(); j++) {
                                        if (columnsList.get(i).getColumnId() == subscribedColumns.get(j).getColumnId()) {
                                            columnsList.get(i).setIsSubscribe(1);
                                            break;
                                        } else
                                            columnsList.get(i).setIsSubscribe(0);
                                    }
                                }
                            }
                        }
                        recyclerView.setAdapter(new RecommendColumnAdapter(context, columnsList));
                        break;
                    case VIEW_TYPE_SUBSCRIBE_LIST:
                        // Falls back to an empty Column when the module lists no columns. Only the
                        // first listed column is used. moduleArticles stays null if the module has
                        // no articles.
                        Column selColumn = new Column();
                        ArrayList<HashMap<String, String>> moduleArticles = null;
                        try {
                            if (!(module.articles == null)) {
                                // Articles are parsed before columns. The outer catch guards the
                                // article parse and the inner one guards the column parse, so a
                                // failure in the columns keeps the parsed articles.
                                moduleArticles = ArticleListParser.parse(module.articles.toString());
                            }
                            ArrayList<Column> listedColumns = new ArrayList<>();
                            try {
                                if (!(module.columns == null)) {
                                    JSONArray arrayColumn = new JSONArray(module.columns.toString());
                                    for (int j = 0, len1 = arrayColumn.length(); j < len1; j++) {
                                        String content = arrayColumn.getString(j);
                                        if (!StringUtils.isBlank(content)) {
                                            Column model = Column.objectFromData(content);
                                            if (model != null)
                                                listedColumns.add(model);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (listedColumns.size() > 0) {
                                selColumn = listedColumns.get(0);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The first listed column supplies the source id and the column id, along
                        // with its name and style index. Without columns these values come from an
                        // empty Column, and moduleArticles may be null.
                        NewsListAdapter mNewsListAdapter = new NewsListAdapter(activity, moduleArticles, selColumn.getColumnId(), selColumn.getColumnName(), 0, selColumn.getColumnId(), selColumn.getColumnStyleIndex(), selColumn, callback);
                        moduleListView.setAdapter(mNewsListAdapter);
                        break;
                    case VIEW_TYPE_ARTICLE_LIST:
                        //全局稿件推荐
                        ArrayList<HashMap<String, String>> recommendedArticles = null;
                        try {
                            if (!(module.articles == null)) {
                                recommendedArticles = ArticleListParser.parse(module.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // recommendedArticles stays null when the module has no articles or
                        // parsing throws. It is passed to RecommendArticlesAdapter as it is.
                        recyclerView.setAdapter(new RecommendArticlesAdapter(context, recommendedArticles));
                        break;
                    case VIEW_TYPE_SPECIAL_LIST:
                        //全局专题推荐
                        ArrayList<HashMap<String, String>> specialArticles = null;
                        try {
                            if (!(module.articles == null)) {
                                specialArticles = ArticleListParser.parse(module.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.setAdapter(new RecommendSpecialsAdapter(context, specialArticles));
                        break;
                    case VIEW_TYPE_LIVE_HEADER:
                        //要闻直播
                        if(showLive) {
                            ArrayList<Column> liveColumns = new ArrayList<>();
                            try {
                                if (!(module.columns == null)) {
                                    JSONArray arrayColumn = new JSONArray(module.columns.toString());
                                    for (int j = 0, len1 = arrayColumn.length(); j < len1; j++) {
                                        String content = arrayColumn.getString(j);
                                        if (!StringUtils.isBlank(content)) {
                                            Column model = Column.objectFromData(content);
                                            if (model != null)
                                                liveColumns.add(model);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Works out lines for the live header. showType 1 and 2 divide the
                            // column count by the showType itself, 3 divides by six and 4 by
                            // eight, and a remainder adds one. For example, 8 columns with
                            // showType 3 give 8 / 6 = 1 with remainder 2, so lines is 2; 5 columns
                            // with showType 2 give 2 with remainder 1, so lines is 3. With no
                            // columns, or with showType not between 1 and 4, lines stays 1.
                            int columnCount = 0;
                            int lines = 1;
                            // 按 showType 计算行数
                            if (liveColumns.size() > 0 && module.showType > 0) {
                                columnCount = liveColumns.size();
                                int surplus = 0;
                                if (module.showType == 1 || module.showType == 2) {
                                    surplus = columnCount % module.showType;
                                    lines = columnCount / module.showType;
                                } else if (module.showType == 3) {
                                    surplus = columnCount % 6;
                                    lines = columnCount / 6;
                                } else if (module.showType == 4) {
                                    surplus = columnCount % 8;
                                    lines = columnCount / 8;
                                }

                                if (surplus != 0) {
                                    lines += 1;
                                }
                            }

                            RecommendLiveHeaderView live_header = new RecommendLiveHeaderView(context, liveColumns, module.showType);
//                            MUST 高度需要赋值
                            if(module.markType ==2) {
                                if(lines>1) {
                                    if (module.showType == 1) {
                                        live_header.setRatio(2.467);
                                    } else if (module.showType == 2) {
                                        live_header.setRatio(2.778);
                                    } else if (module.showType == 3) {
                                        live_header.setRatio(1.804);
                                    } else if (module.showType == 4) {
                                        live_header.setRatio(1.804);
                                    }
                                }else {
                                    if (module.showType == 1) {
                                        live_header.setRatio(2.640);
                                    } else if (module.showType == 2) {
                                        live_header.setRatio(3.000);
                                    } else if (module.showType == 3) {
                                        if(columnCount>3){
                                            live_header.setRatio(1.975);
                                        }else {
                                            live_header.setRatio(3.676);
                                        }
                                    } else if (module.showType == 4) {
                                        if(columnCount>4){
                                            live_header.setRatio(1.975);
                                        }else {
                                            live_header.setRatio(3.676);
                                        }
                                    }
                                }
                            }else {
                                if(lines>1) {
                                    if (module.showType == 1) {
                                        live_header.setRatio(2.038);
                                    } else if (module.showType == 2) {
                                        live_header.setRatio(2.245);
                                    } else if (module.showType == 3) {
                                        live_header.setRatio(1.704);
                                    } else if (module.showType == 4) {
                                        live_header.setRatio(1.704);
                                    }
                                }else {
                                    if (module.showType == 1) {
                                        live_header.setRatio(2.155);
                                    } else if (module.showType == 2) {
                                        live_header.setRatio(2.388);
                                    } else if (module.showType == 3) {
                                        if(columnCount>3){
                                            live_header.setRatio(1.785);
                                        }else {
                                            live_header.setRatio(3.099);
                                        }
                                    } else if (module.showType == 4) {
                                        if(columnCount>4){
                                            live_header.setRatio(1.785);
                                        }else {
                                            live_header.setRatio(3.099);
                                        }
                                    }
                                }
                            }
                            // Adds the header only during the first build of this view. A cached
                            // view is never built again, so it never gets a second header.
                            recommend_live_layout.addView(live_header);
                        }
                        break;
                    case VIEW_TYPE_HARD_NEWS_BANNER:
                        // Starts as an empty list rather than null. The banner adapter therefore
                        // gets an empty list when the module has no articles or when parsing
                        // throws.
                        ArrayList<HashMap<String, String>> articleListBanner = new ArrayList<>();
                        try {
                            if (!(module.articles == null)) {
                                articleListBanner = ArticleListParser.parse(module.articles.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TextBannerAdapter bannerAdapter = new TextBannerAdapter(articleListBanner, context, R.layout.item_text_banner_hardnews);
                        if (recommend_textbanner != null) {
                            recommend_textbanner.setOnlist(true);//文字轮播匹配列表布局
                            recommend_textbanner.setAdapter(bannerAdapter);
                        }
                        break;
                }
                // 缓存View
                viewCache.put(position, view);
                convertView = view;

                // module.moduleName becomes the visible title. In night mode its color is changed
                // through NightModeUtils; in day mode the layout color stays, because the view is
                // newly inflated.
                TextView headerView = (TextView) convertView.findViewById(R.id.news_item_title);
                if (headerView != null) {
                    headerView.setText(module.moduleName);
                    if (app !=null && app.nightMode) {
                        //设置夜间模式下颜色
                        NightModeUtils.setNightTextColor(context, headerView);
                    }
                }

                View moduleRightLayout = convertView.findViewById(R.id.show_more);
                TextView moduleRightText = (TextView)convertView.findViewById(R.id.modult_right_text);
                if (app !=null && app.nightMode) {
                    //设置夜间模式下颜色
                    NightModeUtils.setNightTextColor(context, moduleRightText);
                }
                ImageView moduleRightImage = (ImageView)convertView.findViewById(R.id.module_right_icon);
                ImageView markImage = (ImageView) convertView.findViewById(R.id.news_item_image);
                View markDefaultView =  convertView.findViewById(R.id.news_item_image_default);
                TextView moduleMark = (TextView) convertView.findViewById(R.id.news_item_mark);

                // All three mark widgets start hidden. Then markColor, the view type and markType
                // decide which one shows, and the blocks for the banner, live header and subscribe
                // list override the earlier choice. The theme color is applied only when themeBean
                // has a non-blank color; without one, the text mark also gets no markTag text.
                markImage.setVisibility(View.GONE);
                moduleMark.setVisibility(View.GONE);
                markDefaultView.setVisibility(View.GONE);
                if(module.markColor){
                    markImage.setVisibility(View.GONE);
                    moduleMark.setVisibility(View.GONE);
                    markDefaultView.setVisibility(View.VISIBLE);
                    //设置AppTheme颜色
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        markDefaultView.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                    }
                }else {
                    //显示markTag Icon
                    markImage.setVisibility(View.GONE);
                    markDefaultView.setVisibility(View.GONE);
                    if(viewType == VIEW_TYPE_COLUMN_LIST
                            || viewType == VIEW_TYPE_ARTICLE_LIST
                            || viewType == VIEW_TYPE_SPECIAL_LIST){
                        moduleMark.setVisibility(View.VISIBLE);
                        //设置AppTheme颜色
                        if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                            moduleMark.setBackgroundDrawable(DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()), Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4));
                            moduleMark.setText(module.markTag);
                        }

                    }
                }
                // For the banner, markType 0 shows the text mark, 1 shows the theme-colored block,
                // and 2 hides the whole title row. Any other value leaves the choice made by the
                // markColor block.
                if(viewType == VIEW_TYPE_HARD_NEWS_BANNER){
                    if(module.markType == 0) {
                        moduleMark.setVisibility(View.VISIBLE);
                        recommend_title_layout.setVisibility(View.VISIBLE);
                        if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                            moduleMark.setBackgroundDrawable(DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()), Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4));
                            moduleMark.setText(module.markTag);
                        }
                    }else if (module.markType == 1) {
                        markImage.setVisibility(View.GONE);
                        moduleMark.setVisibility(View.GONE);
                        markDefaultView.setVisibility(View.VISIBLE);
                        recommend_title_layout.setVisibility(View.VISIBLE);
                        //设置AppTheme颜色
                        if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                            markDefaultView.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                        }
                    }else if(module.markType == 2){
                        recommend_title_layout.setVisibility(View.GONE);
                    }
                }
                // The live header follows the same markType rules, but only when showLive is true.
                // With markType 2 it also hides the title text and the more link.
                if (viewType == VIEW_TYPE_LIVE_HEADER && showLive) {
                    if(module.markType == 0) {
                        markImage.setVisibility(View.GONE);
                        markDefaultView.setVisibility(View.GONE);
                        moduleMark.setVisibility(View.VISIBLE);
                        recommend_title_layout.setVisibility(View.VISIBLE);
                        //设置AppTheme颜色
                        if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                            moduleMark.setBackgroundDrawable(DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()), Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4));
                            moduleMark.setText(module.markTag);
                        }
                    }else if (module.markType == 1) {
                        markImage.setVisibility(View.GONE);
                        moduleMark.setVisibility(View.GONE);
                        markDefaultView.setVisibility(View.VISIBLE);
                        recommend_title_layout.setVisibility(View.VISIBLE);
                        //设置AppTheme颜色
                        if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                            markDefaultView.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                        }
                    }else if(module.markType == 2){
                        recommend_title_layout.setVisibility(View.GONE);
                        markImage.setVisibility(View.GONE);
                        moduleMark.setVisibility(View.GONE);
                        markDefaultView.setVisibility(View.GONE);
                        headerView.setVisibility(View.GONE);
                        moduleRightLayout.setVisibility(View.GONE);
                    }
                }
                // The subscribe list always shows markImage, loaded with the first listed column's
                // pad icon. It parses module.columns again in the same way as above. Without
                // columns, the empty Column's icon is requested, with the nflogo placeholder shown
                // while it loads.
                if(viewType == VIEW_TYPE_SUBSCRIBE_LIST){
                    Column selColumn = new Column();
                    ArrayList<Column> listedColumns = new ArrayList<>();
                    try {
                        if (!(module.columns == null)) {
                            JSONArray arrayColumn = new JSONArray(module.columns.toString());
                            for (int j = 0, len1 = arrayColumn.length(); j < len1; j++) {
                                String content = arrayColumn.getString(j);
                                if (!StringUtils.isBlank(content)) {
                                    Column model = Column.objectFromData(content);
                                    if (model != null)
                                        listedColumns.add(model);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (listedColumns.size() > 0) {
                        selColumn = listedColumns.get(0);
                    }

                    markImage.setVisibility(View.VISIBLE);
                    moduleMark.setVisibility(View.GONE);
                    markDefaultView.setVisibility(View.GONE);
                    if (selColumn != null) {
                        if(grayMode){
                            Glide.with(context).load(selColumn.getPadIcon())
                                    .centerCrop()
                                    .crossFade()
                                    .bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(context)})
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(markImage);
                        }else {
                            Glide.with(context).load(selColumn.getPadIcon())
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(markImage);
                        }

                    }
                }
                //要闻直播/自定义循环栏目
                if (viewType == VIEW_TYPE_LIVE_HEADER) {
                    if(moduleRightLayout !=null)
                        moduleRightLayout.setVisibility(View.GONE);
                }else if (moduleRightLayout != null) {
                    if(viewType == VIEW_TYPE_COLUMN_LIST
                            ||viewType == VIEW_TYPE_ARTICLE_LIST){
                        moduleRightText.setVisibility(View.VISIBLE);
                        moduleRightImage.setVisibility(View.GONE);
                    }else if(viewType == VIEW_TYPE_SPECIAL_LIST){
                        try {
                            if( module != null && module.articles != null) {
                                ArrayList<HashMap<String, String>> specialArticles = ArticleListParser.parse(module.articles.toString());
                                if (specialArticles != null && specialArticles.size() >= 10) {
                                    moduleRightText.setVisibility(View.VISIBLE);
                                    moduleRightImage.setVisibility(View.GONE);
                                } else {
                                    moduleRightText.setVisibility(View.GONE);
                                    moduleRightImage.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (viewType == VIEW_TYPE_HARD_NEWS_BANNER){
                        moduleRightText.setVisibility(View.GONE);
                        moduleRightImage.setVisibility(View.GONE);
                    }else{
                        moduleRightText.setVisibility(View.GONE);
                        moduleRightImage.setVisibility(View.VISIBLE);
                    }
                    // On each tap the listener returns early when ClickThrottle.isFastClick() is
                    // true. Otherwise it parses module.columns again to find the first column. The
                    // listener is also attached for the banner, but the switch has cases only for
                    // column, subscribe, article and special lists, so a banner tap opens nothing.
                    moduleRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickThrottle.isFastClick()) {
                                return;
                            }
                            Column selColumn = new Column();
                            try {
                                    ArrayList<Column> listedColumns = new ArrayList<>();
                                    try {
                                        if (!(module.columns == null)) {
                                            JSONArray arrayColumn = new JSONArray(module.columns.toString());
                                            for (int j = 0, len1 = arrayColumn.length(); j < len1; j++) {
                                                String content = arrayColumn.getString(j);
                                                if (!StringUtils.isBlank(content)) {
                                                    Column model = Column.objectFromData(content);
                                                    if (model != null)
                                                        listedColumns.add(model);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (listedColumns.size() > 0) {
                                        selColumn = listedColumns.get(0);
                                    }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (viewType) {
                                case VIEW_TYPE_COLUMN_LIST:
                                    // Opens AddSubColumnActivity2 with theParentColumnId set to 0,
                                    // starting it through the context.
                                    Intent intent = new Intent(context, AddSubColumnActivity2.class);
                                    Bundle b = new Bundle();
                                    b.putInt("theParentColumnId", 0);
                                    intent.putExtras(b);
                                    context.startActivity(intent);
                                break;
                                case VIEW_TYPE_SUBSCRIBE_LIST:
                                    // Opens the detail screen of the first listed column, passing
                                    // its id and the serialized Column. Unlike
                                    // openSubscribeColumn, this path adds no read record.
                                    Intent columnDetailIntent = new Intent();
                                    Bundle myBundle = new Bundle();
                                    myBundle.putInt("columnId", selColumn.getColumnId());
                                    myBundle.putSerializable("column", selColumn);
                                    columnDetailIntent.putExtras(myBundle);
                                    columnDetailIntent.setClass(context, SubscribeColumnDetailActivity.class);
                                    activity.startActivity(columnDetailIntent);
                                    break;
                                case VIEW_TYPE_ARTICLE_LIST:
                                    // Passes the first column's specialColumn as a string under
                                    // specialnodeid, and its columnId as newsid.
                                    Intent specialIntent = new Intent(activity, XHSpecialActivity.class);
                                    Bundle specialExtras = new Bundle();
                                    specialExtras.putString("specialnodeid", selColumn.specialColumn + "");
                                    specialExtras.putInt("newsid", selColumn.columnId);
                                    specialIntent.putExtras(specialExtras);
                                    activity.startActivity(specialIntent);
                                    break;
                                case VIEW_TYPE_SPECIAL_LIST:
                                    // Passes module.module as moduleID, along with the module name
                                    // and this adapter's currentColumn.
                                    Intent intent_more = new Intent(activity, GlobalArticlesRecommendActivity.class);
                                    if(module!=null) {
                                        intent_more.putExtra("moduleID", module.module);
                                        intent_more.putExtra("moduleName", module.moduleName);
                                        intent_more.putExtra("CurrentColumn", currentColumn);
                                    }else {
                                        intent_more.putExtra("moduleID", 0);
                                        intent_more.putExtra("moduleName", "全局稿件推荐");
                                        intent_more.putExtra("CurrentColumn", currentColumn);
                                    }
                                    activity.startActivity(intent_more);
                                    break;
                            }
                        }
                    });
                }

                // In night mode both dividers take the night color. In day mode they keep their
                // layout color, which is enough because the view is newly inflated.
                View topLineView = convertView.findViewById(R.id.item_top_divider);
                View bottomLineView = convertView.findViewById(R.id.item_bottom_divider);
                if (app !=null && app.nightMode) {
                    //设置夜间下颜色
                    topLineView.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                    bottomLineView.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                }
                if (showTopShadowView) {
                    //隐藏顶部阴影
                    if (topLineView != null)
                        topLineView.setVisibility(View.GONE);
                } else {
                    //显示顶部阴影
                    if (topLineView != null)
                        topLineView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        return null;
    }

    /**
     * Records the column as read through ReadRecordManager, then starts
     * SubscribeColumnDetailActivity with the column id and the serialized Column. The context here
     * is the Activity passed to the constructor.
     */
    private void openSubscribeColumn(Column column) {
        ReadRecordManager.getInstance(app).addReadColumn(column.getColumnId());
        Intent myIntent = new Intent();
        Bundle myBundle = new Bundle();
        myBundle.putInt("columnId", column.getColumnId());
        myBundle.putSerializable("column", column);
        myIntent.putExtras(myBundle);
        myIntent.setClass(context,
                SubscribeColumnDetailActivity.class);
        context.startActivity(myIntent);
    }

    /**
     * Returns true for the six module view types that buildModuleView handles. getView uses it to
     * skip recycling for module rows, and buildModuleView uses it on the row above to decide
     * whether to hide the top divider.
     */
    private boolean isModuleViewType(int viewType) {
        boolean isModuleType = false;
        if (viewType == VIEW_TYPE_COLUMN_LIST ||
                viewType == VIEW_TYPE_SUBSCRIBE_LIST ||
                viewType == VIEW_TYPE_ARTICLE_LIST ||
                viewType == VIEW_TYPE_SPECIAL_LIST ||
                viewType == VIEW_TYPE_HARD_NEWS_BANNER ||
                viewType == VIEW_TYPE_LIVE_HEADER
                ) {
            isModuleType = true;
        }
        return isModuleType;
    }

    /**
     * Holds the views of one subscribelist_item and is stored as that row's tag, so a recycled row
     * skips findViewById. listView hosts the nested article list for the column.
     */
    private class ItemViewHolder {
        RelativeLayout columnLayout;
        ImageView image;
        TextView text;
        View moreView;
        MyListView listView;
        View divider;
    }

}
