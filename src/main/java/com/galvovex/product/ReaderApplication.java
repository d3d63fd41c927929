/*
 * Loads the app's settings once, when the application is created, and keeps them for every screen.
 * onCreate stores this object as the static instance, reads key/value pairs from the
 * reader.properties asset, and fills the server addresses, site ids and version from them, using a
 * default wherever a key is absent. The nested config classes then read their own keys through
 * intOf and floatOf. Night mode is the one setting taken from saved preferences instead of the
 * file. setAccount keeps the static isLogin flag in step with the stored account.
 */
package com.galvovex.product;

import android.app.Application;

import com.galvovex.product.bean.Column;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.LogUtil;
import com.galvovex.product.util.TaskSubmitUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The app: holds the settings read once from assets/reader.properties (server addresses, site,
 * gray and night mode, list look), the signed-in account and the subscribed columns.
 */
public class ReaderApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null to any caller that runs before the
     * application is created.
     */
    private static ReaderApplication instance;
    public static boolean isLogin = false;
    public static String siteId;
    public static String defaultSiteId;
    public static String appVersion;

    public String apiUrl;
    public String columnServer;
    public String rootUrl;
    public String resolution;
    public String currentSiteId;
    public String shareDefaultContent;
    public boolean nightMode;
    public AppConfig appConfig;
    public NewsListConfig newsListConfig;
    public ThemeBean themeBean;
    public ListConfigBean listConfigBean;
    public TaskSubmitUtil taskSubmitUtil;
    public List<Column> subscribedColumns = new ArrayList<>();
    private Account account;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Properties p = new Properties();
        // A missing or unreadable asset is only logged. p then stays empty and every setting below
        // falls back to its default; apiUrl has no default and stays null.
        try (InputStream in = getAssets().open("reader.properties")) {
            p.load(in);
        } catch (Exception e) {
            LogUtil.e("reader.properties not read: " + e);
        }
        apiUrl = p.getProperty("apiUrl");
        // Both columnServer and rootUrl fall back to apiUrl. For example, a file holding only
        // apiUrl=X gives all three the value X.
        columnServer = p.getProperty("columnServer", apiUrl);
        rootUrl = p.getProperty("rootUrl", apiUrl);
        // siteId defaults to "1". defaultSiteId and currentSiteId both start from the same value.
        siteId = p.getProperty("siteId", "1");
        defaultSiteId = siteId;
        currentSiteId = siteId;
        appVersion = p.getProperty("appVersion", "1.0");
        resolution = p.getProperty("resolution");
        shareDefaultContent = p.getProperty("shareDefaultContent");
        // Read from the "NightModeMsg" preferences under key nightState, and false when nothing
        // was saved.
        nightMode = getSharedPreferences("NightModeMsg", MODE_PRIVATE).getBoolean("nightState", false);
        // These constructors run after p is loaded and parse numbers and colours themselves. A
        // malformed value throws out of onCreate, because nothing here catches it.
        appConfig = new AppConfig(p);
        newsListConfig = new NewsListConfig(p);
        // The theme colour is kept as text and is not parsed here.
        themeBean = new ThemeBean(p.getProperty("themeColor", "#D81E06"));
        listConfigBean = new ListConfigBean(p);
        taskSubmitUtil = new TaskSubmitUtil();
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Signs an account in, or out with null.
     */
    public void setAccount(Account account) {
        this.account = account;
        // The static flag follows the account: null signs out and sets it false.
        isLogin = account != null;
    }

    /**
     * The list view style id handed to ViewStyleUtil.
     */
    public int getViewStyle() {
        // Gives 1 in card mode and 0 otherwise.
        return newsListConfig.cardMode ? 1 : 0;
    }

    private static int intOf(Properties p, String key, int def) {
        String v = p.getProperty(key);
        // A missing key gives def. A present value is trimmed before parsing, so " 12 " becomes
        // 12, while "abc" throws NumberFormatException.
        return v == null ? def : Integer.parseInt(v.trim());
    }

    private static float floatOf(Properties p, String key) {
        // A missing key reads as "1.5", so every picture and line ratio defaults to 1.5.
        return Float.parseFloat(p.getProperty(key, "1.5").trim());
    }

    /** App-wide switches: gray mode and the share link template. */
    public static class AppConfig {
        private final int turnGray;
        private final ShareTemplate shareTemplate;

        AppConfig(Properties p) {
            // Defaults to 0. BaseActivity compares this value with 1.
            turnGray = intOf(p, "turnGray", 0);
            // A missing shareUrl2 gives an empty template URL instead of null.
            shareTemplate = new ShareTemplate(p.getProperty("shareUrl2", ""));
        }

        public int getTurnGray() {
            return turnGray;
        }

        public ShareTemplate getShareTemplate() {
            return shareTemplate;
        }
    }

    public static class ShareTemplate {
        private final String url2;

        ShareTemplate(String url2) {
            this.url2 = url2;
        }

        public String getUrl2() {
            return url2;
        }
    }

    /** How news rows look: spacing, card mode, title lines, picture ratios, meta items, colours. */
    public static class NewsListConfig {
        public int itemSpacing;
        public boolean cardMode;
        public int cardMargin;
        public int titleLineStyle;
        public float bigPicRatio1;
        public float bigPicRatio2;
        public float bigPicRatio3;
        public float twoLineRatio;
        public float threeLineRatio;
        public float otherLineRatio;
        public boolean isSetOpen;
        public boolean isConnWIFI;
        public List<Integer> infoItems = new ArrayList<>();
        public int titleColor;
        public int readTitleColor;
        public int nightTitleColor;
        public int nightReadTitleColor;

        NewsListConfig(Properties p) {
            itemSpacing = intOf(p, "itemSpacing", 10);
            // parseBoolean is true only for "true" in any letter case, so a missing or misspelled
            // value means false.
            cardMode = Boolean.parseBoolean(p.getProperty("cardMode"));
            cardMargin = intOf(p, "cardMargin", 0);
            titleLineStyle = intOf(p, "titleLineStyle", 0);
            bigPicRatio1 = floatOf(p, "bigPicRatio1");
            bigPicRatio2 = floatOf(p, "bigPicRatio2");
            bigPicRatio3 = floatOf(p, "bigPicRatio3");
            twoLineRatio = floatOf(p, "twoLineRatio");
            threeLineRatio = floatOf(p, "threeLineRatio");
            otherLineRatio = floatOf(p, "otherLineRatio");
            isSetOpen = Boolean.parseBoolean(p.getProperty("isSetOpen"));
            isConnWIFI = Boolean.parseBoolean(p.getProperty("isConnWIFI"));
            // The default "0,1,2,3" yields [0, 1, 2, 3], and "2, 3" yields [2, 3]. An empty item,
            // as in "1,,2", throws.
            for (String item : p.getProperty("infoItems", "0,1,2,3").split(",")) {
                infoItems.add(Integer.parseInt(item.trim()));
            }
            // parseColor turns #RRGGBB or #AARRGGBB text into an ARGB int. Unparseable text throws
            // IllegalArgumentException.
            titleColor = android.graphics.Color.parseColor(p.getProperty("titleColor", "#333333"));
            readTitleColor = android.graphics.Color.parseColor(p.getProperty("readTitleColor", "#999999"));
            nightTitleColor = android.graphics.Color.parseColor(p.getProperty("nightTitleColor", "#CCCCCC"));
            nightReadTitleColor = android.graphics.Color.parseColor(p.getProperty("nightReadTitleColor", "#666666"));
        }
    }

    public static class ThemeBean {
        private final String themeColor;

        ThemeBean(String themeColor) {
            this.themeColor = themeColor;
        }

        public String getThemeColor() {
            return themeColor;
        }
    }

    /** Which row layout the list uses and which meta texts it shows. */
    public static class ListConfigBean {
        private final int newsListStyle;
        private final int showPubTime;
        private final int showCountClick;

        ListConfigBean(Properties p) {
            newsListStyle = intOf(p, "newsListStyle", 0);
            // Both meta texts default to 1, while the list style defaults to 0.
            showPubTime = intOf(p, "showPubTime", 1);
            showCountClick = intOf(p, "showCountClick", 1);
        }

        public int getNewsListStyle() {
            return newsListStyle;
        }

        public int getShowPubTime() {
            return showPubTime;
        }

        public int getShowCountClick() {
            return showCountClick;
        }
    }
}
