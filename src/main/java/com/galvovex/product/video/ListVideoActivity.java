/*
 * Shows a vertical, full-screen video feed in which each RecyclerView row fills the screen and a
 * PagerSnapHelper settles every swipe on one row. The launching bundle supplies the first list,
 * the start position and the column. Refresh and load-more ask VideoListPresenter for data, and
 * results come back through the VideoListView methods, which keep only rows whose articleType is
 * 2. When scrolling stops, the snapped row's player starts and that video is recorded as read. The
 * share and more popups act on the row in selectedIndex, and the more popup also drives a
 * CollectPresenter whose CollectView callbacks keep the collected state and collectFlag in step.
 */
package com.galvovex.product.video;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.base.BaseActivity;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.ResultCallback;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.common.ArticleMapUtil;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.presenter.VideoListPresenter;
import com.galvovex.product.home.view.VideoListView;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.model.CollectRepository;
import com.galvovex.product.newsdetail.model.PraiseRepository;
import com.galvovex.product.newsdetail.presenter.CollectPresenter;
import com.galvovex.product.newsdetail.view.CollectView;
import com.galvovex.product.provider.PriseProvider;
import com.galvovex.product.share.ShareHelper;
import com.galvovex.product.util.ActivityCollector;
import com.galvovex.product.util.ArticleRecordManager;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.NetworkUtil;
import com.galvovex.product.util.ReadRecordManager;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ThemeUtil;
import com.galvovex.product.util.ToastUtil;
import com.galvovex.product.util.codec.Base64Encoder;
import com.galvovex.product.view.BottomDialog;
import com.galvovex.product.view.TextSizeItem;
import com.galvovex.product.view.TextSizeView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

/**
 * Acts as both the list view for VideoListPresenter and the collect view for CollectPresenter, so
 * presenter results land directly in the fields below. Row positions handed around by the adapter,
 * the popups and the comment screen are indexes into videoList.
 */
public class ListVideoActivity extends BaseActivity implements VideoListView, CollectView {

    /**
     * Rows of the feed, each a string map read through keys such as fileId, title, videoUrl,
     * content, countPraise and discussClosed. Adapter positions index straight into it, and the
     * list is cleared and refilled rather than reassigned, so the object handed to the adapter
     * stays the same.
     */
    ArrayList<HashMap<String, String>> videoList = new ArrayList<>();
    @Bind(R.id.recyclerview_list_video)
    RecyclerView recyclerView;
    @Bind(R.id.refreshLayout_list_video)
    RefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    /**
     * Comes from the bundle extras and may stay null if none was passed. Share data, the comment
     * screen, collect results and the more menu call its methods directly, so those paths need it
     * set.
     */
    Column column = null;
    /**
     * Reset to true on pull-to-refresh and overwritten by setHasMore. Load-more asks the presenter
     * for data only while it is true; otherwise the footer is marked as having no more data at
     * once.
     */
    boolean hasMore = true;
    /**
     * Paging cursor passed to loadMoreData. getBundleExtras seeds it with the last row's fileId,
     * and setCurrentPage replaces it with whatever value the presenter reports.
     */
    int lastFileId = 0;
    private PagerSnapHelper snapHelper;
    /**
     * Adapter position of the row the list last settled on. The scroll listener compares it with
     * the newly snapped row to decide whether playback must switch.
     */
    private int currentPosition;
    /**
     * Column name path taken from the column, passed with every read record so the record is tied
     * to this column.
     */
    String casNames = "";
    private VideoListAdapter adapter;
    /**
     * Row to open on, read from the extras (0 when the key is missing). The list scrolls there
     * first, and only this row starts playing from inside bindVideoItem.
     */
    private int initialPosition = 0;

    /**
     * Collect state of the row shown in the more popup, set by updateCollectState and toggled by a
     * successful onCollectResult. It always moves together with collectFlag.
     */
    private boolean collected = false;
    private int originalTextSize = -5; // 原始的字体大小
    private int textSizeIndex = 0; // 选中字体索引号
    private int targetTextSize = -5;// 目标字体大小
    private Window window;
    private WindowManager.LayoutParams windowParams;
    private LinearLayout collectLayout;
    private ImageView collectImage;
    /**
     * Set when a collect request is sent and cleared in onCollectResult, so a second tap while a
     * request is pending only shows a wait message.
     */
    private boolean collecting = false;
    private CollectPresenter collectPresenter = null;
    /**
     * Signed-in member uid, or "0" when there is no account. onResume reloads it, so a login
     * started from the collect entry takes effect on return.
     */
    private String userId = "0";
    /**
     * Constant "0" sent as the source id with both the collect check and the collect request.
     */
    private String sourceId = "0";
    /**
     * Holds whichever popup was shown last, share or more. Every button listener dismisses through
     * this field, so opening one popup replaces the reference to the other.
     */
    private PopupWindow sharePopup;
    private TextSizeView textSizeView;
    private Button cancelButton;
    private String userName;
    /**
     * Numeric form of collected, 1 when collected and 0 when not, sent with the collect request.
     */
    private int collectFlag = 0;
    /**
     * Set on the first bind of the start row. That first bind plays only on Wi-Fi; any later bind
     * of the start row starts playback without checking the network type.
     */
    private boolean autoPlayed = false;
    /**
     * The page the user acts on: the tapped page for the share popup, the page the list settled
     * on for the more popup. Both popups and getShareUrl read it.
     */
    private int selectedIndex = 0; //选中的position
    /**
     * Built in initData with this activity as its view and the column as it stands at that moment.
     * It serves refresh and load-more.
     */
    private  VideoListPresenter listPresenter;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_more)
    ImageView iv_more;

    /**
     * Most recent praise request. Both result callbacks do nothing while it is null.
     */
    private Call praiseCall;
    /**
     * Callbacks from the adapter's row buttons to the activity. The position passed is the adapter
     * position captured when the row was bound.
     */
    interface ItemActionListener {
        void onItemClick(int position);

        void onShareClick(int position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list_video_activity;
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return false;
    }

    @Override
    protected boolean isNightModeSupported() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * Loads the signed-in account and caches the window and its attributes. The popups later
     * change the alpha of these cached attributes to dim the screen and restore it on dismiss.
     */
    @Override
    protected void initData() {
        accountInfo = getAccountInfo(); //获取用户信息
        if (accountInfo != null && accountInfo.getData() != null) {
            userId = accountInfo.getData().getUid();
            userName = accountInfo.getData().getUsername();
        }
        window = getWindow();
        windowParams = window.getAttributes();
        listPresenter = new VideoListPresenter(mContext, this, column, 0, readApp);

    }

    /**
     * Wires the pager-style list, its adapter and row callbacks, the refresh and load-more
     * handlers and the scroll listener. The start position is applied before the scroll listener
     * is added, so the first snap logic only runs once the user scrolls.
     */
    @Override
    protected void initViewsAndEvents() {
        ActivityCollector.addActivity(this);
        // On API 21 and above, clears the translucent flags and lets content draw behind a
        // transparent status bar, so the video fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Snapping settles each fling on exactly one full-height row. The scroll listener later
        // asks the same helper which row is on screen.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter = new VideoListAdapter(videoList);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemActionListener(new ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                openComments(false, position);
            }

            @Override
            public void onShareClick(int position) {
                // showSharePopup reads selectedIndex, so it is set to the tapped page first.
                selectedIndex = position;
                showSharePopup(recyclerView);
            }
        });
        // Jumps to the start row, then asks for that row to be bound again so bindVideoItem sees
        // position == initialPosition and starts playback there.
        scrollToPositionSafely(layoutManager, recyclerView, initialPosition);
        adapter.notifyItemChanged(initialPosition);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh stops every player and returns to the top. It reopens paging
                // with hasMore true before asking for fresh data; the header stops in
                // showVideoListWithModules.
                JCVideoPlayer.releaseAllVideos();
                currentPosition = 0;
                recyclerView.smoothScrollToPosition(0);
                hasMore = true;
                listPresenter.refreshData();
            }
        });
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With hasMore false, the footer ends straight away with the no-more-data state
                // and no request is made.
                if (hasMore) {
                    loadMore();
                } else {
                    refreshLayout.finishLoadmoreWithNoMoreData();
                }
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        setupScrollListener();
    }

    /**
     * Fills videoList from the VideoBundle under "list", then sets the start row, the column and
     * the paging cursor. For rows whose fileIds are 101, 102 and 105, lastFileId becomes 105.
     * Integer.parseInt throws NumberFormatException if that last fileId is not a whole number.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        videoList.clear();
        if (extras.getSerializable("list") != null) {
            videoList.addAll(((VideoBundle) extras.getSerializable("list")).getList());
        }
        initialPosition = extras.getInt("position");
        column = (Column) extras.getSerializable("column");
        if (column != null) {
            casNames = column.getCasNames();
        }
        // Only the last row's fileId matters, because loading more continues after it.
        if (videoList.size() > 0) {
            if (videoList.get(videoList.size() - 1) != null) {
                String lastFileIdText = ArticleMapUtil.getString(videoList.get(videoList.size() - 1), "fileId");
                if (!TextUtils.isEmpty(lastFileIdText)) {
                    lastFileId = Integer.parseInt(lastFileIdText);
                }
            }
        }
    }

    /**
     * This and the following presenter callbacks up to setColumn and showException do nothing
     * here; the refresh header and footer are the only progress shown.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void setColumn(Column column) {

    }

    @Override
    public void showException(String error) {

    }

    /**
     * Plain list results go through the module-aware path with no modules.
     */
    @Override
    public void showVideoList(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> topData) {

        showVideoListWithModules(data, topData, null);
    }

    /**
     * Replaces the list with new data and drops any row whose articleType is not 2; topData and
     * the insert modules are not used. Incoming types 2, 1, 2 leave the first and third rows. The
     * header is finished even when data is null, so the spinner stops either way.
     */
    @Override
    public void showVideoListWithModules(ArrayList<HashMap<String, String>> data, ArrayList<HashMap<String, String>> topData, List<InsertModuleBean> insertModuleBeanList) {
        refreshLayout.finishRefresh();
        if (data != null) {
            videoList.clear();
            videoList.addAll(data);
            // The iterator's own remove is used because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<HashMap<String, String>> iterator = videoList.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> item = iterator.next();
                if (ArticleMapUtil.getInt(item, "articleType") != 2) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters the incoming list in place, keeping articleType 2 only, then adds the survivors to
     * the end of videoList and rebinds all rows. Null data changes nothing.
     */
    @Override
    public void appendVideoList(ArrayList<HashMap<String, String>> data) {
        if (data != null) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            while (iterator.hasNext()) {
                HashMap<String, String> item = iterator.next();
                if (ArticleMapUtil.getInt(item, "articleType") != 2) {
                    iterator.remove();
                }
            }
            videoList.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPagingStateChanged(boolean isRefresh, boolean hasMore) {
    }

    /**
     * Asks for the page after the row identified by lastFileId.
     */
    public void loadMore() {
        listPresenter.loadMoreData(lastFileId);
    }

    /**
     * The presenter's page value is stored as the paging cursor used by the next loadMore.
     */
    @Override
    public void setCurrentPage(int currentPage) {
        this.lastFileId = currentPage;
    }

    /**
     * Stores the paging flag and ends the load-more footer, with the no-more-data state when
     * false.
     */
    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (hasMore) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    /**
     * Reacts only when scrolling stops. For example, a swipe from row 3 to row 4 gives newPosition
     * 4, so all players are released, row 4 starts, currentPosition becomes 4 and row 4 is
     * recorded as read. A swipe that springs back to row 3 starts nothing new but records row 3 as
     * read again.
     */
    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        View view = snapHelper.findSnapView(layoutManager);
                        int newPosition = recyclerView.getChildAdapterPosition(view);
                        if (currentPosition != newPosition) {
                            // Releasing everything first keeps a single video playing after a page
                            // change.
                            MyVideoPlayer.releaseAllVideos();
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                            // Only video rows have a player, so other holder types are left alone.
                            if (viewHolder != null && viewHolder instanceof VideoViewHolder) {
                                ((VideoViewHolder) viewHolder).player.startVideo();
                            }
                        }
                        currentPosition = newPosition;
                        // The range check skips the read record when the snapped position is
                        // NO_POSITION (-1) or beyond the list.
                        if (videoList != null && currentPosition >= 0 && currentPosition < videoList.size()) {
                            markVideoRead(videoList.get(currentPosition), casNames);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }


    /**
     * Records one view of the video in three places under its fileId: the article record with the
     * column path, the read-record store, and a browse task submitted through the application's
     * TaskSubmitUtil.
     */
    public void markVideoRead(HashMap<String, String> article, String fullNodeCasName) {
        ArticleRecordManager.getInstance(readApp).record(ArticleMapUtil.getString(article, "fileId"), fullNodeCasName, false);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord(ArticleMapUtil.getString(article, "fileId"), 0, 0, null);
        readApp.taskSubmitUtil.submitTask(mContext, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT, ArticleMapUtil.getString(article, "fileId"));
    }

    /**
     * Nothing beyond the base class happens on pause; playback is stopped in onStop instead.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops every player when the screen is no longer visible, so sound does not continue in the
     * background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MyVideoPlayer.releaseAllVideos();
    }

    /**
     * Rebinding all rows redraws praise icons from the repository, which may have changed on the
     * comment screen. Because autoPlayed is already true, rebinding the start row starts its video
     * again whenever the network is available.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Back from the login screen, collect and its check go by the signed-in account.
        accountInfo = getAccountInfo();
        if (accountInfo != null && accountInfo.getData() != null) {
            userId = accountInfo.getData().getUid();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares the row at index to the given ShareSDK platform. It records the share for the article
     * and read stores, builds the link from the share template's url2 plus encoded data, and falls
     * back to the app's default share text when the row has no content. A blank template leaves
     * the link empty. index must be a valid position in videoList.
     */
    public void shareVideo(String platform, int index) {
        HashMap<String, String> article = videoList.get(index);
        String articleId = ArticleMapUtil.getString(article, "fileId");
        String fullNodeName = column.getCasNames();
        String title = ArticleMapUtil.getString(videoList.get(index), "title");
        String imageUrl = getCoverUrl(videoList.get(index));
        ArticleRecordManager.getInstance(readApp).onArticleShare(articleId, fullNodeName);
        ReadRecordManager.getInstance(ReaderApplication.getInstance()).addRecord("" + articleId, 0, 2, null);
        String shareText = ArticleMapUtil.getString(videoList.get(index), "content"); // 分享文字内容
        if (article != null) {
            String shareUrl = "";
            if (readApp != null && readApp.appConfig != null && !StringUtils.isBlank(readApp.appConfig.getShareTemplate().getUrl2())) {
                shareUrl = readApp.appConfig.getShareTemplate().getUrl2() + "?data=" + buildShareData(true, index);
            }
            if (StringUtils.isBlank(shareText) && readApp != null && !StringUtils.isBlank(readApp.shareDefaultContent)) {
                shareText = readApp.shareDefaultContent;
            }
            ShareHelper.getInstance(this).share(title, shareText, "", imageUrl,
                    shareUrl, platform);
        }
    }

    /**
     * Builds the JSON payload behind a share link and returns it Base64-encoded, or an empty
     * string if building fails. The user id here is the account's getId(), not the uid held in the
     * userId field, and the call also refreshes the userName field as a side effect.
     */
    private String buildShareData(boolean isShare, int index) {
        String encodedData = "";
        accountInfo = getAccountInfo();
        final String userId = accountInfo != null && accountInfo.getData() != null ? accountInfo.getData()
                .getId() : "0";
        if (accountInfo != null && accountInfo.getData() != null) {
            userName = accountInfo.getData().getUsername();
        }
        try {
            JsonObject payload = new JsonObject();
            // fileId goes in as a number, so a row whose fileId is text becomes whatever
            // ArticleMapUtil.getInt returns for it.
            payload.addProperty("articleId", ArticleMapUtil.getInt(videoList.get(index), "fileId"));
            payload.addProperty("rootUrl", readApp.rootUrl);
            payload.addProperty("articleType", 2);
            payload.addProperty("colId", column.getColumnId());
            payload.addProperty("siteId", readApp.siteId);
            payload.addProperty("linkId", 0);
            payload.addProperty("isShare", isShare);
            payload.addProperty("systemType", 0);
            payload.addProperty("appVersion", ReaderApplication.appVersion);
            payload.addProperty("userId", userId);
            payload.addProperty("userName", userName);
            payload.addProperty("appId", this.getString(R.string.app_Id));
            encodedData = Base64Encoder.encode(payload.toString()
                    .getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodedData;
    }


    /**
     * Returns the first non-blank of picSmall, picMiddle and picBig. A row with a blank picSmall
     * and a picMiddle of a.jpg gives a.jpg. If all three are blank, the picBig value is returned
     * as it is.
     */
    public String getCoverUrl(HashMap<String, String> item) {
        // 获取封面图
        String cover = ArticleMapUtil.getString(item, "picSmall");
        if (StringUtils.isBlank(cover)) {
            cover = ArticleMapUtil.getString(item, "picMiddle");
        }
        if (StringUtils.isBlank(cover)) {
            cover = ArticleMapUtil.getString(item, "picBig");
        }
        return cover;
    }

    /**
     * Row whose comments were opened last; onActivityResult applies the returned praise change to
     * this row.
     */
    int commentIndex = 0;

    /**
     * Opens the comment screen for the row at position with request code 10, which
     * onActivityResult listens for. The whole list travels along as a VideoBundle with the
     * position. show is passed as isInput, and the column's name path is passed as fullNodeName.
     */
    public void openComments(boolean show, int position) {
        commentIndex = position;
        int fileId = ArticleMapUtil.getInt(videoList.get(position), "fileId");
        Intent intent = new Intent(mContext, ListVideoCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", show);
        bundle.putInt("newsid", fileId);
        bundle.putSerializable("column", column);
        bundle.putSerializable("list", new VideoBundle(videoList));
        bundle.putInt("position", position);
        bundle.putInt("source", 0);
        bundle.putInt("type", 0);
        bundle.putBoolean("isPdf", false);
        bundle.putString("imageUrl", getCoverUrl(videoList.get(position)));
        bundle.putString("title", ArticleMapUtil.getString(videoList.get(position), "title"));
        bundle.putString("fullNodeName", column.getCasNames());
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }


    /**
     * Binds full-screen video rows for the activity's list and reports row button taps to the
     * ItemActionListener. Praise state is read per row from CollectRepository into a single
     * adapter-wide flag.
     */
    class VideoListAdapter extends BaseVideoAdapter {

        private ItemActionListener itemActionListener;

        public VideoListAdapter(List<HashMap<String, String>> dataList) {
            super(dataList);
        }

        /**
         * Casts are required because the base adapter passes generic holders and items; only
         * VideoViewHolder rows and string-map items are expected here.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindViewHolder(final BaseVideoViewHolder holder, Object itemData, final int position) {
            bindVideoItem((VideoViewHolder) holder, (HashMap<String, String>) itemData, position);
        }

        @Override
        public BaseVideoViewHolder createHolder() {
            return createItemViewHolder();
        }

        /**
         * 点赞-取消状态标志位
         */
        private boolean praised;

        /**
         * Fills one row: the player source, autoplay for the start row, the title with an optional
         * tag chip, the body text, the praise and comment counts, the blurred cover, and the click
         * handlers. Handlers capture position, so they act on the row as bound.
         */
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void bindVideoItem(final VideoViewHolder holder, HashMap<String, String> item, final int position) {
            // Each row takes the full height of the list.
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The player is always set up in full-screen window mode, matching the full-height
            // row.
            holder.player.setUp(ArticleMapUtil.getString(videoList.get(position), "videoUrl"), JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN);
            // Only the start row plays from here; every other row is started by the scroll
            // listener. With no network, the player shows its offline state. On the first bind
            // over mobile data, the controls are hidden and the mobile-data notice is shown
            // instead of playing.
            if (position == initialPosition) {
                if (videoList != null && position >= 0 && position < videoList.size()) {
                    markVideoRead(videoList.get(position), casNames);// 标记已读
                }
                holder.player.startButton.setVisibility(View.GONE);
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    holder.player.showNetworkUnavailable();
                } else {
                    if (autoPlayed) {
                        holder.player.startVideo();
                    } else {
                        autoPlayed = true;
                        if (NetworkUtil.isWifi(mContext)) {
                            holder.player.startVideo();
                        } else {
                            holder.player.bottomContainer.setVisibility(View.GONE);
                            holder.player.mobileDataNotice.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // Keeps the part of the tag before the first semicolon and cuts it to 10 characters. A
            // tag of Sports;Local becomes Sports, and ABCDEFGHIJKLM becomes ABCDEFGHIJ. A missing
            // tag becomes empty, so no chip is drawn.
            String uiTag = ArticleMapUtil.getString(videoList.get(position), "tag");
            if (TextUtils.isEmpty(uiTag)) {
                uiTag = "";
            } else {
                if (uiTag.contains(";")) {  //使用英文分号
                    String[] splites = uiTag.split(";");
                    if (splites != null && splites.length > 0) {
                        uiTag = splites[0];
                    }
                }
                if (!StringUtils.isBlank(uiTag) && uiTag.length() > 10) {
                    uiTag = uiTag.substring(0, 10);
                }
            }
            String title = ArticleMapUtil.getString(videoList.get(position), "title");
            if (!TextUtils.isEmpty(title)) {
                holder.titleText.setText(title);
            } else {
                holder.titleText.setText("");
            }
            // With both a tag and a title, the text is the tag, two spaces, then the title. The
            // tag range gets a span with size 30, white text on themeColor, top spacing 9,
            // clickable and no line break.
            if (!TextUtils.isEmpty(uiTag) && !TextUtils.isEmpty(title)) {
                String totalContent = new StringBuilder().append(uiTag).append("  ").append(title).toString();
                List<TagSpanUtils.TagSpan> spans = new ArrayList<>();
                int textSize = 30;
                int spacingTop = 9;
                boolean clickable = true;
                boolean breakLine = false;

                spans.add(new TagSpanUtils.TagSpan(uiTag, textSize, Color.parseColor("#ffffff"), Color.parseColor(themeColor), spacingTop, clickable, breakLine));
                holder.titleText.setText(TagSpanUtils.build(context, totalContent, spans));
            } else if (!TextUtils.isEmpty(title)) {
                holder.titleText.setText(title);
            }
            // The body block is hidden for rows with no content, so the title sits without an
            // empty box below it.
            String content = ArticleMapUtil.getString(videoList.get(position), "content");
            if (!TextUtils.isEmpty(content)) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.contentText.setText(content);
            } else {
                holder.contentLayout.setVisibility(View.GONE);
            }
            bindPraiseState(holder, position);
            // Counts above 999 show as 999+, counts from 1 to 999 show as digits, and 0 or less
            // shows the praise label. For example, 1200 shows 999+ and 0 shows the label.
            int countPraise = ArticleMapUtil.getInt(videoList.get(position), "countPraise");
            if (countPraise > 0) {
                if (countPraise > 999) {
                    holder.praiseCount.setText("999+");
                } else {
                    holder.praiseCount.setText("" + countPraise);
                }
            } else {
                holder.praiseCount.setText("点赞");
            }

            // Tags the thumbnail with this row's cover URL. The Glide callbacks compare against
            // the tag, so a recycled view whose row has changed does not take a cover meant for
            // its earlier row.
            holder.player.thumbImageView.setTag(R.id.tag_video, getCoverUrl(videoList.get(position)));
            // With theme color on, the request asks for a grayscale and a blur transformation;
            // otherwise only the blur, with arguments 14 and 3. The result is set as the
            // thumbnail's background and cached on disk in all forms.
            if (useThemeColor) {
                Glide.with(mContext)
                        .load(getCoverUrl(videoList.get(position)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.GrayscaleTransformation(mContext)})
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 14, 3)})
                        .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                //判断加载成功的图片是否是给这个ImageView设置的
                                if (holder.player.thumbImageView.getTag(R.id.tag_video).equals(getCoverUrl(videoList.get(position)))) {
                                    holder.player.thumbImageView.setBackgroundDrawable(resource);
                                }
                            }
                        });
            } else {
                Glide.with(mContext)
                        .load(getCoverUrl(videoList.get(position)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.BlurTransformation(mContext, 14, 3)})
                        .into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                                //判断加载成功的图片是否是给这个ImageView设置的
                                if (holder.player.thumbImageView.getTag(R.id.tag_video).equals(getCoverUrl(videoList.get(position)))) {
                                    holder.player.thumbImageView.setBackgroundDrawable(resource);
                                }
                            }
                        });
            }

            // A throttled tap re-reads the praise state for this row and sends a praise only when
            // it is not yet praised. Tapping an already praised row changes nothing.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    // The flag is read again for the tapped page, since the last bound row may be another.
                    bindPraiseState(holder, position);
                    if (!praised) {
                        //点赞-取消 接口
                        submitPraise(holder, position);
                    }
                }
            });
            // The comment entry is shown only when discussClosed is 0; any other value hides it.
            int discussClosed = ArticleMapUtil.getInt(videoList.get(position), "discussClosed");
            if (discussClosed == 0) {
                holder.discussLayout.setVisibility(View.VISIBLE);
            } else {
                holder.discussLayout.setVisibility(View.GONE);
            }

            // Share taps are throttled and passed to the activity with this row's position, which
            // becomes selectedIndex.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }

                    if (itemActionListener != null) {
                        itemActionListener.onShareClick(position);
                    }
                }
            });

            // Same display rule as the praise count: above 999 shows 999+, and 0 or less shows the
            // comment label.
            int countDiscuss = ArticleMapUtil.getInt(videoList.get(position), "countDiscuss");
            if (countDiscuss > 0) {
                if (countDiscuss > 999) {
                    holder.discussCount.setText("999+");
                } else {
                    holder.discussCount.setText("" + countDiscuss);
                }
            } else {
                holder.discussCount.setText("评论");
            }
            holder.discussLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    if (itemActionListener != null) {
                        itemActionListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * Must be called before rows are tapped; while it is null, share and comment taps do
         * nothing.
         */
        public void setItemActionListener(ItemActionListener listener) {
            itemActionListener = listener;
        }

        /**
         * Inflates the row layout and wraps it in a holder that looks up its views once.
         */
        public VideoViewHolder createItemViewHolder() {
            return new VideoViewHolder(inflateItemView(R.layout.layout_item_video_list));
        }

        /**
         * 绑定点赞状态
         *
         * @param holder   ViewHolder
         * @param position 点赞帖子对应的条目position
         */
        private void bindPraiseState(VideoViewHolder holder, int position) {
            // Asks CollectRepository whether this row's fileId, as a string, is praised. It stores
            // the answer in the adapter-wide flag and redraws the icon.
            praised = CollectRepository.getInstance()
                    .isPraised("" + ArticleMapUtil.getInt(videoList.get(position), "fileId"));
            updatePraiseIcon(holder, praised);
        }

        /**
         * 更新点赞图标状态
         *
         * @param holder  ViewHolder
         * @param praised 图标状态
         */
        public void updatePraiseIcon(VideoViewHolder holder, boolean praised) {
            // The praised icon is tinted with the theme filter when theme color is on; the
            // unpraised icon is shown untinted.
            if (praised) {
                holder.praiseIcon.setImageResource(R.drawable.image_praise);
                if (useThemeColor) {
                    holder.praiseIcon.setColorFilter(ThemeUtil.getColorFilter());
                }
            } else {
                holder.praiseIcon.setImageResource(R.drawable.image_no_praise);
            }
        }

        /**
         * 点赞-取消 点赞
         *
         * @param holder   ViewHolder
         * @param position 点赞的条目
         */
        private void submitPraise(final VideoViewHolder holder, final int position) {
            // Sends a praise for the row's fileId with the member uid, or "0" with no account. On
            // a result of "true", it stores the fileId in PriseProvider, raises the count by one
            // on screen and in the row map, redraws the icon, posts the updated list on EventBus
            // and sets the flag. A count of 41 becomes 42. Here the number is shown without the
            // 999+ cap, which applies again on the next bind.
            final HashMap<String, String> map = videoList.get(position);
            if (map != null) {
                // Read fresh for each tap, so a login made after the row was bound is used.
                Account account = getAccountInfo();
                final int fileId = ArticleMapUtil.getInt(map, "fileId");
                LogUtil.info(TAG + "-account-" + (account != null));
                praiseCall = PraiseRepository.getInstance()
                        .dealPraise(account != null ? account.getMember().getUid() : "0", "" + fileId, 0, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // A null praiseCall means the request is no longer tracked, and
                                // the result is dropped without a toast.
                                if (praiseCall != null) {
                                    LogUtil.info(TAG + "-dealPrise-onSuccess:" + result);
                                    if (result != null && result.equals("true")) {
                                        //将点过赞的文章插入PriseProvider数据表
                                        Uri uri = PriseProvider.CONTENT_URI;
                                        ContentValues values = new ContentValues();
                                        values.put("PRISED_NEWSID", fileId);
                                        getContentResolver().insert(uri, values);
                                        //点赞后数字加1
                                        int praiseNum = ArticleMapUtil.getInt(map, "countPraise");
                                        praiseNum++;
                                        holder.praiseCount.setText("" +praiseNum);
                                        holder.praiseIcon.setImageResource(R.drawable.image_praise);
                                        if (useThemeColor) {
                                            holder.praiseIcon.setColorFilter(ThemeUtil.getColorFilter());
                                        }

                                        // Writing the new count into the row map keeps it correct
                                        // when the row is bound again.
                                        videoList.get(position).put("countPraise", ""+praiseNum);
                                        // Subscribers on EventBus receive the whole updated list
                                        // wrapped in a VideoBundle.
                                        EventBus.getDefault().post(new VideoBundle(videoList));
                                        praised = true;
                                        ToastUtil.show(mContext, getResources().getString(R.string.prise_sucess));
                                    } else {
                                        ToastUtil.show(mContext, getResources().getString(R.string.prise_failed));
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                if (praiseCall != null) {
                                    LogUtil.info(TAG + "-dealPrise-onFail:" + msg);
                                    ToastUtil.show(mContext, getResources().getString(R.string.prise_failed));
                                }
                            }

                            @Override
                            public void onStart() {

                            }
                        });
            } else {
                ToastUtil.show(mContext, "您已经点过赞了");
            }
        }
    }

    /**
     * Looks up a row's player, praise, comment, share, title and body views once when the row is
     * inflated, so binding only sets values.
     */
    public class VideoViewHolder extends BaseVideoViewHolder {
        public MyVideoPlayer player;
        public RelativeLayout praiseLayout;
        public ImageView praiseIcon;
        public TextView praiseCount;
        public RelativeLayout discussLayout;
        public TextView discussCount;
        public RelativeLayout shareLayout;
        public TextView shareLabel;
        public RelativeLayout bodyLayout;
        public TextView titleText;
        public LinearLayout contentLayout;
        public TextView contentText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = (MyVideoPlayer) itemView.findViewById(R.id.mp_video);
            praiseLayout = (RelativeLayout) itemView.findViewById(R.id.rl_praise);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.tv_praise);
            discussLayout = (RelativeLayout) itemView.findViewById(R.id.rl_msg);
            discussCount = (TextView) itemView.findViewById(R.id.tv_msg);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.rl_share);
            shareLabel = (TextView) itemView.findViewById(R.id.tv_share);
            bodyLayout = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            // The player's back control closes this screen, whether or not it was full-screen.
            player.setOnBackLinstener(new JCVideoPlayerStandard.OnBackListener() {
                @Override
                public void onBack(boolean isFull) {
                    finish();
                }
            });
        }
    }

    /**
     * Brings position to the top of the list. Rows above the first visible one, or below the last,
     * use scrollToPosition. A row already on screen is scrolled by its own top offset, so it lines
     * up with the top. With rows 3 and 4 visible, target 4 scrolls by the top of child 1. Before
     * any row is laid out, both lookups give -1, so the last branch is taken.
     */
    public static void scrollToPositionSafely(LinearLayoutManager layoutManager, RecyclerView recyclerView, int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // Child indexes count from the first visible row, so the offset is subtracted to find
            // the right child view.
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Back closes the screen. More binds selectedIndex and a new CollectPresenter to the current
     * row before opening the menu.
     */
    @OnClick({R.id.iv_back, R.id.iv_more})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                // A new presenter is created each time the menu opens, bound to the fileId of the
                // page the list settled on. column must be non-null.
                selectedIndex = recyclerView.getChildAdapterPosition(snapHelper.findSnapView(layoutManager));
                collectPresenter = new CollectPresenter(mContext, column.getColumnId(), ArticleMapUtil.getInt(videoList.get(selectedIndex), "fileId"), false, false, false);
                collectPresenter.attachView(this);
                showMorePopup(recyclerView);
                break;
        }
    }

    /**
     * Opens the bottom share sheet for the row in selectedIndex. Each platform button shares that
     * row and closes the sheet. The more-share entry opens the system chooser with the title and
     * the share link.
     */
    private void showSharePopup(View v) {
        // data is read when the popup opens, and "more" uses it. The platform buttons read
        // selectedIndex, the tapped page, when tapped.
        final HashMap<String, String> data = videoList.get(selectedIndex);
        View contentView = View.inflate(mContext, R.layout.layout_activity_share, null);
        sharePopup = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Dims the activity to half opacity while the popup is up; the dismiss listener restores
        // full opacity.
        windowParams.alpha = 0.5f;
        window.setAttributes(windowParams);
        sharePopup.setAnimationStyle(R.style.PopupAnimation);
        sharePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });
        LinearLayout shareWeixinquan = (LinearLayout) contentView
                .findViewById(R.id.popwindow_wechatmoments);
        LinearLayout shareWeixin = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        ImageView wxFriend = (ImageView) contentView.findViewById(R.id.share_wechatmoments);
        ImageView wx = (ImageView) contentView.findViewById(R.id.share_wechat);
        ImageView wb = (ImageView) contentView.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) contentView.findViewById(R.id.share_qq);
        ImageView qqzone = (ImageView) contentView.findViewById(R.id.share_qzone);
        LinearLayout shareQq = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        LinearLayout shareQQzone = (LinearLayout) contentView
                .findViewById(R.id.popwindow_qzone);
        LinearLayout shareWeibo = (LinearLayout) contentView
                .findViewById(R.id.popwindow_sinaweibo);
        LinearLayout moreLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);
        // With theme color on, the five platform icons are tinted with the theme filter.
        if (useThemeColor) {
            wxFriend.setColorFilter(ThemeUtil.getColorFilter());
            wx.setColorFilter(ThemeUtil.getColorFilter());
            wb.setColorFilter(ThemeUtil.getColorFilter());
            qq.setColorFilter(ThemeUtil.getColorFilter());
            qqzone.setColorFilter(ThemeUtil.getColorFilter());
        }
        boolean nightMode = readApp.getSharedPreferences("NightModeMsg", MODE_PRIVATE)
                .getBoolean("nightState", false);
        shareWeixinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(WechatMoments.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(Wechat.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(QQ.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(QZone.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(SinaWeibo.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        // Builds a plain-text send intent from the title captured when the sheet opened, followed
        // by a newline and the share link, and lets the user pick the app.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.putExtra(Intent.EXTRA_TEXT, ArticleMapUtil.getString(data, "title") + "\n" + getShareUrl());
                it.setType("text/plain");
                startActivity(Intent.createChooser(it, "分享到"));
            }
        });
    }

    /**
     * 更多操作点击
     */
    private void showMorePopup(View v) {
        // Captured once for the more-share entry, which takes its title from this row even if
        // selectedIndex changes later.
        final HashMap<String, String> article = videoList.get(selectedIndex);
        View contentView = View.inflate(mContext, R.layout.newsdetail_popwindow, null);
        // Reuses the sharePopup field, so the platform listeners below dismiss this menu.
        sharePopup = new PopupWindow(
                contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        windowParams.alpha = 0.5f;
        window.setAttributes(windowParams);
        sharePopup.setAnimationStyle(R.style.PopupAnimation);
        sharePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });
        LinearLayout shareWeixinquan = (LinearLayout) contentView.findViewById(R.id.popwindow_wechatmoments);
        LinearLayout shareWeixin = (LinearLayout) contentView.findViewById(R.id.popwindow_wechat);
        ImageView wxFriend = (ImageView) contentView.findViewById(R.id.share_wechatmoments);
        ImageView wx = (ImageView) contentView.findViewById(R.id.share_wechat);
        ImageView wb = (ImageView) contentView.findViewById(R.id.share_sina);
        ImageView qq = (ImageView) contentView.findViewById(R.id.share_qq);
        ImageView qqzone = (ImageView) contentView.findViewById(R.id.share_qzone);
        LinearLayout shareQq = (LinearLayout) contentView.findViewById(R.id.popwindow_qq);
        LinearLayout shareQQzone = (LinearLayout) contentView.findViewById(R.id.popwindow_qzone);
        LinearLayout shareWeibo = (LinearLayout) contentView
                .findViewById(R.id.popwindow_sinaweibo);
        LinearLayout nightLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_night);
        LinearLayout tvsizeLL = (LinearLayout) contentView.findViewById(R.id.popwindow_fontsize);
        LinearLayout copyLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_copy_url);
        collectLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_collect);
        LinearLayout moreLayout = (LinearLayout) contentView.findViewById(R.id.popwindow_more_share);

        collectImage = (ImageView) contentView.findViewById(R.id.popwindow_collect_img);
        ImageView nightImage = (ImageView) contentView.findViewById(R.id.popwindow_night_im);

        // 获取相应文章的收藏状态
        collectPresenter.checkCollected(readApp.columnServer, userId,
                ArticleMapUtil.getInt(videoList.get(selectedIndex), "fileId"), ReaderApplication.defaultSiteId, sourceId);
        // The font-size entry is hidden in this menu.
        tvsizeLL.setVisibility(View.GONE);
        if (useThemeColor) {
            wxFriend.setColorFilter(ThemeUtil.getColorFilter());
            wx.setColorFilter(ThemeUtil.getColorFilter());
            wb.setColorFilter(ThemeUtil.getColorFilter());
            qq.setColorFilter(ThemeUtil.getColorFilter());
            qqzone.setColorFilter(ThemeUtil.getColorFilter());
        }

        /*************************** 初始化收藏状态 ***************************/
        if (collected) {
            // Collected rows show the cancel-collect icon, tinted when theme color is on. This
            // uses the collected value from before the check above answers; updateCollectState
            // redraws the icon when it is called.
            if (useThemeColor) {
                collectImage.setImageResource(R.drawable.share_collect_cancle);
                collectImage.setColorFilter(ThemeUtil.getColorFilter());
            } else {
                collectImage.setImageResource(R.drawable.share_collect_cancle);
            }
        } else {
            collectImage.setImageResource(R.drawable.share_collect);
        }
        /*************************** 初始化夜间状态 ***************************/
        boolean nightState = readApp.getSharedPreferences("NightModeMsg", MODE_PRIVATE)
                .getBoolean("nightState", false);
        // Night mode is read from the NightModeMsg preferences under nightState, with false as the
        // default. It picks the night or day icon.
        if (!nightState) {
            nightImage.setBackgroundResource(R.drawable.share_night);
        } else if (nightState) {
            if (useThemeColor) {
                nightImage.setBackgroundResource(R.drawable.share_day);
            } else {
                nightImage.setBackgroundResource(R.drawable.share_day);
                collectImage.setColorFilter(ThemeUtil.getColorFilter());
            }
        }
        // The platform buttons behave exactly as in the share sheet: share the row at
        // selectedIndex, then dismiss.
        shareWeixinquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(WechatMoments.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(Wechat.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(QQ.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareQQzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(QZone.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        shareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo(SinaWeibo.NAME, selectedIndex);
                sharePopup.dismiss();
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.putExtra(Intent.EXTRA_TEXT, ArticleMapUtil.getString(article, "title") + "\n" + getShareUrl());
                it.setType("text/plain");
                startActivity(Intent.createChooser(it, "分享到"));
            }
        });
        // Opens the font-size sheet and closes this menu.
        tvsizeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextSizeDialog();
                sharePopup.dismiss();
            }
        });
        /*************************** 复制链接 ***************************/
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the share link for the row in selectedIndex to the clipboard as plain
                // text labelled with the app name, then shows a confirmation and closes the menu.
                String content = getShareUrl();
                ClipboardManager copy = (ClipboardManager) mContext
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setPrimaryClip(ClipData.newPlainText(mContext.getString(R.string.app_name_plus), content));
                Toast.makeText(mContext, "所选内容已成功复制到剪贴板", Toast.LENGTH_SHORT).show();
                sharePopup.dismiss();

            }
        });
        // Collecting needs a login; without one, the login screen opens. A request sends the row's
        // cover, fileId and the current collectFlag, so the same call adds or removes depending on
        // the state. The collecting flag blocks repeats until onCollectResult.
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReaderApplication.isLogin) {
                    if (!collecting) {
                        collecting = true;
                        collectPresenter.collect(readApp.columnServer,
                                getCoverUrl(videoList.get(selectedIndex)),
                                userId, ReaderApplication.defaultSiteId, sourceId, ArticleMapUtil.getInt(videoList.get(selectedIndex), "fileId"), collectFlag);
                        sharePopup.dismiss();
                    } else {
                        ToastUtil.show(mContext, "正在处理请稍后");
                    }
                } else {
                    Intent it = new Intent(mContext, NewLoginActivity.class);
                    startActivity(it);
                }
            }
        });
    }

    /**
     * 获取分享地址
     *
     */
    public String getShareUrl() {
        // Returns the share template's url2 followed by ?data= and the encoded payload for the row
        // in selectedIndex. It is empty when the app config or template URL is missing.
        String shareUrl = "";
        HashMap<String, String> data = videoList.get(selectedIndex);
        if (data != null) {
            if (readApp != null && readApp.appConfig != null && !StringUtils.isBlank(readApp.appConfig.getShareTemplate().getUrl2())) {
                shareUrl = readApp.appConfig.getShareTemplate().getUrl2() + "?data=" + buildShareData(true, selectedIndex);
            }
        }
        return shareUrl;
    }


    /**
     * 设置字体大小
     */
    private void showTextSizeDialog() {
        // Shows the font-size sheet and records the current offset so cancel can return to it. The
        // click listener's positions run from 1 to 4, while getTextSizeIndex runs from 0 to 3;
        // both map onto the offsets -5, 0, 5 and 10. Starting from 0, choosing position 4 gives
        // newFontSize 10 and a change of 10. Cancel then calls updateFontSize with 0 - 0 = 0 and
        // changeFontSize with 0 - 10 = -10, and sets fontSize back to 0.
        View view = View.inflate(mContext, R.layout.text_size_edit_view, null);
        final BottomDialog dialog = new BottomDialog(mContext).builder().setContentView(view).setCancelable(true);
        dialog.show();
        textSizeView = (TextSizeView) view.findViewById(R.id.custom_view);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        List<TextSizeItem> list = new ArrayList<>();
        list.add(new TextSizeItem("小", 12));
        list.add(new TextSizeItem("中", 14));
        list.add(new TextSizeItem("大", 15));
        list.add(new TextSizeItem("超大", 16));
        textSizeView.setData(list);
        textSizeView.setScale(getTextSizeIndex());
        originalTextSize = fontSize; // 记录字体大小的原始值
        textSizeIndex = getTextSizeIndex(); // 记录字体索引值
        switch (textSizeIndex) {
            case 0:
                targetTextSize = -5; // 记录字体大小目标值
                break;
            case 1:
                targetTextSize = 0;
                break;
            case 2:
                targetTextSize = 5;
                break;
            case 3:
                targetTextSize = 10;
                break;
        }
        textSizeView.setPositionClick(new TextSizeView.OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                switch (position) {
                    case 1:
                        newFontSize = -5;
                        break;
                    case 2:
                        newFontSize = 0;
                        break;
                    case 3:
                        newFontSize = 5;
                        break;
                    case 4:
                        newFontSize = 10;
                        break;
                }
                // The change is computed before fontSize is overwritten, so it holds the step from
                // the old offset to the new one.
                int changeSize = newFontSize - fontSize;
                updateFontSize(newFontSize);
                changeFontSize(changeSize);
                fontSize = newFontSize;
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int changeSize = targetTextSize - originalTextSize;
                updateFontSize(changeSize);
                changeFontSize(targetTextSize - newFontSize);
                fontSize = targetTextSize;
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the font offsets -5, 0, 5 and 10 to indexes 0 to 3. Any other value, such as 3, falls
     * back to index 1.
     */
    private int getTextSizeIndex() {
        if (fontSize == -5) {
            return 0;
        } else if (fontSize == 0) {
            return 1;
        } else if (fontSize == 5) {
            return 2;
        } else if (fontSize == 10) {
            return 3;
        }
        return 1;
    }

    /**
     * Disables the collect entry while a collect request runs; updateCollectState enables it
     * again.
     */
    @Override
    public void onCollectStart() {
        if (collectLayout != null) {
            collectLayout.setEnabled(false);
        }

    }

    /**
     * Sets collected and collectFlag from the server's answer, enables the collect entry again and
     * redraws its icon if the menu has been built. true gives the cancel icon with flag 1, and
     * false gives the plain icon with flag 0.
     */
    @Override
    public void updateCollectState(boolean flag) {
        if (collectLayout != null) {
            collectLayout.setEnabled(true);
        }
        if (flag) {
            collected = true;
            collectFlag = 1;
            if (collected && collectImage != null) {
                if (useThemeColor) {
                    collectImage.setImageResource(R.drawable.share_collect_cancle);
                    collectImage.setColorFilter(ThemeUtil.getColorFilter());
                } else {
                    collectImage.setImageResource(R.drawable.share_collect_cancle);
                }
            }
        } else {
            collected = false;
            collectFlag = 0;
            if (collectImage != null) {
                collectImage.setImageResource(R.drawable.share_collect);
            }
        }
    }

    /**
     * Only the reply true counts as success. On success, the collect is recorded for the row and
     * logged to analytics, then the state flips: a collected row becomes uncollected with flag 0,
     * and otherwise it becomes collected with flag 1 plus an extra add2Fav event. collecting is
     * cleared in every case, so another request can be sent.
     */
    @Override
    public void onCollectResult(String msg) {
        if (!StringUtils.isBlank(msg) && "true".equals(msg)) {
            ArticleRecordManager.getInstance(readApp).onArticleCollect(
                    "" + ArticleMapUtil.getInt(videoList.get(selectedIndex), "fileId"), column.getCasNames());
            MobclickAgent.onEvent(mContext, "android_collect_news", column.getFullNodeName());
            if (collected) {
                ToastUtil.show(mContext, "已从我的收藏中移除");
                collected = false;
                collectFlag = 0;
            } else {
                ToastUtil.show(mContext, "收藏成功");
                collected = true;
                collectFlag = 1;
                // 埋点 收藏
                MobclickAgent.onEvent(mContext, "add2Fav");
            }
        } else {
            ToastUtil.show(mContext, "收藏接口异常");
        }

        collecting = false;
    }

    /**
     * Handles the comment screen opened with request code 10. The returned priseFlag (0 when
     * missing) is added to the stored count of the row in commentIndex, so a count of 7 with a
     * flag of 1 becomes 8. The updated list is then posted on EventBus. A null result intent
     * changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (data != null) {
                int countPraise = ArticleMapUtil.getInt(videoList.get(commentIndex), "countPraise");
                int priseFlag = data.getIntExtra("priseFlag", 0);
                if (videoList != null && commentIndex < videoList.size()) {
                    videoList.get(commentIndex).put("countPraise", ""+(countPraise + priseFlag));
                }
                EventBus.getDefault().post(new VideoBundle(videoList));
            }
        }
    }


    /**
     * Removes this activity from EventBus when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
