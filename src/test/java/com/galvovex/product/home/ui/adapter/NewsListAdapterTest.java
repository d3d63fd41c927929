/*
 * Robolectric tests of NewsListAdapter without a server or fragment. Each test builds the adapter
 * over hand-made row maps shaped like ArticleListParser output, then checks the view type that
 * getItemViewType picks, the text and visibility that getView binds, and the activity that a tap
 * starts. Most rows belong to column 25; a table test walks combinations of articleType, bigPic,
 * picture count and column style to the expected types. The tap tests first wait until
 * ClickThrottle accepts taps again, because its state lives on from earlier tests.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ReadHistoryHelper;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.view.SelfadaptionRoundImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    private FragmentActivity activity;
    private Column column;

    @Before
    public void setUp() {
        // A bare FragmentActivity serves as the context, and shadowOf records the activities it
        // starts.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        column = Column.objectFromData("{\"columnId\":25,\"columnName\":\"要闻\",\"casNames\":\"要闻\",\"fullNodeName\":\"首页~要闻\"}");
    }

    /** An article row as ArticleListParser gives it: key, value, key, value... */
    private static HashMap<String, String> row(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        // Takes the arguments in pairs; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The adapter as the column list builds it (NewsColumnListFragment), without a fragment. */
    private NewsListAdapter adapter(Column col, HashMap<String, String>... rows) {
        // The rows are wrapped in an ArrayList, which, unlike the fixed-size Arrays.asList view,
        // allows adding and removing.
        return new NewsListAdapter(activity, new ArrayList<>(Arrays.asList(rows)), 25, "要闻", 0, 25,
                col.getColumnStyleIndex(), col, null, null);
    }

    private View rowView(NewsListAdapter adapter, int position) {
        // A null convertView makes getView inflate a new row, and the new ListView serves as its
        // parent.
        return adapter.getView(position, null, new ListView(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsGetTheirTypeLayoutAndBoundViews() throws Exception {
        // A vote that has ended
        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse("2020-01-10 12:00").getTime();
        String module = "{\"type\":1,\"moduleName\":\"订阅推荐\",\"columns\":[{\"columnId\":7,\"columnName\":\"体育\"}],"
                + "\"articles\":[{\"fileId\":71,\"articleType\":0,\"title\":\"球赛\"},{\"fileId\":72,\"articleType\":0,\"title\":\"跑步\"}]}";
        // Four rows: a video, a vote, an image set and a module row carrying its own JSON.
        NewsListAdapter adapter = adapter(column,
                row("fileId", "1", "articleType", "2", "bigPic", "1", "title", "江边晨跑", "picSmall", "http://localhost/v.jpg", "duration", "3725"),
                row("fileId", "2", "articleType", "14", "title", "投票", "info", "{\"startDate\":1577836800000,\"endDate\":" + end + "}"),
                row("fileId", "3", "articleType", "1", "title", "图集", "picSmall", "http://localhost/p.jpg", "picCount", "5"),
                row("module", module));

        assertEquals(10, adapter.getItemViewType(0));
        View video = rowView(adapter, 0);
        assertEquals("江边晨跑", text(video, R.id.imagelist_tv));
        // duration 3725 s is 1 h, 2 min and 5 s, shown as 1:02:05.
        assertEquals("1:02:05", text(video, R.id.video_length));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_icon).getVisibility());
        // bigPic 1 sets the picture to bigPicRatio1, and its frame shows it whole.
        video.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        video.layout(0, 0, 720, video.getMeasuredHeight());
        View picture = video.findViewById(R.id.iamgelist_iv1);
        // Rounded as SelfadaptionRoundImageView rounds it: if the ratio were 2, a 700 px picture
        // would be 350 px high.
        assertEquals(Math.round(picture.getWidth() / app().newsListConfig.bigPicRatio1), picture.getHeight());
        assertEquals(picture.getHeight(), ((View) picture.getParent()).getHeight());

        assertEquals(22, adapter.getItemViewType(1));
        View vote = rowView(adapter, 1);
        // The vote's end date shows as yyyy-MM-dd followed by a suffix.
        assertEquals("2020-01-10 结束", text(vote, R.id.vote_time));
        assertEquals("投票已结束", text(vote, R.id.vote_status));

        assertEquals(28, adapter.getItemViewType(2));
        View image = rowView(adapter, 2);
        assertEquals("图集", text(image, R.id.imagelist_tv));
        // The third picture slot uses the rounded, ratio-keeping image view.
        assertTrue(image.findViewById(R.id.iamgelist_iv3) instanceof SelfadaptionRoundImageView);
        assertEquals("5图", text(image, R.id.image_count));

        assertEquals(14, adapter.getItemViewType(3));
        View moduleView = rowView(adapter, 3);
        assertEquals("订阅推荐", text(moduleView, R.id.news_item_title));
        // The module's articles fill a nested list, and item 1 is the module's second article.
        ListView nested = (ListView) moduleView.findViewById(R.id.recommend_list_view);
        assertEquals(View.VISIBLE, nested.getVisibility());
        assertEquals(2, nested.getAdapter().getCount());
        assertEquals("跑步", ((HashMap<?, ?>) nested.getAdapter().getItem(1)).get("title"));
    }

    @Test
    public void typeFollowsArticleTypeBigPicPicturesAndColumnStyle() {
        // A second column with columnStyleIndex 225, used for rows whose fourth value is true.
        Column live = Column.objectFromData("{\"columnId\":26,\"columnStyleIndex\":225}");
        String three = "http://localhost/x.jpg";
        // articleType, bigPic, picture count, column style 225?, expected type
        Object[][] table = {
                {"0", "", 0, false, 1}, {"0", "1", 0, false, 2}, {"0", "2", 0, false, 29}, {"0", "", 3, false, 21},
                {"1", "", 3, false, 3}, {"1", "1", 3, false, 4}, {"1", "2", 3, false, 32}, {"1", "", 0, false, 28},
                {"2", "", 0, false, 12}, {"2", "2", 0, false, 10},
                {"3", "1", 0, false, 6}, {"3", "3", 0, false, 31},
                {"6", "", 0, false, 7}, {"6", "1", 0, false, 8}, {"6", "2", 0, false, 30}, {"6", "2", 0, true, 20},
                {"7", "1", 0, false, 24}, {"72", "2", 0, false, 33}, {"8", "", 0, false, 9},
                {"10", "2", 0, false, 27}, {"14", "1", 0, false, 25}, {"14", "2", 0, false, 34},
                {"15", "", 0, false, 35}, {"12", "1", 0, false, 2},
        };
        for (Object[] t : table) {
            HashMap<String, String> r = row("articleType", (String) t[0], "bigPic", (String) t[1]);
            String[] pics = {"picBig", "picMiddle", "picSmall"};
            // Fills the first n of picBig, picMiddle and picSmall with the same URL.
            for (int i = 0; i < (Integer) t[2]; i++) {
                r.put(pics[i], three);
            }
            NewsListAdapter adapter = adapter((Boolean) t[3] ? live : column, r);
            // The row is the assertion's message, so a failure names its case.
            assertEquals(Arrays.toString(t), t[4], adapter.getItemViewType(0));
        }
    }

    @Test
    public void tappingANewsRowOpensTheDetailWithItsExtrasAndMarksItRead() {
        // Two hours and one minute ago, formatted as the publish time field is read.
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000L - 60000));
        NewsListAdapter adapter = adapter(column,
                row("fileId", "1001", "articleType", "0", "title", "城市公园新增十处健身步道", "picSmall", "http://localhost/1.jpg",
                        "countPraise", "7", "publishtime", twoHoursAgo, "countDiscuss", "12", "countClick", "123456", "source", "本报讯"));
        ListView parent = new ListView(activity);
        View view = adapter.getView(0, null, parent);
        TextView title = (TextView) view.findViewById(R.id.news_item_title);
        assertEquals("城市公园新增十处健身步道", title.getText().toString());
        // countClick 123456 shows in units of ten thousand with one decimal, 12.3.
        assertEquals("2小时前|12人评论|12.3万|本报讯", text(view, R.id.detail0) + "|" + text(view, R.id.detail1) + "|"
                + text(view, R.id.detail2) + "|" + text(view, R.id.detail3));
        assertEquals(app().newsListConfig.titleColor, title.getCurrentTextColor());

        // The tap throttle is static and Robolectric restarts its clock for each test: wait until
        // it takes taps again, then past the interval of that probe.
        while (ClickThrottle.isFastClick()) {
            // Under Robolectric, SystemClock.sleep advances the simulated clock, so these waits
            // take no real time.
            SystemClock.sleep(100);
        }
        SystemClock.sleep(1000);
        view.performClick();

        // getNextStartedActivity consumes the intent, so each check sees only the activity started
        // by its own tap.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, started.getIntExtra("theNewsID", 0));
        assertEquals("城市公园新增十处健身步道", started.getStringExtra("theTitle"));
        // The columnId extra is a query fragment string, not a number.
        assertEquals("&columnId=25", started.getStringExtra("columnId"));
        assertEquals(25, started.getIntExtra("thisParentColumnId", 0));
        assertEquals(7, started.getIntExtra("countPraise", 0));
        assertEquals("http://localhost/1.jpg", started.getStringExtra("leftImageUrl"));
        assertEquals("要闻", started.getStringExtra("casNames"));
        assertEquals(25, ((Column) started.getSerializableExtra("column")).getColumnId());
        // The tap records article 1001 in the read history.
        assertTrue(ReadHistoryHelper.isRead(activity, activity, 1001));
        // Rebound, the row shows its title in the read colour.
        adapter.getView(0, view, parent);
        assertEquals(app().newsListConfig.readTitleColor, title.getCurrentTextColor());
    }

    @Test
    public void rowWithoutClickCountBindsWhereClicksAreShown() {
        HashMap<String, String> noClicks = row("fileId", "5", "articleType", "0", "title", "无浏览数", "countDiscuss", "3");
        Column shown = Column.objectFromData("{\"columnId\":25,\"countClickConfig\":2}");
        // Without countClick, the click slot stays empty even for a column with countClickConfig
        // 2.
        assertEquals("", text(rowView(adapter(shown, noClicks), 0), R.id.detail2));
        // No column: the app's list config shows clicks (showCountClick=1).
        NewsListAdapter noColumn = new NewsListAdapter(activity, new ArrayList<>(Arrays.asList(noClicks)), 25, "要闻", 0, 25, 0, null, null, null);
        assertEquals("", text(rowView(noColumn, 0), R.id.detail2));
    }

    @Test
    public void voteLinkWithoutUidAfterItsTypeOpens() {
        // Two vote links of articleType 4: one URL has no uid parameter, and the other has an
        // empty uid.
        NewsListAdapter adapter = adapter(column,
                row("fileId", "6", "articleType", "4", "title", "投票", "contentUrl", "http://localhost/vote.html?vType=0"),
                row("fileId", "7", "articleType", "4", "title", "投票", "contentUrl", "http://localhost/vote.html?uid=&vType=1"));
        // Signed out, so the link without uid asks for login.
        ReaderApplication.getInstance().setAccount(null);
        while (ClickThrottle.isFastClick()) {
            SystemClock.sleep(100);
        }
        SystemClock.sleep(1000);
        rowView(adapter, 0).performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Waits again, so the second tap is as far from the first as the first was from the probe.
        SystemClock.sleep(1000);
        rowView(adapter, 1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The link with uid opens with its URL passed through unchanged.
        assertEquals("http://localhost/vote.html?uid=&vType=1", opened.getStringExtra("URL"));
    }

    private static ReaderApplication app() {
        return ReaderApplication.getInstance();
    }
}
