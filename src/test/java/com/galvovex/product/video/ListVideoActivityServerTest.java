package com.galvovex.product.video;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.TestServer;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.model.CollectRepository;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video screen opened as its callers open it, on the first /videoList page of column 20
 * (2008, 2007, 2006 and the non-video 2005), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListVideoActivityServerTest {

    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ReaderApplication.getInstance().setAccount(new Account("u1", "u1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListVideoActivity open() throws Exception {
        String page = JsonParser.parseString(TestServer.ask("/videoList", "columnId", 20)).getAsJsonObject().get("list").toString();
        Intent intent = new Intent(ReaderApplication.getInstance(), ListVideoActivity.class);
        intent.putExtra("list", new VideoBundle(ArticleListParser.parse(page)));
        intent.putExtra("position", 0);
        intent.putExtra("column", Column.objectFromData(
                "{\"columnId\":20,\"columnName\":\"视频\",\"casNames\":\"视频\",\"fullNodeName\":\"首页~视频\"}"));
        return Robolectric.buildActivity(ListVideoActivity.class, intent).setup().get();
    }

    /**
     * Taps v a second after a tap the throttle took: ClickThrottle is static and Robolectric
     * restarts its clock for each test, so an earlier test's tap may lie just before now.
     */
    private static void tap(View v) {
        ClickThrottle.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Opens the "more" popup and returns its collect entry. */
    private static View moreCollect(ListVideoActivity activity) {
        tap(activity.iv_more);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.popwindow_collect);
    }

    private static String collected(int fileId) throws Exception {
        return TestServer.ask("/collect/check", "userId", "u1", "siteId", "1", "fileId", fileId);
    }

    /** A finger pull of 100 dp on the refresh layout, down (1) or up (-1), then lifted. */
    private static void pull(View layout, int direction) {
        float step = 50 * layout.getResources().getDisplayMetrics().density * direction;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + 20 * i, actions[i],
                    layout.getWidth() / 2f, layout.getHeight() / 2f + step * Math.min(i, 2), 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the last video into view, where a pull up reaches past the bottom of the list. */
    private static void toLastVideo(ListVideoActivity activity) {
        activity.recyclerView.scrollToPosition(activity.videoList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.recyclerView.canScrollVertically(1));
    }

    @Test
    public void praiseRaisesServerCountAndShowsRowPraised() throws Exception {
        ListVideoActivity activity = open();
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        final TextView count = (TextView) row.findViewById(R.id.tv_praise);
        assertEquals("17", count.getText().toString());
        assertFalse(CollectRepository.getInstance().isPraised("2008"));
        tap(row.findViewById(R.id.rl_praise));
        TestServer.await(() -> "18".equals(count.getText().toString()));
        assertEquals(R.drawable.image_praise,
                shadowOf(((ImageView) row.findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId());
        assertTrue(CollectRepository.getInstance().isPraised("2008"));
        assertTrue(TestServer.ask("/videoList", "columnId", 20).contains("\"countPraise\":18"));
    }

    @Test
    public void collectThenUncollectFromMorePopupWhenSignedIn() throws Exception {
        ListVideoActivity activity = open();
        tap(moreCollect(activity));
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"collected\":true}", collected(2008));

        View collect = moreCollect(activity);
        final ImageView icon = (ImageView) ((View) collect.getParent()).findViewById(R.id.popwindow_collect_img);
        TestServer.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.share_collect_cancle);
        tap(collect);
        TestServer.await(() -> "已从我的收藏中移除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"collected\":false}", collected(2008));
    }

    @Test
    public void collectWhenSignedOutOpensLogin() throws Exception {
        ReaderApplication.getInstance().setAccount(null);
        ListVideoActivity activity = open();
        tap(moreCollect(activity));
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreUntilTheEnd() throws Exception {
        final ListVideoActivity activity = open();
        View layout = (View) activity.refreshLayout;
        pull(layout, 1);
        TestServer.await(() -> activity.videoList.size() == 3);
        assertEquals(2005, activity.lastFileId);
        assertTrue(activity.hasMore);

        toLastVideo(activity);
        pull(layout, -1);
        TestServer.await(() -> activity.videoList.size() == 7);
        assertEquals(2001, activity.lastFileId);
        assertFalse(activity.hasMore);
        for (HashMap<String, String> row : activity.videoList) {
            assertEquals("2", row.get("articleType"));
        }

        // A further pull-up, with the app pointed at a probe that counts the page requests reaching it.
        final AtomicInteger asked = new AtomicInteger();
        HttpServer probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probe.createContext("/", exchange -> {
            if ("/videoList".equals(exchange.getRequestURI().getPath())) {
                asked.incrementAndGet();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        probe.start();
        ReaderApplication.getInstance().apiUrl = "http://127.0.0.1:" + probe.getAddress().getPort();
        toLastVideo(activity);
        pull(layout, -1);
        Thread.sleep(300);
        probe.stop(0);
        assertEquals(0, asked.get());
        assertEquals(7, activity.videoList.size());
    }
}
