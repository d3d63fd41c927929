/*
 * Turns article rows, each a map of string fields, into one of many ListView row layouts and opens
 * the matching detail screen on tap. getItemViewType classifies a row from its module JSON,
 * articleType, bigPic and picture fields. getView then returns a module header built and cached by
 * buildModuleView, or inflates a layout in createItemView and binds it through a NewsItemHolder
 * subclass. Binding reads the itemType field that getItemViewType just wrote, so both must run
 * back to back for one position. Taps route through handleItemClick to the open* launchers, survey
 * links go through a score presenter into onScoreLoaded, and vote countdowns run until
 * cancelAllTimers.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.common.ReadHistoryHelper;
import com.galvovex.product.core.network.service.ApiService;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.GlobalArticlesRecommendActivity;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.memberCenter.event.model.RefreshEvent;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.DetailAudioNewActivity;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.newsdetail.bean.WenJuanScoreBean;
import com.galvovex.product.newsdetail.presenter.WenJuanScorePresenter;
import com.galvovex.product.newsdetail.view.WenJuanScoreView;
import com.galvovex.product.subscribe.ui.AddSubColumnActivity2;
import com.galvovex.product.util.ArticleClickRecorder;
import com.galvovex.product.util.ArticleRecordManager;
import com.galvovex.product.util.CacheHelper;
import com.galvovex.product.util.ColumnCallback;
import com.galvovex.product.util.DateUtil;

import com.galvovex.product.util.DrawableUtil;
import com.galvovex.product.util.JsonUtils;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.ReadRecordManager;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.ViewStyleUtil;
import com.galvovex.product.video.TagSpanUtils;
import com.galvovex.product.view.RecommendLiveHeaderView;
import com.galvovex.product.view.SelfadaptionRoundImageView;
import com.galvovex.product.widget.TextBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 该Adapter支持多种不同item视图
 */
public class NewsListAdapter extends ArrayAdapter implements WenJuanScoreView {
    /**
     * Result of the most recent getItemViewType call, kept in a field rather than returned only.
     * bindItem and its helpers branch on this field instead of their viewType argument. The two
     * agree only because getView calls getItemViewType for the same position immediately before
     * binding. Any call in between overwrites it, such as buildModuleView asking about position -
     * 1.
     */
    public int itemType;
    /**
     * Resolved from the host activity in the main constructor. It supplies the API base URL, the
     * display configs newsListConfig and listConfigBean, the theme color and task submission,
     * which binding and every click handler read.
     */
    private ReaderApplication app = null;
    Context context;
    /**
     * Holds the parent of the activity passed in when there is one, otherwise that activity
     * itself, while context always stays the activity passed in. Most open* methods start screens
     * through this field; inflation, toasts and several Glide loads use context.
     */
    Activity activity;
    /**
     * The constructor appends its columnParams number, so 25 turns this into "&columnId=25". The
     * open* methods pass this whole string, not a bare id, as their "columnId" extra.
     */
    private String columnParams = "&columnId=";
    private String parentColumnName = "";// 栏目名称
    private int parentColumnId = 0;// 栏目ID
    /**
     * Scratch list filled inside getItemViewType to count a row's non-empty picture fields. Every
     * in-range call clears it before returning, so it carries nothing from one row to the next.
     */
    private List<String> picUrls = new ArrayList<String>();
    final String imagePageTag = "NewsImagePage";
    private LayoutInflater inflater = null;
    /**
     * Completed in the constructor as "&size=" followed by the NewsListTopImageSize string
     * resource and "&resolution=" with the app resolution.
     */
    private String imageSizeParams = "&size=";
    /**
     * The rows shown, shared by reference with whoever passed the list in. setDataList and setData
     * replace only this field, and getCount, getItem, getItemViewType and getView all read it, so
     * the overridden methods never depend on ArrayAdapter's own copy of the reference.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
    private ArrayList<HashMap<String, String>> pendingList = new ArrayList<HashMap<String, String>>();
    private String baseUrl = null;
    private String casNames = "";
    private String specialNodeId;
    /**
     * Written by openNewsDetail, openAudioDetail and openVideoDetail from the tapped row's
     * extproperty just before the launch. It only reflects the latest such tap.
     */
    private boolean isScore;

    /**
     * Sent to the vote, topic and news detail screens as "myfocusData", and only when isMyFocus is
     * true.
     */
    private FocusData myFocusData;
    private boolean isAnimating = false;
    // 高亮文件id
    private int highlightedFileId = -1;
    private int selectedIndex = 0;
    private boolean isSelected = false;
    /**
     * When false, live modules get no RecommendLiveHeaderView and their markType styling is
     * skipped. Module headers are cached, so set it before the first getView or call
     * notifyDataSetChanged afterwards.
     */
    private boolean liveHeaderEnabled = true;
    /**
     * Handed to the audio detail screen. When it is non-empty the tapped position goes with it;
     * otherwise that screen receives a one-item list holding only the tapped row.
     */
    private ArrayList<HashMap<String, String>> recommendedArticles = new ArrayList<>();

    /**
     * Snapshot of app.nightMode taken in the constructor; some colors in bindItem read
     * app.nightMode directly instead, so the two can differ after the mode changes.
     */
    private boolean nightMode = false;
    /**
     * Chooses which refresh events an unfollow posts from the topic follow button: 400007 when
     * false, 4001 plus a sticky 400002 when true.
     */
    private boolean isCollectMode = false;
    /**
     * Snapshot of the gray config (getTurnGray() == 1) taken once in the constructor; it adds
     * grayscale transformations or gray color filters to images.
     */
    private boolean grayMode = false;
    /**
     * Recomputed on every bind from the item type; only the audio and media icon views depend on
     * it.
     */
    private boolean isShowMediaIcon = true;
    private boolean isMyFocus = false;
    private boolean isScribeArticle = false;
    /**
     * Row whose survey score is being loaded. openAdItem stores it together with wenjuanId, and
     * onScoreLoaded reads both when the presenter answers, so a second survey tap before that
     * callback replaces them.
     */
    private HashMap<String, String> currentMap = null;
    //问卷id
    private String wenjuanId = "";
    /**
     * Scratch value written while binding topic rows and inside the follow callback. The number
     * shown on screen always comes from the row's countFollow string, not from this field.
     */
    private int followCount = 0;
    private float scrollRatio = 0.0F;


    /**
     * Passed on unchanged to the nested adapter that a subscribe module creates.
     */
    private ColumnCallback callback;
    /**
     * Column this list shows; may be null. A columnStyleIndex of 225 turns video rows into
     * typeLiveNews and white titles. columnId -1000 and -2000 suppress time and click meta text,
     * and -2000 also forces black card backgrounds.
     */
    private Column currentColumn;
    /**
     * May be null. It is only used when the last-position marker is tapped.
     */
    private final NewsColumnListFragment fragment;
    /**
     * Module header views keyed by adapter position. getView returns the cached view instead of
     * recycling, and notifyDataSetChanged clears the whole map, so modules are rebuilt after any
     * data change that may have shifted positions.
     */
    private HashMap<Integer, View> headerViewCache;
    /**
     * True when the constructor's Column has columnStyleIndex -1. It is passed to
     * ArticleRecordManager on most taps and not used for layout.
     */
    private boolean hasNoColumnStyle;

    //用于计时器的存储
    private SparseArray<CountDownTimer> countDownTimers = new SparseArray<>();


    /**
     * Builds an adapter with no fragment, so the last-position marker exists but tapping it does
     * nothing.
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                           int columnId, String columnName, int newsType, int columnParams, int styleIndex,
                           Column column, ColumnCallback callback) {
        this(activity, dataList, columnId, columnName, newsType, columnParams, styleIndex,
                column, null, callback);
    }

    /**
     * Same as the constructor above plus the collect flag. The flag only changes which refresh
     * events an unfollow posts.
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                           int columnId, String columnName, int newsType, int columnParams, int styleIndex,
                           Column column, ColumnCallback callback, boolean isCollectMode) {
        this(activity, dataList, columnId, columnName, newsType, columnParams, styleIndex,
                column, null, callback, isCollectMode);
        // The constructor delegated to passes every argument except this flag onward, so the flag
        // is stored here.
        this.isCollectMode = isCollectMode;
    }

    /**
     * Forwards 0 as both newsType and styleIndex, so the newsType argument given here goes no
     * further.
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                           int columnId, String columnName, int newsType, int columnParams,
                           Column column, ColumnCallback callback) {
        this(activity, dataList, columnId, columnName, 0, columnParams, 0,
                column, callback);
    }

    /**
     * The row whose fileId equals this value shows the last-position marker on its next bind.
     * Visible rows only change after notifyDataSetChanged.
     */
    public void setHighlightedFileId(int fileId) {
        this.highlightedFileId = fileId;
    }

    /**
     * Stores the reference as given. openAudioDetail checks it for emptiness at tap time, so later
     * changes to the same list are seen.
     */
    public void setRecommendedArticles(ArrayList<HashMap<String, String>> recommendedArticles) {
        this.recommendedArticles = recommendedArticles;
    }

    /**
     * Only read while module headers are built. Headers already cached keep their content until
     * notifyDataSetChanged clears them.
     */
    public void setLiveHeaderEnabled(boolean status) {
        this.liveHeaderEnabled = status;
    }

    /**
     * Every other constructor ends here. It resolves activity, context and app, snapshots gray and
     * night modes, builds the query fragments, and takes fullNodeName and casNames from the
     * column. With a null column, fullNodeName falls back to columnName and casNames stays "".
     */
    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                           int columnId, String columnName, int newsType, int columnParams,
                           int styleIndex, Column column, NewsColumnListFragment fragment, ColumnCallback callback) {
        // Resource id 0 is given because getView is overridden and inflates its own layouts, so
        // ArrayAdapter's default view creation is never used.
        super(activity, 0, dataList);
        this.callback = callback;
        this.fragment = fragment;
        this.headerViewCache = new HashMap<>();
        // A columnStyleIndex of -1 is remembered for click recording only; a null column leaves
        // the flag false.
        if (column != null && column.getColumnStyleIndex() == -1) {
            hasNoColumnStyle = true;
        }

        this.styleIndex = styleIndex;

        // Inside a hosting parent activity, screens are started from the parent and the
        // application is read from it; the activity itself stays the context for inflation.
        this.activity = activity.getParent() == null ? activity : activity.getParent();
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;

        // The application must be a ReaderApplication; the cast throws otherwise.
        this.app = (ReaderApplication) this.activity.getApplication();
        this.baseUrl = app.apiUrl;
        grayMode = app.appConfig.getTurnGray() == 1;
        nightMode = app.nightMode;
        this.parentColumnId = columnId;
        this.parentColumnName = columnName;
        // Example: the starting value "&columnId=" with columnParams 25 becomes "&columnId=25".
        this.columnParams = this.columnParams + columnParams;
        this.imageSizeParams = this.imageSizeParams + context.getString(R.string.NewsListTopImageSize) + "&resolution=" + app.resolution;

        currentColumn = column;
        LogUtil.d("currentColumn===" + currentColumn);
        // Node names come from the Column when one is given; otherwise the plain column name
        // stands in and casNames stays empty.
        if (column != null) {
            fullNodeName = column.getFullNodeName();
            casNames = column.getCasNames();
        } else {
            fullNodeName = parentColumnName;
        }

    }

    public NewsListAdapter(Activity activity, ArrayList<HashMap<String, String>> dataList,
                           int columnId, String columnName, int newsType, int columnParams,
                           int styleIndex, Column column, NewsColumnListFragment fragment, ColumnCallback callback,
                           boolean isCollectMode) {
        this(activity, dataList, columnId, columnName, newsType, columnParams, styleIndex, column, fragment, callback);
    }

    /**
     * The position doubles as the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //列表中不同的视图类型
    final int viewTypeCount = 37;
    /**
     * View type ids written by getItemViewType and used as switch keys in createItemView, bindItem
     * and handleItemClick. ListView needs every id below getViewTypeCount, so the largest, 36,
     * must stay under 37.
     */
    final int typeDefault = 1;
    final int typeSingleImageLeft = 2;
    final int typeImageText = 3;
    final int typeImageTextAlt = 4;
    final int typeAudioText = 5;
    final int typeAudioTextAlt = 6;
    final int typeVideoText = 7;
    final int typeVideoTextAlt = 8;
    //广告
    final int typeAd = 9;
    final int typeVideoBig = 10;
    //活动
    final int typeActivity = 11;
    final int typeGroupImage = 12;
    //服务模块
    final int typeModuleColumns = 13;
    //订阅模块
    final int typeModuleSubscribe = 14;
    //特殊模块
    final int typeModuleSpecial = 15;
    //全局推荐模块
    final int typeModuleArticles = 16;
    /**
     * getItemViewType assigns none of the ids 17, 18 and 19.
     */
    final int typeReserved17 = 17;
    final int typeReserved18 = 18;
    final int typeReserved19 = 19;
    final int typeLiveNews = 20;
    final int typeDefaultAbstract = 21;
    //投票
    final int typeVote = 22;
    //直播模块
    final int typeModuleLive = 23;
    final int typeActivityBig = 24;
    final int typeVoteBig = 25;
    //话题
    final int typeTopic = 26;
    final int typeTopicDown = 27;
    final int typeImagesOne = 28;
    final int typeAdImageOne = 29;
    final int typeVideoAd = 30;
    final int typeAdImage = 31;
    final int typeAdImageAlt = 32;
    final int typeActivityAlt = 33;
    final int typeVoteAlt = 34;
    //语音
    final int typeAudioNews = 35;
    //文字滚动展播模块
    final int typeModuleRolling = 36;
    private int styleIndex;
    /**
     * Column's full node name, or the column name when no Column was given. It is sent with nearly
     * every detail launch.
     */
    private String fullNodeName;

    /**
     * ListView keeps one recycling pool per id in [0, count). 37 covers ids 0 to 36, the largest
     * being typeModuleRolling, so adding a type means raising this count.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * When true, vote, topic and news detail launches also carry myFocusData.
     */
    public void setMyFocus(boolean isMyFocus) {
        this.isMyFocus = isMyFocus;
    }

    public void setMyFocusData(FocusData myFocusData) {
        this.myFocusData = myFocusData;
    }

    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig. For example, a blank picSmall
     * and a set picMiddle gives picMiddle. With all three blank it returns picBig as read, which
     * may itself be blank.
     */
    public static String getCoverUrl(HashMap<String, String> aMap) {
        String imageUrl = ArticleMapUtil.getString(aMap, "picSmall");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = ArticleMapUtil.getString(aMap, "picMiddle");
        }
        return StringUtils.isBlank(imageUrl) ? ArticleMapUtil.getString(aMap, "picBig") : imageUrl;
    }

    /**
     * Same fallback order as getCoverUrl; bindItem uses one or the other depending on the view
     * type.
     */
    public static String getThumbnailUrl(HashMap<String, String> aMap) {
        String imageUrl = ArticleMapUtil.getString(aMap, "picSmall");
        if (StringUtils.isBlank(imageUrl)) {
            imageUrl = ArticleMapUtil.getString(aMap, "picMiddle");
        }
        return StringUtils.isBlank(imageUrl) ? ArticleMapUtil.getString(aMap, "picBig") : imageUrl;
    }

    /**
     * Used for columns with style index 225, so every info slot is skipped and no meta text is
     * bound.
     */
    private ArrayList<Integer> createEmptyIntList() {
        return new ArrayList<Integer>();
    }

    /**
     * Module rows return the cached header from buildModuleView. Every other row reuses or
     * inflates a tagged layout and binds it through its holder. ListView only hands back
     * convertViews of the same type, so a tagged view's holder subclass matches viewType.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Style is applied to whatever convertView was passed, before the type is known.
        ViewStyleUtil.apply(context, convertView, app.getViewStyle());
        // This call also writes the itemType field that bindItem reads further down.
        final int viewType = getItemViewType(position);
        // Module JSON is parsed again on every call, but buildModuleView only uses it on a cache
        // miss.
        if (isModuleViewType(viewType)) {
            LogUtil.d("AAA-city-currentID:" + position);
            LogUtil.d("AAA-city-dataListsize:" + dataList.size());
            // 插入模块
            return buildModuleView(position, JsonUtils.fromJson(dataList.get(position).get("module"), InsertModuleBean.class), viewType);
        }

        // Module headers are never tagged, so a recycled header fails this check and a fresh item
        // layout is inflated in its place.
        if (convertView == null || convertView.getTag() == null) {
            //判断view类型 设置布局layout
            convertView = createItemView(viewType, convertView, parent);
        }

        NewsItemHolder holder = (NewsItemHolder) convertView.getTag();
        //每个单独的item布局中数据
        LogUtil.d("AAA-city-dataListsize:" + dataList.size());
        // bindItem is overridden by SingleImageHolder and ThreeImageHolder, which load their extra
        // pictures after the shared binding.
        holder.bindItem(dataList.get(position), context, convertView, app, viewType, dataList, position);
        return convertView;
    }

    /**
     * The base refresh runs first, then the module cache is cleared, so the redraw that follows
     * rebuilds headers for their new positions.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        headerViewCache.clear();
    }

    /**
     * Builds the header for an inserted module row, or returns the one cached for this position.
     * The style picks one of four containers in a shared layout: a horizontal RecyclerView for
     * columns, special and article modules, the live column area, the rolling text banner, or a
     * nested ListView for subscribe. That container is filled from bean.columns or bean.articles.
     * The title, mark, right-hand "more" link and dividers are styled next. A null bean returns
     * null.
     */
    private View buildModuleView(final int position, final InsertModuleBean bean, final int style) {
        if (bean == null)
            return null;

        View headerView = headerViewCache.get(position);

        // 上一个item是否也是模块
        boolean headerNeedsHide = isModuleViewType(getItemViewType(position - 1));

        // All building and styling runs only on a cache miss; a cached header comes back exactly
        // as it was first built, divider state included.
        if (headerView == null) {
            headerView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
            // All seven children are looked up up front because the branches below toggle
            // visibility between them.
            LinearLayout recommend_title_view = (LinearLayout) headerView.findViewById(R.id.recommend_title_view);
            RecyclerView recommend_recycler_view = (RecyclerView) headerView.findViewById(R.id.recommend_recycler_view);
            ListView recommend_list_view = (ListView) headerView.findViewById(R.id.recommend_list_view);
            LinearLayout mLinearLivecolumn = (LinearLayout) headerView.findViewById(R.id.recommend_livecolumn_layout);
            TextBanner textBanner = (TextBanner) headerView.findViewById(R.id.textBanner_recommend_rolling);
            LinearLayout layout_recommend_rolling = (LinearLayout) headerView.findViewById(R.id.layout_recommend_rolling);
            ImageView img_recommend_rolling = (ImageView) headerView.findViewById(R.id.img_recommend_rolling);

            // The three RecyclerView modules scroll horizontally with item spacing taken from
            // app.newsListConfig.itemSpacing; the other three containers are hidden.
            if (style == typeModuleColumns || style == typeModuleSpecial || style == typeModuleArticles) {
                //For RecyclerView
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recommend_recycler_view.setLayoutManager(linearLayoutManager);
                recommend_recycler_view.addItemDecoration(new SpaceItemDecoration(app.newsListConfig.itemSpacing));
                recommend_recycler_view.setVisibility(View.VISIBLE);
                recommend_list_view.setVisibility(View.GONE);
                mLinearLivecolumn.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
            }
            else if (style == typeModuleLive) {
                // Live modules show only the live column area; its content is added further down
                // and only when liveHeaderEnabled is true.
                recommend_list_view.setVisibility(View.GONE);
                recommend_recycler_view.setVisibility(View.GONE);
                mLinearLivecolumn.setVisibility(View.VISIBLE);
                layout_recommend_rolling.setVisibility(View.GONE);
            }
            else if (style == typeModuleRolling) {
                // Rolling modules show only the banner row, with an icon next to it.
                recommend_list_view.setVisibility(View.GONE);
                recommend_recycler_view.setVisibility(View.GONE);
                mLinearLivecolumn.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.VISIBLE);
                //加载图标
                if (bean == null || StringUtils.isBlank(bean.icon)) {
                    // A blank icon uses the built-in rolling icon directly. Otherwise Glide loads
                    // bean.icon with that same drawable as the error fallback, cached on disk.
                    if (img_recommend_rolling != null) {
                        img_recommend_rolling.setImageResource(R.drawable.icon_news_recomend_rolling);
                    }
                }
                else {
                    if (img_recommend_rolling != null) {
                        Glide.with(context).load(bean.icon).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_news_recomend_rolling).into(img_recommend_rolling);
                    }
                }
                // Gray mode puts a gray color filter over whichever icon ends up shown.
                if (grayMode) {
                    if (img_recommend_rolling != null) {
                        img_recommend_rolling.setColorFilter(DrawableUtil.grayColorFilter());
                    }
                }
            }
            else {
                //For ListView
                recommend_list_view.setDividerHeight(0);
                // Every remaining style, in practice subscribe, uses the nested ListView, with
                // divider height set to 0 just above.
                recommend_list_view.setVisibility(View.VISIBLE);
                recommend_recycler_view.setVisibility(View.GONE);
                mLinearLivecolumn.setVisibility(View.GONE);
                layout_recommend_rolling.setVisibility(View.GONE);
            }
            // With the live header disabled, the live container stays visible but empty.
            if (style == typeModuleLive) {
                if (liveHeaderEnabled) {
                    // Each element of bean.columns is read as a JSON string and turned into a
                    // Column; blank elements and null results are skipped. A parse error stops the
                    // loop but keeps the columns read so far.
                    ArrayList<Column> recommendColumns = new ArrayList<>();
                    try {
                        if (bean.columns != null) {
                            JSONArray jsonArray = new JSONArray(bean.columns.toString());
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                String objectJson = jsonArray.getString(i);
                                if (!StringUtils.isBlank(objectJson)) {
                                    Column item = Column.objectFromData(objectJson);
                                    if (item != null) {
                                        recommendColumns.add(item);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // pageCount is the number of pages the live header needs. showType 1 and 2 use
                    // pages of showType columns, 3 uses pages of 6 and 4 pages of 8, and a partial
                    // page counts as one. For example, 7 columns with showType 3 give 7 / 6 = 1
                    // remainder 1, so pageCount = 2. No columns or showType <= 0 gives count 0 and
                    // pageCount 1; showType above 4 gives pageCount 0.
                    int count;
                    int pageCount;
                    if (recommendColumns.size() > 0 && bean.showType > 0) {
                        count = recommendColumns.size();
                        int remainder;
                        if (bean.showType == 1 || bean.showType == 2) {
                            remainder = count % bean.showType;
                            pageCount = count / bean.showType;
                        } else if (bean.showType == 3) {
                            remainder = count % 6;
                            pageCount = count / 6;
                        } else if (bean.showType == 4) {
                            remainder = count % 8;
                            pageCount = count / 8;
                        } else {
                            remainder = 0;
                            pageCount = 0;
                        }
                        if (remainder != 0) {
                            pageCount += 1;
                        }
                    } else {
                        count = 0;
                        pageCount = 1;
                    }
                    // The header gets the parsed columns and the raw showType. Its ratio is set
                    // from the table below before it is added to the container.
                    RecommendLiveHeaderView mRecommendlayout = new RecommendLiveHeaderView(context, recommendColumns, bean.showType);
                    // Ratio table: markType 2, which also hides the title row further down, has
                    // its own values. Within each table a multi-page header (pageCount > 1) gets one
                    // value per showType. A single page with showType 3 or 4 depends on whether
                    // count exceeds 3 or 4. A showType outside 1 to 4 sets no ratio.
                    if (bean.markType == 2) {
                        // For markType 2, multi-page headers use ratios 2.467, 2.778 and 1.804 for
                        // showType 1, 2 and 3 or 4.
                        if (pageCount > 1) {
                            if (bean.showType == 1)
                                mRecommendlayout.setRatio(2.467);
                            else if (bean.showType == 2) {
                                mRecommendlayout.setRatio(2.778);
                            } else if (bean.showType == 3) {
                                mRecommendlayout.setRatio(1.804);
                            } else if (bean.showType == 4) {
                                mRecommendlayout.setRatio(1.804);
                            }
                        } else {
                            // For a single page with markType 2, showType 3 uses 1.975 above 3
                            // columns and 3.676 otherwise; showType 4 switches the same way at 4
                            // columns.
                            if (bean.showType == 1)
                                mRecommendlayout.setRatio(2.64);
                            else if (bean.showType == 2) {
                                mRecommendlayout.setRatio(3.00);
                            } else if (bean.showType == 3) {
                                if (count > 3) {
                                    mRecommendlayout.setRatio(1.975);
                                } else {
                                    mRecommendlayout.setRatio(3.676);
                                }
                            } else if (bean.showType == 4) {
                                if (count > 4) {
                                    mRecommendlayout.setRatio(1.975);
                                } else {
                                    mRecommendlayout.setRatio(3.676);
                                }
                            }
                        }
                    } else if (pageCount > 1) {
                        // Other mark types with several pages use 2.038, 2.245, then 1.704 for
                        // showType 3 and 4.
                        if (bean.showType == 1)
                            mRecommendlayout.setRatio(2.038);
                        else if (bean.showType == 2) {
                            mRecommendlayout.setRatio(2.245);
                        } else if (bean.showType == 3) {
                            mRecommendlayout.setRatio(1.704);
                        } else if (bean.showType == 4) {
                            mRecommendlayout.setRatio(1.704);
                        }
                    } else {
                        // Other mark types on a single page use 2.155 and 2.388, then 1.785 or
                        // 3.099 depending on the column count threshold of 3 or 4.
                        if (bean.showType == 1)
                            mRecommendlayout.setRatio(2.155);
                        else if (bean.showType == 2) {
                            mRecommendlayout.setRatio(2.388);
                        } else if (bean.showType == 3) {
                            if (count > 3) {
                                mRecommendlayout.setRatio(1.785);
                            } else {
                                mRecommendlayout.setRatio(3.099);
                            }
                        } else if (bean.showType == 4) {
                            if (count > 4) {
                                mRecommendlayout.setRatio(1.785);
                            } else {
                                mRecommendlayout.setRatio(3.099);
                            }
                        }
                    }
                    // Added only on a cache miss, so the container never collects duplicate
                    // headers for one position.
                    mLinearLivecolumn.addView(mRecommendlayout);
                }
            }
            else if (style == typeModuleRolling) {
                // Starts as an empty list, so a null bean.articles or a parse failure still gives
                // the banner an adapter, just with no items.
                ArrayList<HashMap<String, String>> listArticles = new ArrayList<>();
                try {
                    if (bean.articles != null) {
                        listArticles = ArticleListParser.parse(bean.articles.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Each article becomes one banner line using the item_text_banner_hardnews layout.
                TextBannerAdapter textBannerAdapter = new TextBannerAdapter(listArticles, context, R.layout.item_text_banner_hardnews);
                if (textBanner != null) {
                    textBanner.setOnlist(true);
                    textBanner.setAdapter(textBannerAdapter);
                }
            }
            else {
                // The remaining styles fill either the RecyclerView or the nested ListView chosen
                // earlier.
                switch (style) {
                    case typeModuleColumns: {//服务模块
                        // Same column parsing as the live module; the RecyclerView adapter
                        // receives whatever columns survived, possibly none.
                        ArrayList<Column> recommendColumns = new ArrayList<>();
                        try {
                            if (bean.columns != null) {
                                JSONArray jsonArray = new JSONArray(bean.columns.toString());
                                int size = jsonArray.length();
                                for (int i = 0; i < size; i++) {
                                    String objectJson = jsonArray.getString(i);
                                    if (!StringUtils.isBlank(objectJson)) {
                                        Column item = Column.objectFromData(objectJson);
                                        if (item != null) {
                                            recommendColumns.add(item);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        RecommendColumnAdapter mRecommendColumnAdapter = new RecommendColumnAdapter(context, recommendColumns);
                        recommend_recycler_view.setAdapter(mRecommendColumnAdapter);
                        break;
                    }
                    case typeModuleSubscribe: {
                        //订阅模块
                        Column mSubscribeColumns = new Column();
                        // Stays null when bean.articles is null or parsing throws; the nested
                        // adapter is created with it either way.
                        ArrayList<HashMap<String, String>> recommendSubscribeArticles = null;
                        try {
                            recommendSubscribeArticles = bean.articles != null ? ArticleListParser.parse(bean.articles.toString()) : null;
                            ArrayList<Column> columnList = new ArrayList<>();
                            try {
                                if (bean.columns != null) {
                                    JSONArray jsonArray = new JSONArray(bean.columns.toString());
                                    int size = jsonArray.length();
                                    for (int i = 0; i < size; i++) {
                                        String objectJson = jsonArray.getString(i);
                                        if (!StringUtils.isBlank(objectJson)) {
                                            Column item = Column.objectFromData(objectJson);
                                            if (item != null) {
                                                columnList.add(item);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only the first parsed column is used. Its click-count and
                            // publish-time configs are copied from currentColumn so the nested
                            // rows follow this list's settings. With a null currentColumn the copy
                            // throws, the outer catch swallows it, and the first column is kept
                            // without those configs.
                            if (columnList.size() > 0) {
                                mSubscribeColumns = columnList.get(0);
                                mSubscribeColumns.setCountClickConfig(currentColumn.getCountClickConfig());
                                mSubscribeColumns.setPublishTimeConfig(currentColumn.getPublishTimeConfig());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A nested adapter of this same class renders the subscribe articles. With
                        // no parsed column it is built from the fresh Column created above, so id,
                        // name and style index come from that object.
                        NewsListAdapter mNewsAdapter = new NewsListAdapter(activity, recommendSubscribeArticles, mSubscribeColumns.getColumnId(), mSubscribeColumns.getColumnName(),
                                0, mSubscribeColumns.getColumnId(), mSubscribeColumns.getColumnStyleIndex(), mSubscribeColumns, callback);
                        recommend_list_view.setAdapter(mNewsAdapter);
                        break;
                    }
                    case typeModuleSpecial: {//特殊模块
                        // A parse failure becomes null here, unlike the rolling module, which
                        // keeps an empty list.
                        ArrayList<HashMap<String, String>> recommendSpecialArticles;
                        try {
                            recommendSpecialArticles = bean.articles != null ? ArticleListParser.parse(bean.articles.toString()) : null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            recommendSpecialArticles = null;
                        }
                        // Special modules feed RecommendArticlesAdapter, and article modules below
                        // feed RecommendSpecialsAdapter; the pairing follows the type id.
                        RecommendArticlesAdapter mRecommendSpecialArticleAdapter = new RecommendArticlesAdapter(context, recommendSpecialArticles);
                        recommend_recycler_view.setAdapter(mRecommendSpecialArticleAdapter);
                        break;
                    }
                    case typeModuleArticles: {
                        // Also parsed again further down to decide whether the "more" text shows.
                        ArrayList<HashMap<String, String>> recommendArticles;
                        try {
                            recommendArticles = bean.articles != null ? ArticleListParser.parse(bean.articles.toString()) : null;
                        } catch (Exception e) {
                            e.printStackTrace();
                            recommendArticles = null;
                        }
                        RecommendSpecialsAdapter mRecommendArticleAdapter = new RecommendSpecialsAdapter(context, recommendArticles);
                        recommend_recycler_view.setAdapter(mRecommendArticleAdapter);
                        break;
                    }

                    default:
                        break;
                }
            }

            // Stored before the styling below finishes, but it is the same object, so the cache
            // ends up holding the fully styled view.
            headerViewCache.put(position, headerView);

            // In night mode the title is recolored before the module name is set; a missing title
            // view is tolerated here.
            TextView tvTitle = (TextView) headerView.findViewById(R.id.news_item_title);
            if (tvTitle != null) {
                if (nightMode) {
                    tvTitle.setTextColor(context.getResources().getColor(R.color.night_999999));
                }
                tvTitle.setText(bean.moduleName);
            }

            // The right-hand text is recolored unchecked, so the module layout must contain
            // modult_right_text.
            View showMoreLayout = headerView.findViewById(R.id.show_more);
            final TextView tvRightText = (TextView) headerView.findViewById(R.id.modult_right_text);
            if (nightMode) {
                tvRightText.setTextColor(context.getResources().getColor(R.color.night_999999));
            }
            final ImageView ivRightIcon = (ImageView) headerView.findViewById(R.id.module_right_icon);

            ImageView iCon = (ImageView) headerView.findViewById(R.id.news_item_image);
            //封面图背景
            final View coverBackground = headerView.findViewById(R.id.news_item_image_default);

            // All three mark views start hidden. markColor then shows a theme-colored block.
            // Otherwise columns, special and article modules show markTag on a background that
            // DrawableUtil builds from the theme color.
            final TextView markView = (TextView) headerView.findViewById(R.id.news_item_mark);
            iCon.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
            coverBackground.setVisibility(View.GONE);
            if (bean.markColor) {
                iCon.setVisibility(View.GONE);
                markView.setVisibility(View.GONE);
                coverBackground.setVisibility(View.VISIBLE);
                //封面背景
                if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                    // Color.parseColor throws on a malformed theme color string; only blank or
                    // missing ones are filtered out by the check above.
                    coverBackground.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                }
            } else {
                iCon.setVisibility(View.GONE);
                coverBackground.setVisibility(View.GONE);
                if (style == typeModuleColumns || style == typeModuleSpecial || style == typeModuleArticles) {
                    markView.setVisibility(View.VISIBLE);
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        // 预置控件背景
                        Drawable bg_pre_sub = DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()),
                                Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4);

                        markView.setBackgroundDrawable(bg_pre_sub);
                        markView.setText(bean.markTag);
                    }
                }
            }
            // Rolling modules override the choice above by markType: 0 shows the text tag, 1 shows
            // the color block, 2 hides the whole title row.
            if (style == typeModuleRolling) {
                if (bean.markType == 0) {
                    markView.setVisibility(View.VISIBLE);
                    recommend_title_view.setVisibility(View.VISIBLE);
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        // 预置控件背景
                        Drawable bg_pre_sub = DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()),
                                Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4);

                        markView.setBackgroundDrawable(bg_pre_sub);
                        markView.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    iCon.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                    coverBackground.setVisibility(View.VISIBLE);
                    recommend_title_view.setVisibility(View.VISIBLE);
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        coverBackground.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                    }
                } else if (bean.markType == 2) {
                    recommend_title_view.setVisibility(View.GONE);
                }
            }
            // Live modules apply the same three cases when their header is enabled. markType 2
            // also hides the title text and the "more" area, which matches the separate ratio
            // table used for markType 2.
            if (style == typeModuleLive && liveHeaderEnabled) {
                if (bean.markType == 0) {
                    iCon.setVisibility(View.GONE);
                    coverBackground.setVisibility(View.GONE);
                    markView.setVisibility(View.VISIBLE);
                    recommend_title_view.setVisibility(View.VISIBLE);
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        // 预置控件背景
                        Drawable bg_pre_sub = DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()),
                                Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 4);

                        markView.setBackgroundDrawable(bg_pre_sub);
                        markView.setText(bean.markTag);
                    }
                } else if (bean.markType == 1) {
                    iCon.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                    coverBackground.setVisibility(View.VISIBLE);
                    recommend_title_view.setVisibility(View.VISIBLE);
                    if (app != null && app.themeBean != null && !StringUtils.isBlank(app.themeBean.getThemeColor())) {
                        coverBackground.setBackgroundColor(Color.parseColor(app.themeBean.getThemeColor()));
                    }
                } else if (bean.markType == 2) {
                    recommend_title_view.setVisibility(View.GONE);
                    iCon.setVisibility(View.GONE);
                    markView.setVisibility(View.GONE);
                    coverBackground.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.GONE);
                    showMoreLayout.setVisibility(View.GONE);
                }
            }
            // Subscribe modules always show the first column's pad icon and hide the other marks.
            // bean.columns is parsed once more here because nothing from the body step is kept.
            if (style == typeModuleSubscribe) {
                Column column = new Column();
                ArrayList<Column> columnList = new ArrayList<>();
                try {
                    if (bean.columns != null) {
                        JSONArray jsonArray = new JSONArray(bean.columns.toString());
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            String objectJson = jsonArray.getString(i);
                            if (!StringUtils.isBlank(objectJson)) {
                                Column item = Column.objectFromData(objectJson);
                                if (item != null) {
                                    columnList.add(item);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (columnList.size() > 0) {
                    column = columnList.get(0);
                }

                iCon.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
                coverBackground.setVisibility(View.GONE);
                if (column != null) {
                    // Gray mode adds a grayscale transformation to the Glide load instead of a
                    // color filter; both paths use the nflogo placeholder.
                    if (grayMode) {
                        Glide.with(context)
                                .load(column.getPadIcon())
                                .centerCrop().crossFade()
                                .bitmapTransform(new Transformation[]{new GrayscaleTransformation(context)})
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(iCon);
                    } else {
                        Glide.with(context)
                                .load(column.getPadIcon())
                                .centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(iCon);
                    }
                }
            }

            // Live modules never get a "more" link or its click handler.
            if (style == typeModuleLive) {
                if (showMoreLayout != null) {
                    showMoreLayout.setVisibility(View.GONE);
                }
            }
            else {
                if (showMoreLayout != null) {
                    // Columns and special modules show the right-hand text. Article modules show
                    // it only when 10 or more articles parse, so 9 hides it. Rolling modules show
                    // neither, and the rest (subscribe) show the arrow icon.
                    if (style == typeModuleColumns || style == typeModuleSpecial) {
                        tvRightText.setVisibility(View.VISIBLE);
                        ivRightIcon.setVisibility(View.GONE);
                    }
                    else if (style == typeModuleArticles) {
                        try {
                            if (bean != null && bean.articles != null) {
                                ArrayList<HashMap<String, String>> listArticles = ArticleListParser.parse(bean.articles.toString());
                                if (listArticles != null && listArticles.size() >= 10) {
                                    tvRightText.setVisibility(View.VISIBLE);
                                    ivRightIcon.setVisibility(View.GONE);
                                } else {
                                    tvRightText.setVisibility(View.GONE);
                                    ivRightIcon.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if (style == typeModuleRolling) {
                        tvRightText.setVisibility(View.GONE);
                        ivRightIcon.setVisibility(View.GONE);
                    }
                    else {
                        tvRightText.setVisibility(View.GONE);
                        ivRightIcon.setVisibility(View.VISIBLE);
                    }
                    // Each tap parses bean.columns again to get the first column, and falls back
                    // to a fresh Column when there is none.
                    showMoreLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap that follows another too quickly is dropped.
                            if (ClickThrottle.isFastClick()) {
                                return;
                            }
                            Column mSubscribeColumns = new Column();
                            try {
                                ArrayList<Column> columnList = new ArrayList<>();
                                try {
                                    if (bean.columns != null) {
                                        JSONArray jsonArray = new JSONArray(bean.columns.toString());
                                        int size = jsonArray.length();
                                        for (int i = 0; i < size; i++) {
                                            String objectJson = jsonArray.getString(i);
                                            if (!StringUtils.isBlank(objectJson)) {
                                                Column item = Column.objectFromData(objectJson);
                                                if (item != null) {
                                                    columnList.add(item);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (columnList.size() > 0) {
                                    mSubscribeColumns = columnList.get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            switch (style) {
                                case typeModuleColumns: {
                                    // Opens the column-adding screen with parent column id 0,
                                    // whatever module was tapped.
                                    Intent intent = new Intent(context, AddSubColumnActivity2.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("theParentColumnId", 0);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                    break;
                                }
                                case typeModuleSubscribe: {
                                    // Opens the first column's detail page, passing its id and the
                                    // Column object itself.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();

                                    bundle.putInt("columnId", mSubscribeColumns.getColumnId());
                                    bundle.putSerializable("column", mSubscribeColumns);
                                    intent.putExtras(bundle);
                                    intent.setClass(context, SubscribeColumnDetailActivity.class);
                                    activity.startActivity(intent);
                                    break;
                                }
                                case typeModuleSpecial: {
                                    // The column's specialColumn becomes the special node id as a
                                    // string, and its columnId becomes newsid.
                                    Intent intent = new Intent(activity, XHSpecialActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("specialnodeid", "" + mSubscribeColumns.specialColumn);
                                    bundle.putInt("newsid", mSubscribeColumns.columnId);
                                    intent.putExtras(bundle);
                                    activity.startActivity(intent);
                                    break;
                                }
                                case typeModuleArticles: {
                                    // Passes the module id, module name and this list's Column, so
                                    // the full recommendation list opens in context.
                                    Intent intent = new Intent(activity, GlobalArticlesRecommendActivity.class);
                                    if (bean != null) {
                                        intent.putExtra("moduleID", bean.module);
                                        intent.putExtra("moduleName", bean.moduleName);
                                        intent.putExtra("CurrentColumn", currentColumn);
                                    } else {
                                        intent.putExtra("moduleID", 0);
                                        intent.putExtra("moduleName", "全局稿件推荐");
                                        intent.putExtra("CurrentColumn", currentColumn);
                                    }
                                    activity.startActivity(intent);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
            View item_top_divider = headerView.findViewById(R.id.item_top_divider);
            View item_bottom_divider = headerView.findViewById(R.id.item_bottom_divider);

            // Both divider lookups are used unchecked under night mode, so the layout must contain
            // both ids.
            if (nightMode) {
                item_bottom_divider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
                item_top_divider.setBackgroundColor(context.getResources().getColor(R.color.night_1E1E1E));
            }

            // The top divider is hidden when the row before is also a module. That test called
            // getItemViewType(position - 1), which also overwrote the itemType field.
            if (headerNeedsHide) {
                if (item_top_divider != null) {
                    item_top_divider.setVisibility(View.GONE);
                }
            } else {
                if (item_top_divider != null) {
                    item_top_divider.setVisibility(View.VISIBLE);
                }
            }
        }
        return headerView;
    }

    /**
     * Inflates the layout for one non-module view type, fills a holder subclass with its child
     * views, and stores the holder as the tag. Holder fields that a layout lacks stay null, which
     * is why bindItem null-checks most of them. A type with no case returns convertView untouched
     * and untagged.
     */
    private View createItemView(int viewType, View convertView, ViewGroup parent) {
        View rtnView = convertView;
        NewsItemHolder holder = null;

        switch (viewType) {
            // Single-image, alt and ad rows share the store_ad_item layout with a LiveHolder, so
            // live status views are available to them too.
            case typeSingleImageLeft:
            case typeImageTextAlt:
            case typeAudioTextAlt:
            case typeVideoTextAlt:
            case typeAd:
                rtnView = inflater.inflate(R.layout.store_ad_item, parent, false);
                holder = new LiveHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionRoundImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                holder.specialTagView = (TextView) rtnView.findViewById(R.id.special_item_tag);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.imageCountView = (TextView) rtnView.findViewById(R.id.image_count);
                holder.videoIcon = (ImageView) rtnView.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) rtnView.findViewById(R.id.video_length);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                ((LiveHolder) holder).liveTypeIcon = (ImageView) rtnView.findViewById(R.id.news_item_livestatus_image);
                ((LiveHolder) holder).liveStatusView = (TextView) rtnView.findViewById(R.id.livestatus);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                // Card margins apply to this group. The next group uses the same layout and fields
                // but skips applyCardMargin.
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            // Same layout and fields as the group above, without applyCardMargin, so in card mode
            // these rows keep their inflated margins.
            case typeAdImageOne:
            case typeVideoAd:
            case typeAdImage:
            case typeAdImageAlt:
                rtnView = inflater.inflate(R.layout.store_ad_item, parent, false);
                holder = new LiveHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionRoundImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                holder.specialTagView = (TextView) rtnView.findViewById(R.id.special_item_tag);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.imageCountView = (TextView) rtnView.findViewById(R.id.image_count);
                holder.videoIcon = (ImageView) rtnView.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) rtnView.findViewById(R.id.video_length);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                ((LiveHolder) holder).liveTypeIcon = (ImageView) rtnView.findViewById(R.id.news_item_livestatus_image);
                ((LiveHolder) holder).liveStatusView = (TextView) rtnView.findViewById(R.id.livestatus);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                rtnView.setTag(holder);
                break;
            case typeVideoBig:
                // Big video rows use their own layout; no special tag or live status views are
                // bound for them.
                rtnView = inflater.inflate(R.layout.newslistview_video_big_item, parent, false);
                holder = new LiveHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionRoundImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.imageCountView = (TextView) rtnView.findViewById(R.id.image_count);
                holder.videoIcon = (ImageView) rtnView.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) rtnView.findViewById(R.id.video_length);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            //直播-圆图
            case typeLiveNews:
                // Live news rows also find imageTitleSpace, which bindItem shows when an image URL
                // is present.
                rtnView = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                holder = new LiveHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.mediaIcon = (ImageView) rtnView.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) rtnView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.news_item_image);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                ((LiveHolder) holder).liveStatusView = (TextView) rtnView.findViewById(R.id.livestatus);
                ((LiveHolder) holder).liveTypeIcon = (ImageView) rtnView.findViewById(R.id.news_item_livestatus_image);
                ((LiveHolder) holder).imageTitleSpace = rtnView.findViewById(R.id.news_item_image_title_space);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            // listConfigBean.getNewsListStyle() 0 picks the left-image layout and any other value
            // the right-image one. Topics, activities, votes and single-image galleries below use
            // the same rule.
            case typeDefault:
            case typeAudioText:
            case typeVideoText:
            case typeGroupImage:
            case typeAudioNews:
                if (app.listConfigBean.getNewsListStyle() == 0) {
                    rtnView = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    rtnView = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                // A LiveHolder is used so imageTitleSpace and liveTypeIcon are found for these
                // text rows too; liveStatusView is not looked up and stays null.
                holder = new LiveHolder();
                holder.specialTagView = (TextView) rtnView.findViewById(R.id.special_item_tag);
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.mediaIcon = (ImageView) rtnView.findViewById(R.id.news_item_mediaicon);
                holder.audioIcon = (ImageView) rtnView.findViewById(R.id.news_item_audio);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.news_item_title);
                holder.titleNoImageView = (TextView) rtnView.findViewById(R.id.news_item_title_no_img);
                holder.specialLayout = (LinearLayout) rtnView.findViewById(R.id.layout_item_special);
                holder.abstractView = (TextView) rtnView.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.news_item_image);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.audioFlagLayout = (LinearLayout) rtnView.findViewById(R.id.layout_news_detail_audio_flag);
                holder.audioDividerView = rtnView.findViewById(R.id.line_news_detail_audio_divider);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                ((LiveHolder) holder).imageTitleSpace = rtnView
                        .findViewById(R.id.news_item_image_title_space);
                ((LiveHolder) holder).liveTypeIcon = (ImageView) rtnView.findViewById(R.id.news_item_livestatus_image);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            case typeTopic:
                //话题       左 -> 带封面适配右
                if (app.listConfigBean.getNewsListStyle() == 0) {
                    rtnView = inflater.inflate(R.layout.layout_topic_image_left, parent, false);
                } else {
                    rtnView = inflater.inflate(R.layout.layout_topic_image_right, parent, false);
                }

                // Counter texts are grey #999999 in these layouts and near-white #FFFEFE in the
                // bottom-image layout below. The colors are set once per inflation and not reset
                // on bind.
                holder = new TopicHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.news_item_title);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.news_item_image);
                holder.tagView = (TextView) rtnView.findViewById(R.id.topic_tag);
                ((TopicHolder) holder).attentionNumberView = (TextView) rtnView.findViewById(R.id.topic_attention_number);
                ((TopicHolder) holder).attentionNoteView = (TextView) rtnView.findViewById(R.id.topic_attention_note);
                ((TopicHolder) holder).inNumberView = (TextView) rtnView.findViewById(R.id.topic_in_number);
                ((TopicHolder) holder).inNoteView = (TextView) rtnView.findViewById(R.id.topic_in_note);
                ((TopicHolder) holder).attentionView = (TextView) rtnView.findViewById(R.id.topic_attention);
                ((TopicHolder) holder).attentionNumberView.setTextColor(Color.parseColor("#999999"));
                ((TopicHolder) holder).attentionNoteView.setTextColor(Color.parseColor("#999999"));
                ((TopicHolder) holder).inNumberView.setTextColor(Color.parseColor("#999999"));
                ((TopicHolder) holder).inNoteView.setTextColor(Color.parseColor("#999999"));
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            case typeTopicDown:
                //话题-底部大图
                rtnView = inflater.inflate(R.layout.layout_topic_image_down, parent, false);
                // Same topic fields as above, but the title and image come from the imagelist ids
                // of the bottom-image layout.
                holder = new TopicHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TextView) rtnView.findViewById(R.id.topic_tag);
                ((TopicHolder) holder).attentionNumberView = (TextView) rtnView.findViewById(R.id.topic_attention_number);
                ((TopicHolder) holder).attentionNoteView = (TextView) rtnView.findViewById(R.id.topic_attention_note);
                ((TopicHolder) holder).inNumberView = (TextView) rtnView.findViewById(R.id.topic_in_number);
                ((TopicHolder) holder).inNoteView = (TextView) rtnView.findViewById(R.id.topic_in_note);
                ((TopicHolder) holder).attentionView = (TextView) rtnView.findViewById(R.id.topic_attention);
                ((TopicHolder) holder).attentionNumberView.setTextColor(Color.parseColor("#FFFEFE"));
                ((TopicHolder) holder).attentionNoteView.setTextColor(Color.parseColor("#FFFEFE"));
                ((TopicHolder) holder).inNumberView.setTextColor(Color.parseColor("#FFFEFE"));
                ((TopicHolder) holder).inNoteView.setTextColor(Color.parseColor("#FFFEFE"));
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;

            case typeImageText:
            case typeDefaultAbstract:
                //三图
                rtnView = inflater.inflate(R.layout.imagelistview_item, parent, false);
                // The first picture stays in the shared imageView field; the subclass adds the
                // second and third.
                holder = new ThreeImageHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                ((ThreeImageHolder) holder).secondImage = (ImageView) rtnView.findViewById(R.id.iamgelist_iv2);
                ((ThreeImageHolder) holder).thirdImage = (ImageView) rtnView.findViewById(R.id.iamgelist_iv3);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.imageCountView = (TextView) rtnView.findViewById(R.id.image_count);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);

                break;
            case typeActivity:
                //活动 左 -> 带封面适配右
                if (app.listConfigBean.getNewsListStyle() == 0) {
                    rtnView = inflater.inflate(R.layout.activity_list_item_special_left, parent, false);
                } else {
                    rtnView = inflater.inflate(R.layout.activity_list_item_special_right, parent, false);
                }
                // Activity layouts use their own card id, activity_item_cardview, for the margin
                // step.
                holder = new ActivityHolder();
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.activity_item_cardview);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.imageView_activity_item_smallPic);
                holder.titleView = (TextView) rtnView.findViewById(R.id.news_item_title);
                ((ActivityHolder) holder).activityTimeView = (TextView) rtnView.findViewById(R.id.activity_start_end_time);
                ((ActivityHolder) holder).activityStatusView = (TextView) rtnView.findViewById(R.id.activity_status);
                holder.tagView = (TextView) rtnView.findViewById(R.id.activity_tag);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            case typeActivityBig:
            case typeActivityAlt:
                //活动 大图
                rtnView = inflater.inflate(R.layout.activity_list_item_big, parent, false);
                // Big and alt activities share the big-picture layout, finding the image under
                // imageView_activity_item_bigPic.
                holder = new ActivityHolder();
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.activity_item_cardview);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.imageView_activity_item_bigPic);
                holder.titleView = (TextView) rtnView.findViewById(R.id.news_item_title);
                ((ActivityHolder) holder).activityTimeView = (TextView) rtnView.findViewById(R.id.activity_start_end_time);
                ((ActivityHolder) holder).activityStatusView = (TextView) rtnView.findViewById(R.id.activity_status);
                holder.tagView = (TextView) rtnView.findViewById(R.id.activity_tag);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;

            case typeVote:
                //投票 左 -> 带封面适配右
                if (app.listConfigBean.getNewsListStyle() == 0) {
                    rtnView = inflater.inflate(R.layout.listview_vote_item, parent, false);
                } else {
                    rtnView = inflater.inflate(R.layout.listview_vote_item_right, parent, false);
                }
                // Small vote rows have no count overlay; voteCountLayout and voteCountView stay
                // null.
                holder = new VoteHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TextView) rtnView.findViewById(R.id.vote_tag);
                ((VoteHolder) holder).voteTimeView = (TextView) rtnView.findViewById(R.id.vote_time);
                ((VoteHolder) holder).voteStatusView = (TextView) rtnView.findViewById(R.id.vote_status);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            case typeVoteBig:
            case typeVoteAlt:
                //投票 大图
                rtnView = inflater.inflate(R.layout.listview_vote_item_big, parent, false);
                // The count overlay's background alpha is set to 200 of 255 once at inflation, so
                // recycled rows keep it.
                holder = new VoteHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView
                        .findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                ((VoteHolder) holder).voteCountLayout = (RelativeLayout) rtnView.findViewById(R.id.rl_count);
                ((VoteHolder) holder).voteCountView = (TextView) rtnView.findViewById(R.id.vote_count);
                ((VoteHolder) holder).voteCountLayout.getBackground().setAlpha(200);
                holder.tagView = (TextView) rtnView.findViewById(R.id.vote_tag);
                ((VoteHolder) holder).voteTimeView = (TextView) rtnView.findViewById(R.id.vote_time);
                ((VoteHolder) holder).voteStatusView = (TextView) rtnView.findViewById(R.id.vote_status);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            case typeImagesOne:
                //图集 左
                if (app.listConfigBean.getNewsListStyle() == 0) {
                    rtnView = inflater.inflate(R.layout.layout_images_item_one, parent, false);
                } else {
                    rtnView = inflater.inflate(R.layout.layout_images_item_one_right, parent, false);
                }
                // imageView is iamgelist_iv1 and singleImage is iamgelist_iv3. bindItem sizes
                // singleImage, and SingleImageHolder loads the picture into it.
                holder = new SingleImageHolder();
                holder.cardView = (LinearLayout) rtnView.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = rtnView.findViewById(R.id.lastposition);
                holder.titleView = (TextView) rtnView.findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) rtnView.findViewById(R.id.iamgelist_iv1);
                ((SingleImageHolder) holder).singleImage = (ImageView) rtnView.findViewById(R.id.iamgelist_iv3);
                holder.tagView = (TextView) rtnView.findViewById(R.id.tv_newsitem_tag);
                holder.infoView0 = (TextView) rtnView.findViewById(R.id.detail0);
                holder.timeIcon = (ImageView) rtnView.findViewById(R.id.time_ico);
                holder.infoView1 = (TextView) rtnView.findViewById(R.id.detail1);
                holder.infoView2 = (TextView) rtnView.findViewById(R.id.detail2);
                holder.infoView3 = (TextView) rtnView.findViewById(R.id.detail3);
                holder.readCountIcon = (ImageView) rtnView.findViewById(R.id.readCount_ico);
                holder.imageCountView = (TextView) rtnView.findViewById(R.id.image_count);
                holder.splitLineView = rtnView.findViewById(R.id.splite_line);
                holder.dividerView = rtnView.findViewById(R.id.mews_item_divider);
                applyCardMargin(holder);
                rtnView.setTag(holder);
                break;
            // Module types never arrive here because getView returns before calling this.
            default:
                break;
        }


        return rtnView;
    }

    /**
     * In card mode the card view's layout params are copied into new LinearLayout params with
     * cardMargin on left, top and right and 0 at the bottom, so a cardMargin of 12 gives 12, 12,
     * 12, 0. Outside card mode nothing changes. Any exception is printed and ignored.
     */
    private void applyCardMargin(NewsItemHolder holder) {
        try {
            if (app.newsListConfig.cardMode) {
                if (holder.cardView != null) {
                    int margin = app.newsListConfig.cardMargin;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    lp.setMargins(margin, margin, margin, 0);
                    holder.cardView.setLayoutParams(lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(lp);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //直播
    protected void openLiveDetail(HashMap<String, String> thisMap) {
        // Adds a read record and submits a browse task for the row's fileId, then opens the live
        // detail screen.
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        SeeLiving seeLiving = new SeeLiving();
        LogUtil.d("NewsAdapter-dealLive-thisMap-" + thisMap.toString());
        seeLiving.countPraise = ArticleMapUtil.getInt(thisMap, "countPraise");
        // SeeLiving carries the row's linkID as its fileId, while the bundle's newsid below is the
        // row's own fileId.
        seeLiving.fileId = ArticleMapUtil.getString(thisMap, "linkID");
        seeLiving.title = ArticleMapUtil.getString(thisMap, "title");
        seeLiving.publishtime = ArticleMapUtil.getString(thisMap, "publishtime");
        seeLiving.content = ArticleMapUtil.getString(thisMap, "attAbstract");
        seeLiving.url = ArticleMapUtil.getString(thisMap, "url");
        seeLiving.multimediaLink = ArticleMapUtil.getString(thisMap, "multimediaLink");
        Intent intent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("seeLiving", seeLiving);
        bundle.putString("sourceType", "1");
        // Integer.valueOf throws for a blank or non-numeric fileId, which aborts the launch after
        // the records above were already made.
        bundle.putInt("newsid", Integer.valueOf(ArticleMapUtil.getString(thisMap, "fileId")));
        bundle.putInt("column_id", parentColumnId);
        bundle.putString("casNames", casNames);
        bundle.putString("fullNodeName", fullNodeName);
        // The thumbnail follows the same small, middle, big fallback as elsewhere.
        bundle.putString("titleImageUrl", getThumbnailUrl(thisMap));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    //专题
    protected void openSpecialDetail(HashMap<String, String> thisMap) {
        // Records the read and browse task first, then opens the special screen keyed by the row's
        // linkID.
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        // Kept in a field as well as sent, so the last opened special node id stays available on
        // the adapter.
        specialNodeId = ArticleMapUtil.getString(thisMap, "linkID");

        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("specialnodeid", specialNodeId);
        bundle.putString("title", ArticleMapUtil.getString(thisMap, "title"));
        bundle.putString("imageUrl", getCoverUrl(thisMap));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putInt("newsid", ArticleMapUtil.getInt(thisMap, "fileId"));
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Replaces the row list without notifying; call notifyDataSetChanged afterwards so rows and
     * cached module headers are rebuilt.
     */
    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    /**
     * Also replaces the column, which from the next bind changes classification (style index 225),
     * meta text rules and card colors.
     */
    public void setData(ArrayList<HashMap<String, String>> dataList, Column currentColumn) {
        this.currentColumn = currentColumn;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so the adapter shows nothing before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Classifies a row in three stages. Module JSON beats everything else; otherwise articleType
     * picks a base type, with unknown values falling to typeDefault; then bigPic and the picture
     * fields refine it. For example, articleType "6" with bigPic "1" becomes typeVideoTextAlt, and
     * then typeLiveNews in a column with style index 225. The result is also written to itemType.
     * A position outside dataList returns the previous itemType unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < dataList.size()) {
            HashMap<String, String> thisMap = dataList.get(position);
            String articleType = ArticleMapUtil.getString(thisMap, "articleType");
            boolean bigPicBlank = StringUtils.isBlank(ArticleMapUtil.getString(thisMap, "bigPic"));
            boolean hasThreePics = false;
            int bigPic;
            // bigPic must be blank or an integer string. Integer.parseInt throws on anything else,
            // module rows included, and the exception propagates out of getView.
            if (!bigPicBlank) {
                bigPic = Integer.parseInt(ArticleMapUtil.getString(thisMap, "bigPic"));
            } else {
                bigPic = 0;
            }
            // picBig, picMiddle and picSmall are collected in that order, but only their count
            // matters, for the single-image check below.
            String picBig = ArticleMapUtil.getString(thisMap, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                picUrls.add(picBig);
            }
            String picMiddle = ArticleMapUtil.getString(thisMap, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)) {
                picUrls.add(picMiddle);
            }
            String picSmall = ArticleMapUtil.getString(thisMap, "picSmall");
            if (!TextUtils.isEmpty(picSmall)) {
                picUrls.add(picSmall);
            }
            // All three fields must be non-blank. The flag is used last, to turn a plain default
            // row into typeDefaultAbstract.
            if (!StringUtils.isBlank(picBig) && !StringUtils.isBlank(picMiddle) && !StringUtils.isBlank(picSmall)) {
                hasThreePics = true;
            }
            // Module types 0 to 4 map to columns, subscribe, special, articles and live, and type
            // 3 with style 1 becomes the rolling banner. Any other module type leaves itemType at
            // the previous row's value.
            if (!StringUtils.isBlank(thisMap.get("module"))) {
                InsertModuleBean bean = JsonUtils.fromJson(thisMap.get("module"), InsertModuleBean.class);
                if (bean.type == 0) {
                    itemType = typeModuleColumns;
                } else if (bean.type == 1) {
                    itemType = typeModuleSubscribe;
                } else if (bean.type == 2) {
                    itemType = typeModuleSpecial;
                } else if (bean.type == 3) {
                    itemType = typeModuleArticles;
                    if (bean.style == 1) {
                        itemType = typeModuleRolling;
                    }
                } else if (bean.type == 4) {
                    itemType = typeModuleLive;
                }
            } else if ("7".equals(articleType)) {
                itemType = typeActivity;
            } else if ("8".equals(articleType)) {
                itemType = typeAd;
            } else if ("10".equals(articleType)) {
                itemType = typeTopic;
            } else if ("1".equals(articleType)) {
                itemType = typeImageText;
            } else if ("3".equals(articleType)) {
                itemType = typeAudioText;
            } else if ("72".equals(articleType)) {
                itemType = typeActivity;
            } else if ("6".equals(articleType)) {
                itemType = typeVideoText;
            } else if ("2".equals(articleType)) {
                itemType = typeGroupImage;
            } else if ("14".equals(articleType)) {
                itemType = typeVote;
            } else if ("12".equals(articleType)) {
                itemType = typeDefault;
            } else if ("4".equals(articleType)) {
                itemType = typeDefault;
            } else if ("15".equals(articleType)) {
                itemType = typeAudioNews;
            } else {
                itemType = typeDefault;
            }
            // Refinements run in a fixed order and each tests the current itemType, so a row moves
            // at most once within its family. A default row with bigPic 1 becomes
            // typeSingleImageLeft, and one with bigPic 2 becomes typeAdImageOne. Only a default
            // row left unchanged reaches the three-picture check at the end.
            if (itemType == typeDefault && bigPic == 1) {
                itemType = typeSingleImageLeft;
            } else if (itemType == typeDefault && bigPic == 2) {
                itemType = typeAdImageOne;
            }
            // Topics with bigPic 1 or 2 use the bottom-image layout; any other value keeps the
            // side-image topic.
            if (itemType == typeTopic && (bigPic == 1 || bigPic == 2)) {
                itemType = typeTopicDown;
            }
            // Video rows keep typeVideoText unless bigPic is 1 (alt) or 2 (video ad).
            if (itemType == typeVideoText && bigPic == 1) {
                itemType = typeVideoTextAlt;
            } else if (itemType == typeVideoText && bigPic == 2) {
                itemType = typeVideoAd;
            }
            // Image rows with bigPic 1 or 2 are changed here, before the picture-count check below
            // can apply to them.
            if (itemType == typeImageText && bigPic == 1) {
                itemType = typeImageTextAlt;
            } else if (itemType == typeImageText && bigPic == 2) {
                itemType = typeAdImageAlt;
            }
            // 图集图片不足时使用单图样式
            if (itemType == typeImageText && (picUrls.size() == 0 || picUrls.size() == 1)) {
                // Only image rows with bigPic other than 1 and 2 are still typeImageText here.
                // Zero or one non-empty picture field makes them typeImagesOne, so a row with only
                // picSmall set gets the single-image layout.
                itemType = typeImagesOne;
            }
            // Cleared on every in-range call, so the next row starts counting from zero.
            picUrls.clear();
            // Audio-text rows with bigPic 1 become alt, and both 2 and 3 become typeAdImage.
            if (itemType == typeAudioText && bigPic == 1) {
                itemType = typeAudioTextAlt;
            } else if (itemType == typeAudioText && (bigPic == 2 || bigPic == 3)) {
                itemType = typeAdImage;
            }
            // Activities follow the same 1 to big, 2 to alt rule as votes below.
            if (itemType == typeActivity && bigPic == 1) {
                itemType = typeActivityBig;
            } else if (itemType == typeActivity && bigPic == 2) {
                itemType = typeActivityAlt;
            }
            if (itemType == typeVote && bigPic == 1) {
                itemType = typeVoteBig;
            } else if (itemType == typeVote && bigPic == 2) {
                itemType = typeVoteAlt;
            }
            // This runs after the video alt and ad refinements, so all three video variants
            // collapse into typeLiveNews in a column with style index 225.
            if ((itemType == typeVideoText || itemType == typeVideoTextAlt || itemType == typeVideoAd)
                    && currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                itemType = typeLiveNews;
            }
            // Gallery rows (articleType "2") with bigPic 1 or 2 use the big video layout and open
            // the video detail screen.
            if (itemType == typeGroupImage && (bigPic == 1 || bigPic == 2)) {
                itemType = typeVideoBig;
            }
            // Default rows with all three pictures present use the three-image layout.
            if (itemType == typeDefault && hasThreePics) {
                itemType = typeDefaultAbstract;
            }
        }
        return itemType;
    }

    /**
     * No bounds check is made: the position must be within dataList.
     */
    public HashMap<String, String> getItemMap(int position) {
        return dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    //每一个单独布局中数据设置
    private class NewsItemHolder {
        /**
         * Base holder: each field is one child view found in createItemView, and stays null when
         * that layout lacks it. Subclasses add type-specific views, and the shared bindItem
         * reaches them through instanceof checks.
         */
        Drawable defaultDrawable = null;
        TextView titleView = null;
        TextView titleNoImageView = null;
        LinearLayout specialLayout = null;
        ImageView imageView = null;
        TextView abstractView = null;
        TextView infoView0 = null;
        TextView infoView1 = null;
        TextView infoView2 = null;
        TextView infoView3 = null;
        ImageView timeIcon = null;
        ImageView readCountIcon = null;
        LinearLayout audioFlagLayout = null;
        View audioDividerView = null;
        TextView tagView = null;
        LinearLayout cardView = null;
        View lastPositionView = null;
        ImageView mediaIcon = null;
        ImageView audioIcon = null;
        TextView imageCountView = null;
        TextView videoLengthView = null;
        ImageView videoIcon = null;
        TextView specialTagView = null;
        View splitLineView = null;
        View spareView = null;
        /**
         * The vote countdown callback writes through this reference, so each tick updates the
         * voteTimeView of the holder that started the timer.
         */
        NewsItemHolder selfHolder = this;
        View dividerView = null;

        /**
         * Routes a tap by view type. The audio-text family (typeAudioText, typeAudioTextAlt,
         * typeAdImage) opens the special screen and skips ArticleClickRecorder; every other tap is
         * recorded. Every tap marks the fileId read before the launch.
         */
        public final void handleItemClick(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl, int viewType, int position) {
            if (viewType != typeAudioText && viewType != typeAudioTextAlt && viewType != typeAdImage) {
                ArticleClickRecorder.record(thisMap);
            }
            // Marked before the launch, so the title shows the read color the next time this row
            // is bound.
            ReadHistoryHelper.markRead(activity, context, ArticleMapUtil.getInt(thisMap, "fileId"));

            switch (viewType) {
                case typeImageText:
                case typeImageTextAlt:
                case typeImagesOne:
                case typeAdImageAlt:
                    openImageDetail(titleView, abstractView, thisMap);
                    break;
                case typeAudioText:
                case typeAudioTextAlt:
                case typeAdImage:
                    openSpecialDetail(thisMap);
                    break;
                case typeVideoText://直播
                case typeVideoTextAlt:
                case typeLiveNews:
                case typeVideoAd:
                    openLiveDetail(thisMap);
                    break;
                case typeAd:
                    openAdItem(titleView, abstractView, thisMap);
                    break;
                case typeVideoBig://视频
                case typeGroupImage:
                    openVideoDetail(titleView, abstractView, thisMap, imageUrl);
                    break;
                case typeVote:
                case typeVoteBig:
                case typeVoteAlt:
                    openVoteDetail(titleView, abstractView, thisMap, imageUrl);
                    break;
                case typeTopic://话题
                case typeTopicDown:
                    openTopicDetail(titleView, abstractView, thisMap);
                    break;
                case typeAudioNews:
                    openAudioDetail(titleView, abstractView, thisMap, imageUrl, position);
                    break;
                default:
                    // Types without a case, such as typeSingleImageLeft, typeAdImageOne,
                    // typeDefaultAbstract and the activity types, open as news detail. articleType
                    // 4 or 12 opens as an ad link instead.
                    if (ArticleMapUtil.getInt(thisMap, "articleType") != 4
                            && ArticleMapUtil.getInt(thisMap, "articleType") != 12) {
                        openNewsDetail(titleView, abstractView, thisMap, imageUrl);
                        break;
                    }
                    openAdItem(titleView, abstractView, thisMap);
                    break;
            }
        }

        /**
         * Fills one info slot according to style: 0 publish time, 1 discussion count, 2 click
         * count, 3 source, falling back to the app name when blank. The text goes into
         * item_info_tv, which is hidden when the text is blank or null and always hidden on ad
         * rows. Styles 0 and 2 also toggle the time and read-count icons, which all four slots of
         * a holder share.
         */
        public void bindMetaText(int currentViewType, TextView item_info_tv, int style, HashMap<String, String> thisMap) {
            // Stays null for an unknown style or an unknown config value, which hides the slot
            // just as an empty string does.
            String mTimeStr = null;
            switch (style) {
                case 0: {//时间
                    String timeStr = ArticleMapUtil.getString(thisMap, "publishtime");
                    if (currentColumn != null) {
                        // Columns -1000 and -2000 never show a time. Otherwise publishTimeConfig 0
                        // follows the app's getShowPubTime() == 1, 1 hides the time and 2 shows
                        // it.
                        if (currentColumn.getColumnId() != -1000 && currentColumn.getColumnId() != -2000) {
                            switch (currentColumn.getPublishTimeConfig()) {
                                case 0://默认配置
                                    if (app.listConfigBean.getShowPubTime() == 1) {
                                        if (!TextUtils.isEmpty(timeStr)) {
                                            mTimeStr = DateUtil.formatPublishTime(timeStr);
                                        } else {
                                            mTimeStr = "";
                                        }
                                    } else {
                                        mTimeStr = "";
                                    }
                                    break;
                                case 1://隐藏
                                    mTimeStr = "";
                                    break;
                                case 2://显示
                                    if (!TextUtils.isEmpty(timeStr)) {
                                        mTimeStr = DateUtil.formatPublishTime(timeStr);
                                    } else {
                                        mTimeStr = "";
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            mTimeStr = "";
                        }
                    } else {
                        // With no column only the app-wide setting decides, and a blank
                        // publishtime gives an empty text.
                        if (app.listConfigBean.getShowPubTime() == 1) {
                            if (!TextUtils.isEmpty(timeStr)) {
                                mTimeStr = DateUtil.formatPublishTime(timeStr);
                            } else {
                                mTimeStr = "";
                            }
                        } else {
                            mTimeStr = "";
                        }
                    }

                    // The time icon follows the text, so a hidden time also hides its icon.
                    if (!StringUtils.isBlank(mTimeStr)) {
                        if (timeIcon != null) {
                            timeIcon.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (timeIcon != null) {
                            timeIcon.setVisibility(View.GONE);
                        }
                    }

                }
                break;
                // No blank check is made here, so an empty countDiscuss still yields the suffix on
                // its own and the slot shows.
                case 1: {//评论
                    String count = ArticleMapUtil.getString(thisMap, "countDiscuss");
                    mTimeStr = count + "人评论";

                }
                break;

                case 2: {//浏览
                    String clickCount = ArticleMapUtil.getString(thisMap, "countClick");
                    // Style-225 columns always show the raw click count with a participation
                    // suffix, whatever the config says.
                    if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                        mTimeStr = clickCount + "人参与";
                    } else if (currentColumn != null) {
                        if (currentColumn.getColumnId() != -1000 && currentColumn.getColumnId() != -2000) {
                            // countClickConfig follows the same 0, 1, 2 rule as the publish time,
                            // with app getShowCountClick() == 1 deciding case 0.
                            switch (currentColumn.getCountClickConfig()) {
                                case 0://默认配置
                                    if (app.listConfigBean.getShowCountClick() == 1) {
                                        int count;
                                        if (!TextUtils.isEmpty(clickCount)) {
                                            count = Integer.parseInt(clickCount);
                                        } else {
                                            count = 0;
                                        }
                                        // Counts above 9999 are shown in units of ten thousand
                                        // with one truncated decimal: 12345 gives 12345 / 10000 =
                                        // 1 and (2345) / 1000 = 2, so "1.2" plus the unit. A
                                        // non-numeric countClick throws from parseInt.
                                        if (count > 9999) {
                                            mTimeStr = count / 10000 + "." + (count % 10000) / 1000 + "万";
                                        } else {
                                            // The raw string is used here rather than count, so an
                                            // empty countClick gives an empty text and a hidden
                                            // slot.
                                            mTimeStr = "" + clickCount;
                                        }
                                    } else {
                                        mTimeStr = "";
                                    }
                                    break;
                                case 1://隐藏
                                    mTimeStr = "";
                                    break;
                                case 2: {//显示
                                    int count = TextUtils.isEmpty(clickCount) ? 0 : Integer.parseInt(clickCount);
                                    if (count > 9999) {
                                        mTimeStr = count / 10000 + "." + (count % 10000) / 1000 + "万";
                                    } else {
                                        mTimeStr = "" + clickCount;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else {
                            mTimeStr = "";
                        }
                    } else {
                        // With no column only the app setting decides, with the same ten-thousand
                        // formatting.
                        if (app.listConfigBean.getShowCountClick() == 1) {
                            int count = TextUtils.isEmpty(clickCount) ? 0 : Integer.parseInt(clickCount);
                            if (count > 9999) {
                                mTimeStr = count / 10000 + "." + (count % 10000) / 1000 + "万";
                            } else {
                                mTimeStr = "" + clickCount;
                            }
                        } else {
                            mTimeStr = "";
                        }
                    }
                    // The read-count icon and the audio divider follow the click text, so hiding
                    // the count hides both.
                    if (!StringUtils.isBlank(mTimeStr)) {
                        if (readCountIcon != null) {
                            readCountIcon.setVisibility(View.VISIBLE);
                        }
                        if (audioDividerView != null) {
                            audioDividerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (readCountIcon != null) {
                            readCountIcon.setVisibility(View.GONE);
                        }
                        if (audioDividerView != null) {
                            audioDividerView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
                // Source text never ends up blank, because the app name is used in its place.
                case 3:// 来源
                    mTimeStr = ArticleMapUtil.getString(thisMap, "source");
                    if (StringUtils.isBlank(mTimeStr)) {
                        mTimeStr = context.getResources().getString(
                                R.string.app_name);
                    }
                    break;
                default:
                    break;
            }

            // Ad rows always hide their info slots, even when text was produced.
            if (item_info_tv != null) {
                // 广告隐藏
                if (currentViewType == typeAd) {
                    item_info_tv.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isBlank(mTimeStr)) {
                        item_info_tv.setText(mTimeStr);
                        item_info_tv.setVisibility(View.VISIBLE);
                    } else {
                        item_info_tv.setVisibility(View.GONE);
                    }
                }
            }
        }

        public void bindItem(final HashMap<String, String> thisMap, final Context context, final View rtnView, final ReaderApplication app, final int viewType, final ArrayList<HashMap<String, String>> dataList, final int position) {
            // The divider color follows app.nightMode as it is now, not the nightMode snapshot
            // taken at construction.
            if (dividerView != null) {
                if (app != null && app.nightMode) {
                    dividerView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.night_404040));
                } else {
                    dividerView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.background_list));
                }
            }
            final String mThisTitleStr = ArticleMapUtil.getString(thisMap, "title");// 标题

            String mThisArticleTag = ArticleMapUtil.getString(thisMap, "tag");// 标签
            ArticleMapUtil.getString(thisMap, "videoUrl");

            //正常请求颜色
            String configThemeColor = app.themeBean.getThemeColor();

            String copyRightText = "";
            try {
                if (Integer.parseInt(ArticleMapUtil.getString(thisMap, "copyRight")) == 1) {
                    copyRightText = "原创";
                } else {
                    copyRightText = "";
                }
            } catch (Exception e) {
            }

            // With a tag the title becomes the tag text, two spaces, then the title, and
            // TagSpanUtils draws the tag in the theme color. parseColor throws if that color
            // string is malformed. A blank title leaves whatever text the recycled view had.
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(copyRightText) && !TextUtils.isEmpty(mThisTitleStr)) {
                    String title = copyRightText + "  " + mThisTitleStr;
                    List<TagSpanUtils.TagSpan> tagSpanList = new ArrayList<>();
                    int tagStrokeColor = Color.parseColor(configThemeColor);
                    int tagTextColor = Color.parseColor(configThemeColor);
                    TagSpanUtils.TagSpan tagSpan1 = new TagSpanUtils.TagSpan(copyRightText, 33, tagStrokeColor, tagTextColor, 5, false, true);
                    tagSpanList.add(tagSpan1);
                    titleView.setText(TagSpanUtils.build(context, title, tagSpanList));
                } else if (!TextUtils.isEmpty(mThisTitleStr)) {
                    titleView.setText(mThisTitleStr);
                }
            }
            // The text-only title gets the same text, with a max of 3 lines when titleLineStyle is
            // 1 and 2 otherwise. It is then hidden below, and only the no-image fallback shows it
            // again.
            if (titleNoImageView != null) {
                if (!TextUtils.isEmpty(copyRightText) && !TextUtils.isEmpty(mThisTitleStr)) {
                    String title = copyRightText + "  " + mThisTitleStr;
                    List<TagSpanUtils.TagSpan> tagSpanList = new ArrayList<>();
                    int tagStrokeColor = Color.parseColor(configThemeColor);
                    int tagTextColor = Color.parseColor(configThemeColor);
                    TagSpanUtils.TagSpan tagSpan1 = new TagSpanUtils.TagSpan(copyRightText, 33, tagStrokeColor, tagTextColor, 5, false, true);
                    tagSpanList.add(tagSpan1);
                    titleNoImageView.setText(TagSpanUtils.build(context, title, tagSpanList));
                } else if (!TextUtils.isEmpty(mThisTitleStr)) {
                    titleNoImageView.setText(mThisTitleStr);
                }

                if (app.newsListConfig.titleLineStyle == 0) {//标题两行
                    titleNoImageView.setMaxLines(2);
                } else if (app.newsListConfig.titleLineStyle == 1) {//标题三行
                    titleNoImageView.setMaxLines(3);
                } else {//标题两行
                    titleNoImageView.setMaxLines(2);
                }
            }

            // These resets undo a text-only layout that a recycled view may carry; the no-image
            // fallback further down reapplies it when needed.
            if (titleNoImageView != null) {
                titleNoImageView.setVisibility(View.GONE);
            }
            if (audioFlagLayout != null) {
                audioFlagLayout.setVisibility(View.GONE);
            }
            if (specialLayout != null) {
                specialLayout.setVisibility(View.VISIBLE);
            }

            //背景
            if (cardView != null) {
                // Column -2000 gets black cards in both modes; other columns use the day or night
                // card color.
                if (app != null && app.nightMode) {
                    if (currentColumn != null && currentColumn.getColumnId() == -2000) {
                        cardView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        cardView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.card_bg_night));
                    }
                } else {
                    if (currentColumn != null && currentColumn.getColumnId() == -2000) {
                        cardView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.black));
                    } else {
                        cardView.setBackgroundColor(NewsListAdapter.this.context.getResources().getColor(R.color.card_bg_day));
                    }
                }
            }

            // 多个标签时只显示第一个
            if (!StringUtils.isBlank(mThisArticleTag) && mThisArticleTag.contains(";")) {
                // For example, "a;b" keeps "a". A tag of just ";" splits into an empty array and
                // is kept unchanged.
                String[] strArray = mThisArticleTag.split(";");
                if (strArray != null && strArray.length > 0) {
                    mThisArticleTag = strArray[0];
                }
            }
            // Ad rows get a fixed ad label, live-news rows always hide the tag, and other rows
            // show it when non-blank. The split line is hidden either way. Background and grey
            // text color are reapplied on every bind, so recycled views lose any earlier styling.
            if (tagView != null) {
                LogUtil.d("tag===" + mThisArticleTag);
                if (itemType == typeAd) {
                    tagView.setText("广告");
                    tagView.setVisibility(View.VISIBLE);
                } else if (itemType == typeLiveNews) {
                    if (!StringUtils.isBlank(mThisArticleTag)) {
                        tagView.setText(mThisArticleTag);
                        tagView.setVisibility(View.GONE);
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else {
                    if (!StringUtils.isBlank(mThisArticleTag)) {
                        tagView.setText(mThisArticleTag);
                        tagView.setVisibility(View.VISIBLE);
                        if (splitLineView != null) {
                            splitLineView.setVisibility(View.GONE);
                        }
                    } else {
                        tagView.setVisibility(View.GONE);
                        if (splitLineView != null) {
                            splitLineView.setVisibility(View.GONE);
                        }
                    }
                }
                if (nightMode) {
                    Drawable drawable = DrawableUtil.createBackground(NewsListAdapter.this.context.getResources().getColor(R.color.night_404040),
                            NewsListAdapter.this.context.getResources().getColor(R.color.night_404040),
                            3, 0, 0, 4);
                    tagView.setBackgroundDrawable(drawable);
                } else {
                    int tagStrokeColor = Color.parseColor("#EFEFEF");
                    int tagColor = Color.parseColor("#EFEFEF");
                    Drawable drawable = DrawableUtil.createBackground(tagStrokeColor, tagColor, 3, 0, 0, 4);
                    tagView.setBackgroundDrawable(drawable);
                }
                tagView.setTextColor(NewsListAdapter.this.context.getResources().getColor(R.color.text_color_999));
            }

            // The special tag only shows for the audio-text family, which opens the special screen
            // when tapped.
            if ((itemType == typeAudioText) || (itemType == typeAudioTextAlt) || (itemType == typeAdImage)) {
                if (specialTagView != null) {
                    specialTagView.setVisibility(View.VISIBLE);
                }
            } else {
                if (specialTagView != null) {
                    specialTagView.setVisibility(View.GONE);
                }
            }

            // Picks the image URL and, when the image is a SelfadaptionRoundImageView, its ratio.
            // bigPic 1, 2 and 3 select bigPicRatio1 to bigPicRatio3. Otherwise titleLineStyle
            // decides: 0 two lines with twoLineRatio, 1 three lines with threeLineRatio, anything
            // else two lines with otherLineRatio. typeImageText and typeImagesOne get a null URL
            // because their holders load their own pictures.
            String imageUrl;
            switch (viewType) {
                case typeSingleImageLeft:
                case typeImageTextAlt:
                case typeAudioTextAlt:
                case typeVideoTextAlt:
                case typeVideoBig:
                case typeTopic:
                case typeTopicDown:
                case typeAdImageOne:
                case typeVideoAd:
                case typeAdImage:
                case typeAdImageAlt:
                    imageUrl = getThumbnailUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        // 根据bigPic类型来确定image显示的比例
                        if (!StringUtils.isBlank(ArticleMapUtil.getString(thisMap, "bigPic"))) {
                            if (ArticleMapUtil.getString(thisMap, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio1);
                            } else if (ArticleMapUtil.getString(thisMap, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio2);
                            } else if (ArticleMapUtil.getString(thisMap, "bigPic").equals("3")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio3);
                            } else if (app.newsListConfig.titleLineStyle == 0) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                                titleView.setMaxLines(2);
                            } else if (app.newsListConfig.titleLineStyle == 1) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                                titleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                                titleView.setMaxLines(2);
                            }
                        } else {//为空时，使用默认规则
                            if (app.newsListConfig.titleLineStyle == 0) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                                titleView.setMaxLines(2);
                            } else if (app.newsListConfig.titleLineStyle == 1) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                                titleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                                titleView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                case typeImageText:
                    imageUrl = null;
                    break;
                // Ad rows use a fixed ratio of 2.0 whatever bigPic says, and their URL follows the
                // cover fallback.
                case typeAd:
                    imageUrl = getCoverUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) imageView).setRatio(2.0F);
                    }
                    break;
                // For activities bigPic 3 gets no ratio of its own and falls to the titleLineStyle
                // rule.
                case typeActivity:
                case typeActivityBig:
                case typeActivityAlt:
                    imageUrl = getThumbnailUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        if (!StringUtils.isBlank(ArticleMapUtil.getString(thisMap, "bigPic"))) {
                            if (ArticleMapUtil.getString(thisMap, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio1);
                            } else if (ArticleMapUtil.getString(thisMap, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio2);
                            } else {
                                if (app.newsListConfig.titleLineStyle == 0) {
                                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                                    titleView.setMaxLines(2);
                                } else if (app.newsListConfig.titleLineStyle == 1) {
                                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                                    titleView.setMaxLines(3);
                                } else {
                                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                                    titleView.setMaxLines(2);
                                }
                            }
                        } else {
                            if (app.newsListConfig.titleLineStyle == 0) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                                titleView.setMaxLines(2);
                            } else if (app.newsListConfig.titleLineStyle == 1) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                                titleView.setMaxLines(3);
                            } else {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                                titleView.setMaxLines(2);
                            }
                        }
                    }
                    break;
                // Live news always uses bigPicRatio1.
                case typeLiveNews:
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio1);
                    }
                    imageUrl = getThumbnailUrl(thisMap);
                    break;
                // The cover URL is loaded into the first image here, and ThreeImageHolder then
                // loads all three pictures over it.
                case typeDefaultAbstract:
                    if (titleView != null) {
                        titleView.setMaxLines(2);
                    }
                    imageUrl = getCoverUrl(thisMap);
                    break;
                // Small vote rows ignore bigPic and follow titleLineStyle only.
                case typeVote:
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        if (app.newsListConfig.titleLineStyle == 0) {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                            titleView.setMaxLines(2);
                        } else if (app.newsListConfig.titleLineStyle == 1) {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                            titleView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                            titleView.setMaxLines(2);
                        }
                    }
                    imageUrl = getCoverUrl(thisMap);
                    break;
                // Big and alt votes use bigPicRatio1 or bigPicRatio2 from bigPic, and bigPicRatio1
                // when bigPic is blank.
                case typeVoteBig:
                case typeVoteAlt:
                    imageUrl = getThumbnailUrl(thisMap);
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        if (!StringUtils.isBlank(ArticleMapUtil.getString(thisMap, "bigPic"))) {
                            if (ArticleMapUtil.getString(thisMap, "bigPic").equals("1")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio1);
                            } else if (ArticleMapUtil.getString(thisMap, "bigPic").equals("2")) {
                                ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio2);
                            }
                        } else {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.bigPicRatio1);
                        }
                    }
                    break;
                // singleImage is cast unchecked, so the single-image layouts must declare
                // iamgelist_iv3 as a SelfadaptionRoundImageView.
                case typeImagesOne://一个图
                    if (app.newsListConfig.titleLineStyle == 0) {
                        ((SelfadaptionRoundImageView) ((SingleImageHolder) this).singleImage).setRatio(app.newsListConfig.twoLineRatio);
                        titleView.setMaxLines(2);
                    } else if (app.newsListConfig.titleLineStyle == 1) {
                        ((SelfadaptionRoundImageView) ((SingleImageHolder) this).singleImage).setRatio(app.newsListConfig.threeLineRatio);
                        titleView.setMaxLines(3);
                    } else {
                        ((SelfadaptionRoundImageView) ((SingleImageHolder) this).singleImage).setRatio(app.newsListConfig.otherLineRatio);
                        titleView.setMaxLines(2);
                    }
                    imageUrl = null;
                    break;
                default:
                    // All other types follow titleLineStyle and use the cover URL.
                    if (imageView != null && imageView instanceof SelfadaptionRoundImageView) {
                        if (app.newsListConfig.titleLineStyle == 0) {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                            titleView.setMaxLines(2);
                        } else if (app.newsListConfig.titleLineStyle == 1) {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                            titleView.setMaxLines(3);
                        } else {
                            ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                            titleView.setMaxLines(2);
                        }
                    }
                    imageUrl = getCoverUrl(thisMap);
                    break;
            }
            // Reset before the image step; the value that matters is recomputed after it.
            isShowMediaIcon = true;
            // With a URL the image view and placeholder are shown, then Glide loads the picture.
            // The exception is newsListConfig.isSetOpen true with isConnWIFI false, where only the
            // placeholder stays. Gray mode adds a grayscale transformation.
            if (imageView != null) {
                if (!StringUtils.isBlank(imageUrl)) {
                    if (this instanceof LiveHolder) {
                        if (((LiveHolder) this).imageTitleSpace != null) {
                            ((LiveHolder) this).imageTitleSpace.setVisibility(View.VISIBLE);
                        }
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.nflogo);
                    LogUtil.v("NewsAdapter imageUrl == " + imageUrl);
                    LogUtil.d("setData: isSetOpen:" + app.newsListConfig.isSetOpen + ",isConnWIFI:" + app.newsListConfig.isConnWIFI);
                    if (app.newsListConfig.isSetOpen) {
                        if (app.newsListConfig.isConnWIFI) {
                            if (grayMode) {
                                Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsListAdapter.this.context)}).placeholder(R.drawable.nflogo).into(imageView);
                            } else {
                                Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(imageView);
                            }
                        } else {
                            imageView.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        if (grayMode) {
                            Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsListAdapter.this.context)}).placeholder(R.drawable.nflogo).into(imageView);
                        } else {
                            Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(imageView);
                        }
                    }

                } else {
                    // Glide is still called with the blank URL. A new into() on the same view
                    // replaces any earlier request for it, so the placeholder remains.
                    imageView.setImageResource(R.drawable.nflogo);
                    if (grayMode) {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsListAdapter.this.context)}).placeholder(R.drawable.nflogo).into(imageView);
                    } else {
                        Glide.with(context).load(imageUrl).skipMemoryCache(false).centerCrop().crossFade().placeholder(R.drawable.nflogo).into(imageView);
                    }
                    // Rows of the listed types keep their image view visible showing the
                    // placeholder. Of the remaining types, only typeDefault and typeAudioNews
                    // switch to the text-only title layout.
                    if (itemType != typeImageTextAlt && itemType != typeAdImageAlt && itemType != typeVideoTextAlt
                            && itemType != typeVideoAd && itemType != typeSingleImageLeft && itemType != typeAdImageOne
                            && itemType != typeAudioTextAlt && itemType != typeAdImage && itemType != typeVideoBig
                            && itemType != typeActivity && itemType != typeActivityBig && itemType != typeActivityAlt
                            && itemType != typeVideoText) {
                        // The text-only layout hides the image and the normal title and shows
                        // titleNoImageView. The audio flag appears only for audio news.
                        if (itemType == typeDefault || itemType == typeAudioNews) {
                            //通栏
                            if (this instanceof LiveHolder) {
                                if (((LiveHolder) this).imageTitleSpace != null) {
                                    ((LiveHolder) this).imageTitleSpace.setVisibility(View.GONE);
                                }
                            }
                            imageView.setVisibility(View.GONE);
                            if (app.newsListConfig.titleLineStyle == 0) {
                                titleView.setMaxLines(2);
                            } else if (app.newsListConfig.titleLineStyle == 1) {
                                titleView.setMaxLines(3);
                            } else {
                                titleView.setMaxLines(2);
                            }
                            if (titleView != null) {
                                titleView.setVisibility(View.GONE);
                            }
                            if (titleNoImageView != null) {
                                titleNoImageView.setVisibility(View.VISIBLE);
                            }
                            if (specialLayout != null) {
                                specialLayout.setVisibility(View.GONE);
                            }
                            if (itemType == typeAudioNews) {
                                if (audioFlagLayout != null) {
                                    audioFlagLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (audioFlagLayout != null) {
                                    audioFlagLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Only gallery, big video and audio news rows show media icons: audio news gets the
            // mp3 icon, gallery and big video get the media icon. The other icon is left GONE or
            // INVISIBLE.
            if (itemType == typeGroupImage || itemType == typeVideoBig || itemType == typeAudioNews) {
                isShowMediaIcon = true;
            } else {
                isShowMediaIcon = false;
            }
            LogUtil.d("setData: isShowMediaIcon:" + isShowMediaIcon);
            if (isShowMediaIcon) {
                if (itemType == typeAudioNews) {
                    if (audioIcon != null) {
                        audioIcon.setImageResource(R.drawable.media_icon_mp3);
                        audioIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (audioIcon != null) {
                        audioIcon.setVisibility(View.GONE);
                    }
                }
                if (itemType == typeGroupImage || itemType == typeVideoBig) {
                    if (mediaIcon != null) {
                        mediaIcon.setImageResource(R.drawable.media_icon);
                        mediaIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mediaIcon != null) {
                        mediaIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (audioIcon != null) {
                    audioIcon.setVisibility(View.GONE);
                }
                if (mediaIcon != null) {
                    mediaIcon.setVisibility(View.GONE);
                }
            }

            //视频时长
            if (itemType == typeVideoBig) {
                // duration is in whole seconds. 3725 gives 62 minutes, so hours 1, min 2, seconds
                // 5 and "1:02:05"; 65 gives "01:05" with no hour part. The text is set, but the
                // length view is then hidden and only the video icon shows.
                int totalSeconds = ArticleMapUtil.getInt(thisMap, "duration");
                int minutes = totalSeconds / 60;
                int hours = minutes / 60;
                String hourPart = hours > 0 ? hours + ":" : "";//小时时间
                int min = minutes % 60;//分钟时间
                String minutePart;
                if (min < 10) {
                    minutePart = "0" + min + ":";
                } else {
                    minutePart = min + ":";
                }
                int seconds = totalSeconds % 60;//秒
                String secondPart;
                if (seconds < 10) {
                    secondPart = "0" + seconds;
                } else {
                    secondPart = "" + seconds;
                }
                LogUtil.info("time = " + hours + min + seconds);
                videoLengthView.setText(hourPart + minutePart + secondPart);
                videoLengthView.setVisibility(View.GONE);
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                if (videoLengthView != null) {
                    videoLengthView.setVisibility(View.GONE);
                }
            }

            //判断直播状态
            if (this instanceof LiveHolder) {
                // Every LiveHolder row, including default and ad rows, reads info as JSON with
                // live_type and live_status; optInt gives 0 for a missing key.
                String strInfo = ArticleMapUtil.getString(thisMap, "info");
                if (!StringUtils.isBlank(strInfo)) {
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject(strInfo);
                        // 直播类型
                        int livetype = obj.optInt("live_type");
                        // 直播状态
                        int livestatus = obj.optInt("live_status");

                        // Both live views are made visible once the JSON parses; a status outside
                        // 0 to 4 leaves the label's old text and background.
                        if (((LiveHolder) this).liveStatusView != null) {
                            ((LiveHolder) this).liveStatusView.setVisibility(View.VISIBLE);
                        }
                        if (((LiveHolder) this).liveTypeIcon != null) {
                            ((LiveHolder) this).liveTypeIcon.setVisibility(View.VISIBLE);
                        }

                        // Status 0 and 1 get a background built from the theme color and
                        // dipToPx(context, 3.0F). Status 2 and 4 share the ended resource and
                        // text. Status 3 uses the replay resource, or the theme color in gray
                        // mode.
                        switch (livestatus) {
                            case 0:
                                if (((LiveHolder) this).liveStatusView != null) {
                                    int bgColor = Color.parseColor(app.themeBean.getThemeColor());
                                    Drawable drawable = DrawableUtil.createBackground(bgColor, bgColor, 0, 0, 0, dipToPx(context, 3.0F));
                                    ((LiveHolder) this).liveStatusView.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatusView.setText("直播将开始");
                                }
                                break;
                            case 1:
                                if (((LiveHolder) this).liveStatusView != null) {
                                    int bgColor = Color.parseColor(app.themeBean.getThemeColor());
                                    Drawable drawable = DrawableUtil.createBackground(bgColor, bgColor, 0, 0, 0, dipToPx(context, 3.0F));
                                    ((LiveHolder) this).liveStatusView.setBackgroundDrawable(drawable);
                                    ((LiveHolder) this).liveStatusView.setText("直播进行中");
                                }
                                break;
                            case 2:
                                if (((LiveHolder) this).liveStatusView != null) {
                                    ((LiveHolder) this).liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatusView.setText("直播已结束");
                                }
                                break;
                            case 3:
                                if (((LiveHolder) this).liveStatusView != null) {
                                    if (grayMode) {
                                        int bgColor = Color.parseColor(app.themeBean.getThemeColor());
                                        Drawable drawable = DrawableUtil.createBackground(bgColor, bgColor, 0, 0, 0, dipToPx(context, 3.0F));
                                        ((LiveHolder) this).liveStatusView.setBackgroundDrawable(drawable);
                                    } else {
                                        ((LiveHolder) this).liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_back);
                                    }
                                    ((LiveHolder) this).liveStatusView.setText("直播回看");
                                }
                                break;
                            case 4:
                                if (((LiveHolder) this).liveStatusView != null) {
                                    ((LiveHolder) this).liveStatusView.setBackgroundResource(R.drawable.bg_corner_live_end);
                                    ((LiveHolder) this).liveStatusView.setText("直播已结束");
                                }
                                break;
                            default:
                                break;
                        }
                        // A nonzero live_type picks the video icon and 0 the image icon. Live-news
                        // rows use their own icon variants.
                        if (livetype != 0) {
                            if (((LiveHolder) this).liveTypeIcon != null) {
                                if (itemType == typeLiveNews) {
                                    ((LiveHolder) this).liveTypeIcon.setImageResource(R.drawable.livestatus_video);
                                } else {
                                    ((LiveHolder) this).liveTypeIcon.setImageResource(R.drawable.livestatus_news_video);
                                }
                            }
                        } else {
                            if (((LiveHolder) this).liveTypeIcon != null) {
                                if (itemType == typeLiveNews) {
                                    ((LiveHolder) this).liveTypeIcon.setImageResource(R.drawable.livestatus_image);
                                } else {
                                    ((LiveHolder) this).liveTypeIcon.setImageResource(R.drawable.livestatus_news_image);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure hides both live views, so malformed info never shows a
                        // stale status.
                        e.printStackTrace();
                        if (((LiveHolder) this).liveStatusView != null) {
                            ((LiveHolder) this).liveStatusView.setVisibility(View.GONE);
                        }
                        if (((LiveHolder) this).liveTypeIcon != null) {
                            ((LiveHolder) this).liveTypeIcon.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Plain topics show either their tag or the follower and participant counters,
            // depending on whether a tag exists. Bottom-image topics keep the counters as laid
            // out.
            if (this instanceof TopicHolder) {
                if (StringUtils.isBlank(mThisArticleTag) && itemType == typeTopic) {
                    tagView.setVisibility(View.GONE);
                    ((TopicHolder) this).attentionNumberView.setVisibility(View.VISIBLE);
                    ((TopicHolder) this).attentionNoteView.setVisibility(View.VISIBLE);
                    ((TopicHolder) this).inNumberView.setVisibility(View.VISIBLE);
                    ((TopicHolder) this).inNoteView.setVisibility(View.VISIBLE);
                } else if (itemType == typeTopic) {
                    tagView.setVisibility(View.VISIBLE);
                    ((TopicHolder) this).attentionNumberView.setVisibility(View.GONE);
                    ((TopicHolder) this).inNumberView.setVisibility(View.GONE);
                    ((TopicHolder) this).attentionNoteView.setVisibility(View.GONE);
                    ((TopicHolder) this).inNoteView.setVisibility(View.GONE);
                }
                // Counts above 9999 display as "9999+". A non-numeric countFollow or countQA
                // throws from parseInt, and a blank one leaves the old text.
                if (!TextUtils.isEmpty(ArticleMapUtil.getString(thisMap, "countFollow"))) {
                    followCount = Integer.parseInt(ArticleMapUtil.getString(thisMap, "countFollow"));
                    if (Integer.parseInt(ArticleMapUtil.getString(thisMap, "countFollow")) > 9999) {
                        ((TopicHolder) this).attentionNumberView.setText("9999+");
                    } else {
                        ((TopicHolder) this).attentionNumberView.setText(ArticleMapUtil.getString(thisMap, "countFollow"));
                    }
                }
                if (!TextUtils.isEmpty(ArticleMapUtil.getString(thisMap, "countQA"))) {
                    if (Integer.parseInt(ArticleMapUtil.getString(thisMap, "countQA")) > 9999) {
                        ((TopicHolder) this).inNumberView.setText("9999+");
                    } else {
                        ((TopicHolder) this).inNumberView.setText(ArticleMapUtil.getString(thisMap, "countQA"));
                    }
                }
                // isAttention "0" shows a filled follow button in the theme color; any other
                // value, blank included, shows the outlined followed state.
                if ("0".equals(ArticleMapUtil.getString(thisMap, "isAttention"))) {
                    Drawable drawable = DrawableUtil.createBackground(Color.parseColor(app.themeBean.getThemeColor()),
                            Color.parseColor(app.themeBean.getThemeColor()), 0, 0, 0, 55);
                    ((TopicHolder) this).attentionView.setBackgroundDrawable(drawable);
                    ((TopicHolder) this).attentionView.setText("关注");
                    ((TopicHolder) this).attentionView.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                            Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, 55);
                    ((TopicHolder) this).attentionView.setBackgroundDrawable(drawable);
                    ((TopicHolder) this).attentionView.setText("已关注");
                    ((TopicHolder) this).attentionView.setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                }
                ((TopicHolder) this).attentionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // A logged-in account with a non-empty data id is required; otherwise the
                        // login screen opens and nothing is sent.
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null
                                && account.getData() != null
                                && !TextUtils.isEmpty(account.getData().getId())) {
                            // thisMap is the dataList entry that getView passed in, so it is the
                            // same object that the callbacks below update through
                            // dataList.get(position).
                            if ("0".equals(ArticleMapUtil.getString(thisMap, "isAttention"))) {
                                //关注
                                HashMap<String, Object> params = new HashMap<>();
                                // siteID goes as a string, id is the topic's linkID, type is 3 and
                                // articleID is the row's fileId; the unfollow request sends the
                                // same set.
                                params.put("siteID", "" + ReaderApplication.getInstance().currentSiteId);
                                params.put("id", ArticleMapUtil.getInt(thisMap, "linkID"));
                                params.put("userID", account.getData().getId());
                                params.put("type", 3);
                                params.put("articleID", ArticleMapUtil.getInt(thisMap, "fileId"));

                                // The failure and start callbacks are empty, so a failed request
                                // changes nothing on screen and gives no message.
                                ApiService.getInstance().postRequest(ReaderApplication.getInstance().apiUrl + "/topicSub", params, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        ResultBean resultBean = (ResultBean) response;

                                        // Success needs a data object whose "result" is true. The
                                        // map is updated and the tapped button restyled in place,
                                        // without notifyDataSetChanged.
                                        if (resultBean != null && resultBean.getData() != null) {
                                            try {
                                                if (new org.json.JSONObject(resultBean.getData().toString())
                                                        .getBoolean("result")) {
                                                    dataList.get(position).put("isAttention", "1");
                                                    if (!TextUtils.isEmpty(ArticleMapUtil.getString(dataList.get(position), "countFollow"))) {
                                                        followCount = Integer.parseInt(ArticleMapUtil.getString(dataList.get(position), "countFollow"));
                                                    } else {
                                                        followCount = 0;
                                                    }
                                                    // countFollow goes up by one from the stored value,
                                                    // for example "41" becomes "42". When that key is
                                                    // empty, it counts up from 0.
                                                    dataList.get(position).put("countFollow", String.valueOf(followCount + 1));
                                                    int topicFileId = ArticleMapUtil.getInt(dataList.get(position), "fileId");
                                                    ToastUtil.show(NewsListAdapter.this.context, "关注成功");
                                                    // Event code 4000 carries the topic's fileId so
                                                    // other screens can refresh their follow state.
                                                    RefreshEvent rm = new RefreshEvent(4000, 0, topicFileId);
                                                    EventBus.getDefault().post(rm);
                                                    Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                                            Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, 55);
                                                    ((TextView) v).setBackgroundDrawable(drawable);
                                                    ((TextView) v).setText("已关注");
                                                    ((TextView) v).setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(Object response) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            } else {
                                //取消关注
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("siteID", "" + ReaderApplication.getInstance().currentSiteId);
                                params.put("id", ArticleMapUtil.getInt(thisMap, "linkID"));
                                params.put("userID", account.getData().getId());
                                params.put("type", 3);
                                params.put("articleID", ArticleMapUtil.getInt(thisMap, "fileId"));

                                ApiService.getInstance().postRequest(ReaderApplication.getInstance().apiUrl + "/topicSubCancel", params, new ResultCallback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        // Only a response whose data has "result" true counts; a
                                        // missing or false result leaves the button as it was.
                                        try {
                                            if (((ResultBean) response) != null && ((ResultBean) response).getData() != null
                                                    && new org.json.JSONObject(((ResultBean) response).getData().toString())
                                                    .getBoolean("result")) {
                                                dataList.get(position).put("isAttention", "0");
                                                // Unlike the follow path, this calls
                                                // notifyDataSetChanged so the row is rebound from
                                                // the map, which also clears cached module headers.
                                                notifyDataSetChanged();
                                                int mFileId = ArticleMapUtil.getInt(dataList.get(position), "fileId");
                                                ArticleMapUtil.getInt(dataList.get(position), "linkID");
                                                ToastUtil.show(NewsListAdapter.this.context, "已取消关注");
                                                // Outside collect mode event 400007 is posted. In
                                                // collect mode 4001 is posted plus a sticky 400002,
                                                // which subscribers can still receive after
                                                // registering later.
                                                if (!isCollectMode) {
                                                    RefreshEvent mRefreshMyFollowEvent = new RefreshEvent(400007, 0, mFileId);
                                                    EventBus.getDefault().post(mRefreshMyFollowEvent);
                                                } else {
                                                    RefreshEvent mRefreshMyFollow = new RefreshEvent(4001, 0, mFileId);
                                                    EventBus.getDefault().post(mRefreshMyFollow);
                                                    RefreshEvent mRefreshMycollectionEvent = new RefreshEvent(400002, 0, mFileId);
                                                    EventBus.getDefault().postSticky(mRefreshMycollectionEvent);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFail(Object response) {
                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });
                            }
                        } else {
                            Intent intent = new Intent(NewsListAdapter.this.context, NewLoginActivity.class);
                            NewsListAdapter.this.context.startActivity(intent);
                        }
                    }
                });
            }
            // Votes and activities read startDate and endDate in milliseconds from info; optLong
            // gives 0 for a missing key. The current time decides the state: before start is
            // upcoming, after end is ended, and in between is ongoing. A vote with startDate 0
            // finally hides both its status and time.
            if (itemType == typeVote || itemType == typeVoteBig || itemType == typeVoteAlt
                    || itemType == typeActivity || itemType == typeActivityBig || itemType == typeActivityAlt) {
                String strInfo = ArticleMapUtil.getString(thisMap, "info");
                if (!StringUtils.isBlank(strInfo)) {
                    try {
                        org.json.JSONObject obj = new org.json.JSONObject(strInfo);
                        long voteStartDate = obj.optLong("startDate");
                        long voteEndDate = obj.optLong("endDate");
                        LogUtil.d("setData: voteStartDate:" + voteStartDate + ",voteEndDate:" + voteEndDate);
                        // 设置投票时间
                        String endTime = DateUtil.formatDate(voteEndDate, "yyyy-MM-dd");
                        String startTime = DateUtil.formatDate(voteStartDate, "yyyy-MM-dd");
                        // Plain vote rows that carry a tag hide the end time; big and alt votes
                        // always show it.
                        if ((itemType == typeVote || itemType == typeVoteBig || itemType == typeVoteAlt)
                                && !StringUtils.isBlank(endTime) && ((VoteHolder) this).voteTimeView != null) {
                            if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeVoteBig && itemType != typeVoteAlt) {
                                if (((VoteHolder) this).voteTimeView != null) {
                                    ((VoteHolder) this).voteTimeView.setVisibility(View.GONE);
                                }
                            } else {
                                ((VoteHolder) this).voteTimeView.setVisibility(View.VISIBLE);
                                ((VoteHolder) this).voteTimeView.setText(endTime + " 结束");
                            }
                        }
                        // 投票文章显示投票总次数
                        if (itemType == typeVoteBig || itemType == typeVoteAlt) {
                            // Up to 999999 the exact number is shown; 1000000 and above show
                            // "999999+".
                            int countUser = obj.optInt("countUser");
                            if (((VoteHolder) this).voteCountView != null) {
                                if (countUser > 999999) {
                                    ((VoteHolder) this).voteCountView.setText("当前参与投票总次数999999+");
                                } else {
                                    ((VoteHolder) this).voteCountView.setText("当前参与投票总次数" + countUser);
                                }
                            }
                        }
                        // Read once, so the activity and vote branches compare against the same
                        // instant; the countdown below reads the clock again.
                        long nowMillis = System.currentTimeMillis();
                        if (itemType == typeActivity || itemType == typeActivityBig || itemType == typeActivityAlt) {
                            // An upcoming activity shows its start date, except on plain activity
                            // rows that carry a tag.
                            if (nowMillis < voteStartDate) {
                                if (((ActivityHolder) this).activityTimeView != null) {
                                    if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeActivityBig && itemType != typeActivityAlt) {
                                        ((ActivityHolder) this).activityTimeView.setVisibility(View.GONE);
                                    } else {
                                        ((ActivityHolder) this).activityTimeView.setVisibility(View.VISIBLE);
                                        ((ActivityHolder) this).activityTimeView.setText(startTime + " 开始");
                                    }
                                }
                                if (((ActivityHolder) this).activityStatusView != null) {
                                    ((ActivityHolder) this).activityStatusView.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatusView.setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                                    Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                            Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, dipToPx(context, 4.0F));
                                    ((ActivityHolder) this).activityStatusView.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatusView.setText("活动将开始");
                                }
                            } else if (((ActivityHolder) this).activityTimeView != null) {
                                if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeActivityBig && itemType != typeActivityAlt) {
                                    ((ActivityHolder) this).activityTimeView.setVisibility(View.GONE);
                                } else {
                                    ((ActivityHolder) this).activityTimeView.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityTimeView.setText(endTime + " 结束");
                                }
                            }
                        }

                        if (nowMillis < voteStartDate) {//投票将开始
                            if ((itemType == typeVote || itemType == typeVoteBig || itemType == typeVoteAlt)
                                    && ((VoteHolder) this).voteStatusView != null) {
                                ((VoteHolder) this).voteStatusView.setVisibility(View.VISIBLE);
                                ((VoteHolder) this).voteStatusView.setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                                Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                        Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, dipToPx(context, 4.0F));
                                ((VoteHolder) this).voteStatusView.setBackgroundDrawable(drawable);
                                // A holder reused from an ongoing vote row may still own a
                                // countdown. It is cancelled first so its ticks stop overwriting
                                // this row's time text.
                                if (((VoteHolder) this).countDownTimer != null) {
                                    ((VoteHolder) this).countDownTimer.cancel();
                                }
                                ((VoteHolder) this).voteStatusView.setText("投票将开始");
                            }
                        } else if (nowMillis > voteEndDate) {//已结束
                            // Ended activities get grey text with an outline of #666666 at night
                            // or #C9C9C9 by day; ended votes below use the same colors.
                            if (itemType != typeVote && itemType != typeVoteBig && itemType != typeVoteAlt) {
                                if ((itemType == typeActivityBig || itemType == typeActivity || itemType == typeActivityAlt)
                                        && ((ActivityHolder) this).activityStatusView != null) {
                                    ((ActivityHolder) this).activityStatusView.setVisibility(View.VISIBLE);
                                    ((ActivityHolder) this).activityStatusView.setTextColor(Color.parseColor("#999999"));
                                    Drawable drawable;
                                    if (nightMode) {
                                        drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                                Color.parseColor("#666666"), 2, 0, 0, dipToPx(context, 4.0F));
                                    } else {
                                        drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                                Color.parseColor("#C9C9C9"), 2, 0, 0, dipToPx(context, 4.0F));
                                    }
                                    ((ActivityHolder) this).activityStatusView.setBackgroundDrawable(drawable);
                                    ((ActivityHolder) this).activityStatusView.setText("活动已结束");
                                }
                            } else if (((VoteHolder) this).voteStatusView != null) {
                                ((VoteHolder) this).voteStatusView.setVisibility(View.VISIBLE);
                                ((VoteHolder) this).voteStatusView.setTextColor(Color.parseColor("#999999"));

                                Drawable drawable;
                                if (nightMode) {
                                    drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                            Color.parseColor("#666666"), 2, 0, 0, dipToPx(context, 4.0F));
                                } else {
                                    drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                            Color.parseColor("#C9C9C9"), 2, 0, 0, dipToPx(context, 4.0F));
                                }

                                ((VoteHolder) this).voteStatusView.setBackgroundDrawable(drawable);
                                ((VoteHolder) this).voteStatusView.setText("投票已结束");
                                // The old countdown is cancelled and the end date shown instead of
                                // a ticking time.
                                if (((VoteHolder) this).countDownTimer != null) {
                                    ((VoteHolder) this).countDownTimer.cancel();
                                }
                                if (!StringUtils.isBlank(endTime) && ((VoteHolder) this).voteTimeView != null) {
                                    if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeVoteBig && itemType != typeVoteAlt) {
                                        if (((VoteHolder) this).voteTimeView != null) {
                                            ((VoteHolder) this).voteTimeView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        ((VoteHolder) this).voteTimeView.setVisibility(View.VISIBLE);
                                        ((VoteHolder) this).voteTimeView.setText(endTime + " 结束");
                                    }
                                }
                            }
                        } else if (itemType != typeVote && itemType != typeVoteBig && itemType != typeVoteAlt) {//活动进行中
                            // Ongoing activities use the theme color, matching the upcoming state.
                            if ((itemType == typeActivityBig || itemType == typeActivityAlt || itemType == typeActivity)
                                    && ((ActivityHolder) this).activityStatusView != null) {
                                ((ActivityHolder) this).activityStatusView.setVisibility(View.VISIBLE);
                                ((ActivityHolder) this).activityStatusView.setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                                Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                        Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, dipToPx(context, 4.0F));
                                ((ActivityHolder) this).activityStatusView.setBackgroundDrawable(drawable);
                                ((ActivityHolder) this).activityStatusView.setText("活动进行中");
                            }
                        } else if (((VoteHolder) this).voteStatusView != null) {//投票进行中
                            ((VoteHolder) this).voteStatusView.setVisibility(View.VISIBLE);
                            ((VoteHolder) this).voteStatusView.setTextColor(Color.parseColor(app.themeBean.getThemeColor()));
                            // Ongoing votes use the theme color and may start a live countdown in
                            // place of the end date.
                            Drawable drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                    Color.parseColor(app.themeBean.getThemeColor()), 2, 0, 0, dipToPx(context, 4.0F));
                            ((VoteHolder) this).voteStatusView.setBackgroundDrawable(drawable);
                            ((VoteHolder) this).voteStatusView.setText("投票进行中");
                            if (!StringUtils.isBlank(endTime) && ((VoteHolder) this).voteTimeView != null) {
                                if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeVoteBig && itemType != typeVoteAlt) {
                                    if (((VoteHolder) this).voteTimeView != null) {
                                        ((VoteHolder) this).voteTimeView.setVisibility(View.GONE);
                                    }
                                } else {
                                    ((VoteHolder) this).voteTimeView.setVisibility(View.VISIBLE);
                                    // The remaining time is recomputed here. An end 90000 ms away
                                    // ticks every second, each tick formatted by
                                    // DateUtil.formatCountdown, and onFinish clears the text. The
                                    // old timer is cancelled before the new one starts.
                                    if (voteEndDate - System.currentTimeMillis() > 0) {
                                        //显示倒计时
                                        if (((VoteHolder) this).countDownTimer != null) {
                                            ((VoteHolder) this).countDownTimer.cancel();
                                        }
                                        ((VoteHolder) this).countDownTimer = new CountDownTimer(voteEndDate - System.currentTimeMillis(), 1000L) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                ((VoteHolder) selfHolder).voteTimeView.setText(DateUtil.formatCountdown(millisUntilFinished));
                                            }

                                            @Override
                                            public void onFinish() {
                                                ((VoteHolder) selfHolder).voteTimeView.setText("");
                                            }
                                        };
                                        ((VoteHolder) this).countDownTimer.start();
                                        // Kept under the row position so cancelAllTimers can reach
                                        // it later.
                                        countDownTimers.put(position, ((VoteHolder) this).countDownTimer);
                                    }
                                }
                            }
                        }
                        //没有开始时间时隐藏投票状态和时间
                        if ((itemType == typeVote || itemType == typeVoteBig || itemType == typeVoteAlt) && voteStartDate == 0L) {
                            ((VoteHolder) this).voteStatusView.setVisibility(View.GONE);
                            ((VoteHolder) this).voteTimeView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (itemType == typeActivityBig || itemType == typeActivityAlt || itemType == typeActivity) {
                    //活动没有时间信息时显示已结束
                    if (((ActivityHolder) this).activityStatusView != null) {
                        ((ActivityHolder) this).activityStatusView.setVisibility(View.VISIBLE);
                        ((ActivityHolder) this).activityStatusView.setTextColor(Color.parseColor("#999999"));
                        // An activity with blank info gets the same grey ended styling as one
                        // whose end date has passed.
                        Drawable drawable;
                        if (nightMode) {
                            drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                    Color.parseColor("#666666"), 2, 0, 0, dipToPx(context, 4.0F));
                        } else {
                            drawable = DrawableUtil.createBackground(Color.TRANSPARENT,
                                    Color.parseColor("#C9C9C9"), 2, 0, 0, dipToPx(context, 4.0F));
                        }
                        ((ActivityHolder) this).activityStatusView.setBackgroundDrawable(drawable);
                        ((ActivityHolder) this).activityStatusView.setText("活动已结束");
                    }
                    // The time text is cleared, or the view hidden on plain activity rows that
                    // carry a tag.
                    if (((ActivityHolder) this).activityTimeView != null) {
                        if (!StringUtils.isBlank(mThisArticleTag) && itemType != typeActivityBig && itemType != typeActivityAlt) {
                            ((ActivityHolder) this).activityTimeView.setVisibility(View.GONE);
                        } else {
                            ((ActivityHolder) this).activityTimeView.setVisibility(View.VISIBLE);
                            ((ActivityHolder) this).activityTimeView.setText("");
                        }
                    }
                }
            }

            // Style-225 columns get an empty list, and vote and activity rows get null, so none of
            // them call bindMetaText. Other rows use the configured infoItems: the first up to
            // four entries fill infoView0 to infoView3 in order, and unused slots 1 to 3 are
            // hidden. For example, infoItems [0, 2] shows time and click count and hides infoView2
            // and infoView3.
            List<Integer> infoStyles;
            if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                infoStyles = createEmptyIntList();
            } else if (itemType != typeVote && itemType != typeVoteBig && itemType != typeVoteAlt) {
                if (itemType != typeActivity && itemType != typeActivityBig && itemType != typeActivityAlt) {
                    infoStyles = app.newsListConfig.infoItems;
                } else {
                    infoStyles = null;
                }
            } else {
                infoStyles = null;
            }
            if (infoStyles != null && infoStyles.size() > 0) {
                if (infoStyles.size() > 0) {
                    bindMetaText(viewType, infoView0, infoStyles.get(0), thisMap);
                }
                if (infoStyles.size() > 1) {
                    bindMetaText(viewType, infoView1, infoStyles.get(1), thisMap);
                } else {
                    if (infoView1 != null) {
                        infoView1.setVisibility(View.GONE);
                    }
                }
                if (infoStyles.size() > 2) {
                    bindMetaText(viewType, infoView2, infoStyles.get(2), thisMap);
                } else {
                    if (infoView2 != null) {
                        infoView2.setVisibility(View.GONE);
                    }
                }
                if (infoStyles.size() > 3) {
                    bindMetaText(viewType, infoView3, infoStyles.get(3), thisMap);
                } else {
                    if (infoView3 != null) {
                        infoView3.setVisibility(View.GONE);
                    }
                }
            }

            // A blank value, or one that Integer.valueOf cannot parse, counts as 0 pictures.
            int picCount;
            String strPicCount = ArticleMapUtil.getString(thisMap, "picCount");
            try {
                if (!TextUtils.isEmpty(strPicCount)) {
                    picCount = Integer.valueOf(strPicCount);
                } else {
                    picCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                picCount = 0;
            }

            // The first check only sets the count text. The type check after it decides
            // visibility, so image-type rows show the view even at 0 pictures and other rows hide
            // it.
            if (imageCountView != null) {
                if (picCount > 0) {
                    imageCountView.setText(picCount + "图");
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
                if (itemType == typeImageText || itemType == typeImageTextAlt || itemType == typeAdImageAlt || itemType == typeImagesOne) {
                    imageCountView.setVisibility(View.VISIBLE);
                } else {
                    imageCountView.setVisibility(View.GONE);
                }
            }
            // The URL chosen at bind time is captured, so a tap launches with the same cover the
            // row displayed.
            final String clickImageUrl = imageUrl;
            rtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap that follows the previous one too quickly is dropped.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    handleItemClick(titleView, abstractView, thisMap, clickImageUrl, viewType, position);
                }
            });

            // 已读文章标题变色
            if (ReadHistoryHelper.isEnabled(context)) {
                // Read rows use readTitleColor or nightReadTitleColor, unread rows titleColor or
                // nightTitleColor. Style-225 columns, column -2000 and big video rows always get
                // white titles.
                if (ReadHistoryHelper.isRead(activity, context, ArticleMapUtil.getInt(thisMap, "fileId"))) {
                    if (titleView != null) {
                        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (currentColumn != null && currentColumn.getColumnId() == -2000) {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (viewType != typeVideoBig) {
                            if (app != null && app.nightMode) {
                                titleView.setTextColor(app.newsListConfig.nightReadTitleColor);
                                if (titleNoImageView != null) {
                                    titleNoImageView.setTextColor(app.newsListConfig.nightReadTitleColor);
                                }
                            } else {
                                titleView.setTextColor(app.newsListConfig.readTitleColor);
                                if (titleNoImageView != null) {
                                    titleNoImageView.setTextColor(app.newsListConfig.readTitleColor);
                                }
                            }
                        } else {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    // A read row's abstract turns light grey; an unread one uses the configured
                    // title color.
                    if (abstractView != null) {
                        abstractView.setTextColor(Color.parseColor("#a7a7a7"));
                    }
                } else {
                    if (titleView != null) {
                        if (currentColumn != null && currentColumn.getColumnStyleIndex() == 225) {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (currentColumn != null && currentColumn.getColumnId() == -2000) {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        } else if (viewType != typeVideoBig) {
                            if (app != null && app.nightMode) {
                                titleView.setTextColor(app.newsListConfig.nightTitleColor);
                                if (titleNoImageView != null) {
                                    titleNoImageView.setTextColor(app.newsListConfig.nightTitleColor);
                                }
                            } else {
                                titleView.setTextColor(app.newsListConfig.titleColor);
                                if (titleNoImageView != null) {
                                    titleNoImageView.setTextColor(app.newsListConfig.titleColor);
                                }
                            }
                        } else {
                            titleView.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    if (abstractView != null) {
                        abstractView.setTextColor(app.newsListConfig.titleColor);
                    }
                }
            }
            // 上次浏览位置
            if (!StringUtils.isBlank(thisMap.get("fileId"))) {
                // fileId must be an integer string here; Integer.valueOf throws otherwise. The
                // initial highlightedFileId of -1 matches no row unless a fileId is itself -1.
                int fileId = Integer.valueOf(thisMap.get("fileId"));
                if (highlightedFileId == fileId) {
                    if (lastPositionView != null) {
                        lastPositionView.setVisibility(View.VISIBLE);
                        // The click reaches the fragment only when this adapter was built with
                        // one.
                        lastPositionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (fragment != null)
                                    fragment.onLastPositionClick();
                            }
                        });
                    }
                } else {
                    if (lastPositionView != null) {
                        lastPositionView.setVisibility(View.GONE);
                    }
                }
            }
        }


    }

    /**
     * Adds the single-picture load for typeImagesOne after the shared binding. The first non-empty
     * of picSmall, picMiddle and picBig goes into singleImage, under the same isSetOpen and
     * isConnWIFI rule as bindItem. Without isSetOpen the picture loads normally and gray mode adds
     * a gray color filter instead of a transformation.
     */
    private final class SingleImageHolder extends NewsItemHolder {
        ImageView singleImage = null;

        @Override
        public void bindItem(HashMap<String, String> thisMap, Context context, View rtnView, ReaderApplication app, int viewType, ArrayList<HashMap<String, String>> dataList, int position) {
            super.bindItem(thisMap, context, rtnView, app, viewType, dataList, position);
            ArrayList<String> urlList = new ArrayList<>();
            ArrayList<ImageView> viewList = new ArrayList<>();
            viewList.add(singleImage);
            String picSmall = ArticleMapUtil.getString(thisMap, "picSmall");
            if (!TextUtils.isEmpty(picSmall)) {
                urlList.add(picSmall);
            }
            String picMiddle = ArticleMapUtil.getString(thisMap, "picMiddle");
            if (!TextUtils.isEmpty(picMiddle)) {
                urlList.add(picMiddle);
            }
            String picBig = ArticleMapUtil.getString(thisMap, "picBig");
            if (!TextUtils.isEmpty(picBig)) {
                urlList.add(picBig);
            }
            // Reset first, so a row with no picture fields shows the placeholder instead of a
            // recycled picture.
            singleImage.setImageResource(R.drawable.nflogo);
            if (urlList.size() > 0) {
                String url = urlList.get(0);
                if (!StringUtils.isBlank(url)) {
                    if (app.newsListConfig.isSetOpen) {
                        if (app.newsListConfig.isConnWIFI) {
                            if (grayMode) {
                                Glide.with(activity)
                                        .load(url)
                                        .centerCrop()
                                        .crossFade()
                                        .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsListAdapter.this.context)})
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(singleImage);
                            } else {
                                Glide.with(activity)
                                        .load(url)
                                        .centerCrop()
                                        .crossFade()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .placeholder(R.drawable.nflogo)
                                        .into(singleImage);
                            }
                        } else {
                            singleImage.setImageResource(R.drawable.nflogo);
                        }
                    } else {
                        Glide.with(activity)
                                .load(url)
                                .centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.nflogo)
                                .into(singleImage);
                        if (grayMode) {
                            singleImage.setColorFilter(DrawableUtil.grayColorFilter());
                        }
                    }
                }
            }
        }
    }


    /**
     * Loads the three pictures for the three-image layouts after the shared binding. picSmall,
     * picMiddle and picBig go into the first, second and third image in that order, each sized by
     * titleLineStyle. A blank URL leaves that slot visible on the placeholder.
     */
    private final class ThreeImageHolder extends NewsItemHolder {
        ImageView secondImage = null;
        ImageView thirdImage = null;

        @Override
        public void bindItem(HashMap<String, String> thisMap, Context context, View rtnView, ReaderApplication app, int viewType, ArrayList<HashMap<String, String>> dataList, int position) {
            super.bindItem(thisMap, context, rtnView, app, viewType, dataList, position);
            ArrayList<String> urlList = new ArrayList<>();
            ArrayList<ImageView> viewList = new ArrayList<>();
            // Each image is cast unchecked, so the three-image layout must declare all three as
            // SelfadaptionRoundImageView.
            if (imageView != null) {
                if (app.newsListConfig.titleLineStyle == 0) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.twoLineRatio);
                } else if (app.newsListConfig.titleLineStyle == 1) {
                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.threeLineRatio);
                } else {
                    ((SelfadaptionRoundImageView) imageView).setRatio(app.newsListConfig.otherLineRatio);
                }
            }
            viewList.add(imageView);
            if (secondImage != null) {
                if (app.newsListConfig.titleLineStyle == 0) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(app.newsListConfig.twoLineRatio);
                } else if (app.newsListConfig.titleLineStyle == 1) {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(app.newsListConfig.threeLineRatio);
                } else {
                    ((SelfadaptionRoundImageView) secondImage).setRatio(app.newsListConfig.otherLineRatio);
                }
            }
            viewList.add(secondImage);
            if (thirdImage != null) {
                if (app.newsListConfig.titleLineStyle == 0) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(app.newsListConfig.twoLineRatio);
                } else if (app.newsListConfig.titleLineStyle == 1) {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(app.newsListConfig.threeLineRatio);
                } else {
                    ((SelfadaptionRoundImageView) thirdImage).setRatio(app.newsListConfig.otherLineRatio);
                }
            }
            viewList.add(thirdImage);
            urlList.add(ArticleMapUtil.getString(thisMap, "picSmall"));
            urlList.add(ArticleMapUtil.getString(thisMap, "picMiddle"));
            urlList.add(ArticleMapUtil.getString(thisMap, "picBig"));

            // urlList always holds exactly three entries, one per view, even when some are blank.
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).setImageResource(R.drawable.nflogo);
                viewList.get(i).setVisibility(View.VISIBLE);
                if (urlList.size() > 0 && i < urlList.size()) {
                    String url = urlList.get(i);
                    if (!StringUtils.isBlank(url)) {
                        viewList.get(i).setVisibility(View.VISIBLE);
                        // With isSetOpen true and isConnWIFI false, the placeholder stays and no
                        // network load starts.
                        if (app.newsListConfig.isSetOpen) {
                            if (app.newsListConfig.isConnWIFI) {
                                if (grayMode) {
                                    Glide.with(activity)
                                            .load(url)
                                            .centerCrop()
                                            .crossFade()
                                            .bitmapTransform(new Transformation[]{new GrayscaleTransformation(NewsListAdapter.this.context)})
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewList.get(i));
                                } else {
                                    Glide.with(activity)
                                            .load(url)
                                            .centerCrop()
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.nflogo)
                                            .into(viewList.get(i));
                                }
                            } else {
                                viewList.get(i).setImageResource(R.drawable.nflogo);
                            }
                        } else {
                            Glide.with(activity)
                                    .load(url)
                                    .centerCrop()
                                    .crossFade()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.nflogo)
                                    .into(viewList.get(i));
                            // In this branch gray mode uses a color filter on the view rather than
                            // a Glide transformation.
                            if (grayMode) {
                                viewList.get(i).setColorFilter(DrawableUtil.grayColorFilter());
                            }
                        }
                    }
                } else {
                    viewList.get(i).setVisibility(View.INVISIBLE);
                }

            }
        }

    }

    /**
     * Records the article, adds a read record, submits a browse task, then opens the image viewer.
     */
    protected void openImageDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        Intent mLargePhotoIntent = new Intent();
        Bundle b = new Bundle();
        LogUtil.d("点击查看某一个图片");
        b.putString("shareUrl", ArticleMapUtil.getString(thisMap, "shareUrl"));
        b.putString("theContentUrl", ArticleMapUtil.getString(thisMap, "contentUrl"));
        //是否收藏
        b.putBoolean("isCollect", false);
        b.putString("fileId", ArticleMapUtil.getString(thisMap, "fileId"));

        // This is the whole "&columnId=N" fragment, while the parent column id goes separately as
        // theParentColumnId.
        b.putString("columnId", columnParams);

        b.putInt("theParentColumnId", parentColumnId);// 设置列表ID
        b.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        b.putString("theParentColumnName", parentColumnName);

        b.putString("version", ArticleMapUtil.getString(thisMap, "version"));// 版本号
        b.putString("title", ArticleMapUtil.getString(thisMap, "title"));// 标题
        b.putString("articleType", ArticleMapUtil.getString(thisMap, "articleType"));
        // fullNodeName comes from currentColumn only when one is set; otherwise the extra is left
        // out.
        if (currentColumn != null) {
            b.putString("fullNodeName", currentColumn.getFullNodeName());
        }
        b.putString("casNames", casNames);
        b.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        // The cover follows the small, middle, big fallback.
        b.putString("leftImageUrl", getCoverUrl(thisMap));
        mLargePhotoIntent.putExtras(b);
        mLargePhotoIntent.setClass(context, ImageViewActivity.class);
        activity.startActivity(mLargePhotoIntent);
    }

    /**
     * Handles ad and link rows. A content URL on the survey host goes through the score presenter
     * and continues in onScoreLoaded. Otherwise a videoUrl is handed to an external video player.
     * Without one, the content URL, or url when blank, opens in LinkWebViewActivity.
     */
    protected void openAdItem(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        String url = ArticleMapUtil.getString(thisMap, "contentUrl");
        if (!TextUtils.isEmpty(url) && url.contains("www.wenjuan.com")) {
            // 问卷稿件，先查询积分情况
            if ("/".equals(String.valueOf(url.charAt(url.length() - 1)))) {
                // A single trailing slash is dropped before the id is cut, so a URL ending in
                // "/abc/" still yields "abc".
                url = url.substring(0, url.length() - 1);
            }
            wenjuanId = url.substring(url.lastIndexOf("/") + 1);
            // These fields carry the row and survey id into onScoreLoaded, which the presenter
            // calls back through this adapter.
            currentMap = thisMap;
            new WenJuanScorePresenter(context, this).loadScore(wenjuanId);
        } else {
            // The browse task is submitted only for non-survey links; surveys submit their own
            // task type later.
            app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
            // 判断信息流中是否有视频文件
            String videoFile = ArticleMapUtil.getString(thisMap, "videoUrl");
            LogUtil.d("要播放的url====" + videoFile);

            if (videoFile != null && !videoFile.equals("")) {
                LogUtil.d("广告稿件中有视频资源");
                // Without a network only a toast is shown and nothing opens.
                if (InfoHelper.checkNetWork(context)) {
                    LogUtil.d("开始播放视频了");
                    Uri uri = Uri.parse(videoFile);
                    Intent mIntent = new Intent(Intent.ACTION_VIEW);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.setType("video/*");
                    mIntent.setDataAndType(uri, "video/*");
                    try {
                        // Request code 202 goes to the host activity. With no player installed,
                        // ActivityNotFoundException becomes a toast.
                        activity.startActivityForResult(mIntent, 202);
                    } catch (ActivityNotFoundException ane) {
                        Toast.makeText(context, "该视频无法播放",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context,
                            context.getString(R.string.network_error),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                LogUtil.d("广告稿件中没有视频资源");
                // contentUrl is preferred, with the row's url as the fallback.
                String mAdItemUrl = url;
                if (StringUtils.isBlank(mAdItemUrl)) {
                    mAdItemUrl = ArticleMapUtil.getString(thisMap, "url");
                }

                if (mAdItemUrl.startsWith("HTTP://")) {
                    mAdItemUrl = "http" + mAdItemUrl.substring(4);
                } else if (mAdItemUrl.startsWith("HTTPS://")) {
                    mAdItemUrl = "https" + mAdItemUrl.substring(5);
                }
                LogUtil.d("NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
                Intent mIntent = new Intent(activity, LinkWebViewActivity.class);
                mIntent.putExtra("URL", mAdItemUrl);
                Bundle bundle = new Bundle();
                if (mAdItemUrl.contains("vote.html?")) {
                    // vType is the text between the last "vType=" and the last "&uid", or, with no
                    // "&uid" after it, the next "&" or the URL's end. For example,
                    // "vote.html?vType=0&uid=" and "vote.html?uid=&vType=0" give "0".
                    int vTypeStart = mAdItemUrl.lastIndexOf("vType=") + "vType=".length();
                    int vTypeEnd = mAdItemUrl.lastIndexOf("&uid");
                    if (vTypeEnd < vTypeStart) {
                        vTypeEnd = mAdItemUrl.indexOf("&", vTypeStart);
                        if (vTypeEnd < 0) {
                            vTypeEnd = mAdItemUrl.length();
                        }
                    }
                    String vType = mAdItemUrl.substring(vTypeStart, vTypeEnd);
                    LogUtil.d("NewsAdapter--vType--" + vType);
                    // vType "0" needs a login. Without one, a toast, the login screen and an early
                    // return happen before any web screen opens. With an account, the member's
                    // userid is passed as uid.
                    if (vType != null && vType.equals("0")) {//等于0表示登陆投票
                        if (!ReaderApplication.isLogin) {
                            Toast.makeText(context, "请登录后再进行投票",
                                    Toast.LENGTH_SHORT).show();
                            activity.startActivity(new Intent(activity, NewLoginActivity.class));
                            return;
                        }
                        Account account = ReaderApplication.getInstance().getAccount();
                        if (account != null && account.getMember() != null) {
                            bundle.putString("uid", account.getMember().getUserid());
                        }
                    }
                }

                // The current column's id is sent, or 0 when there is none.
                if (currentColumn != null) {
                    bundle.putInt("columnId", currentColumn.getColumnId());
                } else {
                    bundle.putInt("columnId", 0);
                }
                // The share URL is contentUrl even when the URL opened fell back to url.
                bundle.putString("shareUrl", ArticleMapUtil.getString(thisMap, "contentUrl"));
                bundle.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
                bundle.putString("title", ArticleMapUtil.getString(thisMap, "title"));
                bundle.putString("imageUrl", ArticleMapUtil.getString(thisMap, "picSmall"));
                bundle.putString("title", ArticleMapUtil.getString(thisMap, "title"));
                bundle.putString("fullNodeName", fullNodeName);
                bundle.putString("casNames", casNames);
                bundle.putString("isHasShare", "true");
                mIntent.putExtras(bundle);
                // A missing handler is only logged, so the tap silently does nothing.
                try {
                    activity.startActivity(mIntent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("Nothing available to handle " + mIntent);
                }
            }
        }


    }


    /**
     * Records the tap, then opens the news detail screen in vote mode; imageUrl is the one chosen
     * at bind time.
     */
    protected void openVoteDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        Intent intent = new Intent();

        Bundle b = new Bundle();
        b.putString("imageUrl", imageUrl);
        b.putString("columnId", columnParams);

        // Focus data travels only with isMyFocus, as in the topic and news launches.
        b.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            b.putSerializable("myfocusData", myFocusData);
        }
        // 新闻列表数量
        b.putInt("totalCounter", dataList.size());
        // 新闻ID
        b.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
        // 上级栏目ID
        b.putInt("thisParentColumnId", parentColumnId);
        // countPraise is 0 when the row has none, via ArticleMapUtil.getInt.
        b.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        // 上级栏目名称
        b.putString("thisParentColumnName", parentColumnName);
        b.putString("fullNodeName", fullNodeName);
        b.putString("casNames", casNames);
        b.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        b.putString("leftImageUrl", imageUrl);
        b.putString("theTitle", ArticleMapUtil.getString(thisMap, "title"));
        b.putString("articleType", ArticleMapUtil.getString(thisMap, "articleType"));
        b.putBoolean("scribeArticle", isScribeArticle);
        // This flag and the Column object tell the shared detail screen to show the vote form.
        b.putBoolean("isVoteArticle", true);
        b.putSerializable("column", currentColumn);
        intent.putExtras(b);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Opens the shared news detail screen in topic mode, adding linkID, picSmall and attAbstract.
     * Unlike the vote and news launches it sends no image URL.
     */
    protected void openTopicDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap) {
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        Intent intent = new Intent();

        Bundle b = new Bundle();

        b.putString("columnId", columnParams);

        b.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            b.putSerializable("myfocusData", myFocusData);
        }
        // 新闻列表数量
        b.putInt("totalCounter", dataList.size());
        // 新闻ID
        b.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
        // 上级栏目ID
        b.putInt("thisParentColumnId", parentColumnId);
        b.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        // 上级栏目名称
        b.putString("thisParentColumnName", parentColumnName);
        b.putString("fullNodeName", fullNodeName);
        b.putString("casNames", casNames);
        b.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        b.putString("theTitle", ArticleMapUtil.getString(thisMap, "title"));
        b.putString("articleType", ArticleMapUtil.getString(thisMap, "articleType"));
        b.putInt("linkID", ArticleMapUtil.getInt(thisMap, "linkID"));
        b.putString("picSmall", ArticleMapUtil.getString(thisMap, "picSmall"));
        b.putString("attAbstract", ArticleMapUtil.getString(thisMap, "attAbstract"));
        b.putBoolean("scribeArticle", isScribeArticle);
        // isTopic switches the shared detail screen into topic mode.
        b.putBoolean("isTopic", true);
        b.putSerializable("column", currentColumn);
        intent.putExtras(b);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Shared news detail launch for ordinary rows, activity rows included.
     */
    protected void openNewsDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        LogUtil.d("NewsAdapter: casNames:" + casNames);
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        Intent intent = new Intent();

        Bundle b = new Bundle();
        b.putString("imageUrl", imageUrl);
        b.putString("columnId", columnParams);
        // isScore is true when extproperty contains "integral", and then the whole dataList is
        // serialized into the extras.
        String extProperty = ArticleMapUtil.getString(thisMap, "extproperty");

        if (extProperty == null || StringUtils.isBlank(extProperty)) {
            isScore = false;
        } else {
            isScore = extProperty.contains("integral");
        }
        b.putBoolean("isScore", isScore);
        // The full row list only travels when isScore is true.
        if (isScore) {
            b.putSerializable("dataList", dataList);
        }

        b.putBoolean("isMyFocus", isMyFocus);
        if (isMyFocus) {
            b.putSerializable("myfocusData", myFocusData);
        }
        // 新闻列表数量
        b.putInt("totalCounter", dataList.size());
        // 新闻ID
        b.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
        // 上级栏目ID
        b.putInt("thisParentColumnId", parentColumnId);
        b.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        // 上级栏目名称
        b.putString("thisParentColumnName", parentColumnName);
        b.putString("fullNodeName", fullNodeName);
        b.putString("casNames", casNames);
        b.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        b.putString("leftImageUrl", imageUrl);
        b.putString("theTitle", ArticleMapUtil.getString(thisMap, "title"));
        b.putBoolean("scribeArticle", isScribeArticle);
        b.putSerializable("column", currentColumn);
        b.putString("articleType", ArticleMapUtil.getString(thisMap, "articleType"));
        String articleType = ArticleMapUtil.getString(thisMap, "articleType");
        // Activity-type rows (articleType "7") also carry info as liveInfo and linkID parsed with
        // Integer.valueOf, which throws for a blank or non-numeric linkID.
        if (!StringUtils.isBlank(articleType) && articleType.equals("7")) {
            b.putString("liveInfo", ArticleMapUtil.getString(thisMap, "info"));
            b.putInt("linkID", Integer.valueOf(ArticleMapUtil.getString(thisMap, "linkID")));
        }

        intent.putExtras(b);
        intent.setClass(activity, NewsDetailService.NewsDetailActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Opens the audio detail screen with result code 1001. It records nothing itself;
     * handleItemClick has already marked the row read.
     */
    public void openAudioDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl, int position) {
        Intent intentAudio = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("columnId", columnParams);
        // Same integral check and dataList extra as openNewsDetail.
        String extProperty = ArticleMapUtil.getString(thisMap, "extproperty");

        if (extProperty == null || StringUtils.isBlank(extProperty)) {
            isScore = false;
        } else {
            isScore = extProperty.contains("integral");
        }
        bundle.putBoolean("isScore", isScore);
        if (isScore) {
            bundle.putSerializable("dataList", dataList);
        }

        // 新闻列表数量
        bundle.putInt("totalCounter", dataList.size());
        // 新闻ID
        bundle.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
        // 上级栏目ID
        bundle.putInt("thisParentColumnId", parentColumnId);
        bundle.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        // 上级栏目名称
        bundle.putString("thisParentColumnName", parentColumnName);
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("casNames", casNames);
        bundle.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        bundle.putInt("column_id", parentColumnId);

        bundle.putString("leftImageUrl", imageUrl);

        intentAudio.putExtra("currentColumn", currentColumn);
        // With a recommendation list, that list and the tapped position go along. Otherwise a
        // one-item list with position 0 is sent and the header, recommend and collect flags are
        // set true.
        if (recommendedArticles != null && recommendedArticles.size() != 0) {
            intentAudio.putExtra("isReconmmend", false);
            intentAudio.putExtra("headerFlag", false);
            intentAudio.putExtra("current_pos", position);
            intentAudio.putExtra("CollectOrHistory", false);
            intentAudio.putExtra("dataList", recommendedArticles);
        } else {
            intentAudio.putExtra("headerFlag", true);
            intentAudio.putExtra("current_pos", 0);
            intentAudio.putExtra("isReconmmend", true);
            intentAudio.putExtra("CollectOrHistory", true);
            ArrayList<HashMap<String, String>> oneArticle = new ArrayList<>();
            oneArticle.add(thisMap);
            intentAudio.putExtra("dataList", oneArticle);
        }

        intentAudio.putExtras(bundle);
        intentAudio.setClass(activity, DetailAudioNewActivity.class);
        // Started for result on the hosting activity, which receives code 1001 when the audio
        // screen returns.
        activity.startActivityForResult(intentAudio, 1001);
    }


    /**
     * Records the tap and opens the video detail screen with the same list context extras as news
     * detail.
     */
    protected void openVideoDetail(TextView titleView, TextView abstractView, HashMap<String, String> thisMap, String imageUrl) {
        ArticleRecordManager.getInstance(app).record(ArticleMapUtil.getString(thisMap, "fileId"), casNames, hasNoColumnStyle);

        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(thisMap, "fileId"), 0, 0, null);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(thisMap, "fileId"));
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putString("imageUrl", imageUrl);
        b.putString("columnId", columnParams);

        String extProperty = ArticleMapUtil.getString(thisMap, "extproperty");

        // Same integral rule as the other launchers; the serialized list travels only when it
        // holds.
        if (extProperty == null || StringUtils.isBlank(extProperty)) {
            isScore = false;
        } else {
            isScore = extProperty.contains("integral");
        }
        b.putBoolean("isScore", isScore);
        if (isScore) {
            b.putSerializable("dataList", dataList);
        }
        // 新闻列表数量
        b.putInt("totalCounter", dataList.size());
        // 新闻ID
        b.putInt("theNewsID", ArticleMapUtil.getInt(thisMap, "fileId"));
        // 上级栏目ID
        b.putInt("thisParentColumnId", parentColumnId);
        b.putInt("countPraise", ArticleMapUtil.getInt(thisMap, "countPraise"));
        // 上级栏目名称
        b.putString("thisParentColumnName", parentColumnName);
        b.putString("fullNodeName", fullNodeName);
        b.putString("casNames", casNames);
        b.putInt("news_id", ArticleMapUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        b.putString("leftImageUrl", imageUrl);
        intent.putExtras(b);
        // Gallery and big video rows both land here, whatever articleType produced them.
        intent.setClass(activity, DetailVideoActivity.class);
        activity.startActivity(intent);


    }

    /**
     * Sent as "scribeArticle" with vote, topic and news detail launches.
     */
    public void setScribeArticle(boolean isScribeArticle) {
        this.isScribeArticle = isScribeArticle;
    }

    /**
     * Only replaces the field; call notifyDataSetChanged so classification and meta text pick up
     * the new column.
     */
    public void setCurrentColumn(Column currentColumn) {
        this.currentColumn = currentColumn;
    }

    /**
     * Callback from WenJuanScorePresenter for the survey tapped in openAdItem. It stops with a
     * toast when a login is needed, when the URL is null, or when a reward-type-2 survey not yet
     * in the cache costs more than the user's score. Otherwise it submits a WENJUAN task for a
     * status-1 survey not yet cached and opens the survey URL with currentMap's extras.
     */
    @Override
    public void onScoreLoaded(WenJuanScoreBean scoreBean) {
        // A null bean still opens the web screen, with an empty URL.
        if (scoreBean == null) {
            Intent intent = new Intent(activity, LinkWebViewActivity.class);
            intent.putExtra("URL", "");
            activity.startActivity(intent);
            return;
        }
        // The user id stays empty when there is no account or no data id, which is the
        // not-logged-in case below.
        Account account = ReaderApplication.getInstance().getAccount();
        String userid = "";
        if (account != null && account.getData() != null && !TextUtils.isEmpty(account.getData().getId())) {
            userid = account.getData().getId();
        }

        //需要登录的问卷
        if (scoreBean.getStatus() == 1 && (scoreBean.getRewardType() == 1 || scoreBean.getRewardType() == 2) && TextUtils.isEmpty(userid)) {
            // Reached for status 1 with reward type 1 or 2 and no user id.
            ToastUtil.show(context, "请先登录客户端");
            return;
        }

        // The URL comes from the score response, not from the tapped row.
        String url = scoreBean.getUrl();
        if (url == null) {
            ToastUtil.show(context, "问卷稿件访问失败");
            return;
        }

        String siteID = ReaderApplication.siteId;

        CacheHelper cacheHelper = CacheHelper.getInstance(context);
        // One cache entry per site and user. For example siteID "1" with no user gives
        // "wenjuan_siteID_1_userId_".
        String cacheKey = "wenjuan_siteID_" + siteID + "_userId_" + userid;
        String jsonStr = cacheHelper.getAsString(cacheKey);

        List<String> mWenjuanCacheList = null;
        // The cached JSON array lists survey ids already taken. An id found there skips both the
        // score check and the task submission.
        if (!TextUtils.isEmpty(jsonStr)) {
            mWenjuanCacheList = JSONObject.parseArray(jsonStr, String.class);
            if (mWenjuanCacheList != null && !mWenjuanCacheList.contains(wenjuanId) && scoreBean.getStatus() == 1
                    && scoreBean.getRewardType() == 2 && scoreBean.getmScore() < scoreBean.getRewardScore()) {
                //剩余积分少于应该减去的积分
                ToastUtil.show(context, "积分抵扣不足");
                return;
            }
        } else if (scoreBean.getStatus() == 1 && scoreBean.getRewardType() == 2 && scoreBean.getmScore() < scoreBean.getRewardScore()) {
            // With no cache, every status-1, reward-type-2 survey gets the score check.
            ToastUtil.show(context, "积分抵扣不足");
            return;
        }

        // A status-1 survey submits its WENJUAN task only when its id is not yet in the cached
        // list, or when there is no list at all.
        if (mWenjuanCacheList != null) {
            if (!mWenjuanCacheList.contains(wenjuanId) && scoreBean.getStatus() == 1) {
                app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
            }
        } else if (scoreBean.getStatus() == 1) {
            app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.WENJUAN, wenjuanId);
        }

        // Extras mirror the plain ad link launch, but are taken from currentMap saved in
        // openAdItem.
        Intent mIntent = new Intent(activity, LinkWebViewActivity.class);
        mIntent.putExtra("URL", url);
        Bundle bundle = new Bundle();

        // The current column's id is sent, or 0 when there is none.
        if (currentColumn != null) {
            bundle.putInt("columnId", currentColumn.getColumnId());
        } else {
            bundle.putInt("columnId", 0);
        }
        bundle.putString("shareUrl", ArticleMapUtil.getString(currentMap, "contentUrl"));
        bundle.putInt("theNewsID", ArticleMapUtil.getInt(currentMap, "fileId"));
        bundle.putString("title", ArticleMapUtil.getString(currentMap, "title"));
        bundle.putString("imageUrl", ArticleMapUtil.getString(currentMap, "picSmall"));
        bundle.putString("title", ArticleMapUtil.getString(currentMap, "title"));
        bundle.putString("fullNodeName", fullNodeName);
        bundle.putString("casNames", casNames);
        bundle.putString("isHasShare", "true");
        mIntent.putExtras(bundle);
        activity.startActivity(mIntent);
    }

    /**
     * Cancels every countdown that bindItem stored and empties the map. A CountDownTimer keeps
     * ticking until cancelled, so call this when the list goes away.
     */
    public void cancelAllTimers() {
        if (countDownTimers.size() > 0) {
            for (int i = 0; i < countDownTimers.size(); i++) {
                int key = countDownTimers.keyAt(i);
                CountDownTimer countDownTimer = countDownTimers.get(key);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
        countDownTimers.clear();
    }

    /**
     * Holder for layouts that can show live status. It is also used for default, video and ad
     * rows, so any of its three extra views may be null.
     */
    final class LiveHolder extends NewsItemHolder {
        View imageTitleSpace;
        TextView liveStatusView;
        ImageView liveTypeIcon;
    }

    final class VoteHolder extends NewsItemHolder {
        // 投票时间
        TextView voteTimeView = null;
        // 投票状态
        TextView voteStatusView = null;
        RelativeLayout voteCountLayout = null;
        // 投票次数
        TextView voteCountView = null;

        /**
         * The countdown this holder currently drives. It is cancelled when the holder is rebound
         * to an upcoming, ended or newly counting vote.
         */
        CountDownTimer countDownTimer = null;
    }

    final class TopicHolder extends NewsItemHolder {
        /**
         * Counter and follow-button views for topic rows; createItemView sets their grey or
         * near-white colors once.
         */
        TextView inNoteView;
        TextView attentionView;
        TextView attentionNumberView;
        TextView attentionNoteView;
        TextView inNumberView;
    }

    final class ActivityHolder extends NewsItemHolder {
        /**
         * Filled by the upcoming, ongoing and ended branches of bindItem.
         */
        TextView activityTimeView = null;//时间
        TextView activityStatusView = null;//状态
    }

    /**
     * Converts dp to pixels, rounding half up. 3.0 dp at density 2.0 gives 6.0 + 0.5 = 6.5, cast
     * to 6; at density 2.75 it gives 8.25 + 0.5 = 8.75, cast to 8.
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The six module types. getView sends them to buildModuleView, so they never pass through
     * createItemView or get a holder.
     */
    private boolean isModuleViewType(int viewType) {
        return viewType == typeModuleColumns || viewType == typeModuleSubscribe
                || viewType == typeModuleSpecial || viewType == typeModuleArticles
                || viewType == typeModuleRolling || viewType == typeModuleLive;
    }
}
