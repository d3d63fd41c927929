/*
 * Drives the video list screen end to end under Robolectric against a local TestServer. Each test
 * builds the screen from a /videoList page fetched from that server, taps or swipes as a user
 * would, then waits for toasts, view text or server state to change. setUp starts the server and
 * signs in user u1 before each test, and tearDown stops it afterwards. The helpers share one
 * pattern: act on a view, then idle the main looper so that posted work and layout run before the
 * next check. The tests cover collecting, signing in mid-flow, sharing or copying the link of the
 * page in view, praising each page separately, and paging by pull until the list ends.
 */
package com.galvovex.product.video;

import android.content.ClipboardManager;
import android.content.Context;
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
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Base64;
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
        // Signed in as u1 by default; the signed-out test sets this to null before opening the
        // screen.
        ReaderApplication.getInstance().setAccount(new Account("u1", "u1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ListVideoActivity open() throws Exception {
        return screen(0).get();
    }

    private ActivityController<ListVideoActivity> screen(int position) throws Exception {
        // The screen is given the parsed rows of the response's list array, not the whole
        // response, wrapped in a VideoBundle.
        String page = JsonParser.parseString(TestServer.ask("/videoList", "columnId", 20)).getAsJsonObject().get("list").toString();
        Intent intent = new Intent(ReaderApplication.getInstance(), ListVideoActivity.class);
        intent.putExtra("list", new VideoBundle(ArticleListParser.parse(page)));
        // position picks the page the screen opens on: 0 is 2008 and 1 is 2007 in this page's
        // order.
        intent.putExtra("position", position);
        intent.putExtra("column", Column.objectFromData(
                "{\"columnId\":20,\"columnName\":\"视频\",\"casNames\":\"视频\",\"fullNodeName\":\"首页~视频\"}"));
        // setup() runs create, start and resume; callers keep the controller to pause, stop and
        // restart the screen later.
        return Robolectric.buildActivity(ListVideoActivity.class, intent).setup();
    }

    /** Brings the given page into view, as a swipe leaves it: a page shown before comes back unbound. */
    private static View swipeTo(ListVideoActivity activity, int position) {
        activity.recyclerView.scrollToPosition(position);
        // Idling lets the RecyclerView run the layout the scroll asked for, so the holder for that
        // position can be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The articleId in the data of the share link that ends the text. */
    private static int sharedArticleId(String text) {
        // indexOf finds where "?data=" starts, and adding 6, its length, starts the substring at
        // the Base64 payload, which runs to the end of the text.
        String data = text.substring(text.indexOf("?data=") + 6);
        // The payload decodes to a JSON object, whose articleId is compared with the fileId of the
        // page that was shared.
        return JsonParser.parseString(new String(Base64.getDecoder().decode(data))).getAsJsonObject().get("articleId").getAsInt();
    }

    /**
     * Taps v a second after a tap the throttle took: ClickThrottle is static and Robolectric
     * restarts its clock for each test, so an earlier test's tap may lie just before now.
     */
    private static void tap(View v) {
        ClickThrottle.isFastClick();
        // idleFor moves the looper's clock a second ahead and runs any task that falls due within
        // that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    /** Opens the "more" popup and returns its collect entry. */
    private static View moreCollect(ListVideoActivity activity) {
        tap(activity.iv_more);
        // The popup is found as the application's most recent one, so this must run right after
        // the tap that opens it.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.popwindow_collect);
    }

    private static String collected(String userId, int fileId) throws Exception {
        // The server answers with a small JSON string such as {"collected":true}, which the tests
        // compare as text.
        return TestServer.ask("/collect/check", "userId", userId, "siteId", "1", "fileId", fileId);
    }

    /** A finger pull of 100 dp on the refresh layout, down (1) or up (-1), then lifted. */
    private static void pull(View layout, int direction) {
        // Two moves of 50 dp each make up the 100 dp pull; at a density of 2 each step is 100 px,
        // and the finger ends 200 px from where it went down.
        float step = 50 * layout.getResources().getDisplayMetrics().density * direction;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(time, time + 20 * i, actions[i],
                    layout.getWidth() / 2f, layout.getHeight() / 2f + step * Math.min(i, 2), 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idling runs the refresh or load-more work that the gesture posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings the last video into view, where a pull up reaches past the bottom of the list. */
    private static void toLastVideo(ListVideoActivity activity) {
        activity.recyclerView.scrollToPosition(activity.videoList.size() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The list must be unable to scroll further down, so the next pull up goes to the refresh
        // layout's load-more instead of scrolling the list.
        assertFalse(activity.recyclerView.canScrollVertically(1));
    }

    @Test
    public void collectThenUncollectFromMorePopupWhenSignedIn() throws Exception {
        ListVideoActivity activity = open();
        tap(moreCollect(activity));
        // Collecting is asynchronous, so the test waits for the success toast before asking the
        // server.
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"collected\":true}", collected("u1", 2008));

        View collect = moreCollect(activity);
        final ImageView icon = (ImageView) ((View) collect.getParent()).findViewById(R.id.popwindow_collect_img);
        // The test waits for the popup's icon to show the cancel drawable, marking the page as
        // collected, before tapping to remove it.
        TestServer.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.share_collect_cancle);
        tap(collect);
        TestServer.await(() -> "已从我的收藏中移除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"collected\":false}", collected("u1", 2008));
    }

    @Test
    public void collectWhenSignedOutOpensLoginAndAfterSigningInGoesUnderThatUser() throws Exception {
        // Signed out before the screen opens, so the first collect tap is expected to open login
        // instead of reaching the server.
        ReaderApplication.getInstance().setAccount(null);
        ActivityController<ListVideoActivity> screen = screen(0);
        ListVideoActivity activity = screen.get();
        tap(moreCollect(activity));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());

        // Pausing and stopping the video screen matches it going to the background while login is
        // on top; restart later brings it back.
        screen.pause().stop();
        NewLoginActivity loginScreen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
        // Only the name is filled in; logging in as u2 is expected to finish the login screen.
        loginScreen.nameView.setText("u2");
        loginScreen.loginButton.performClick();
        assertTrue(loginScreen.isFinishing());
        screen.restart().start().resume();
        tap(moreCollect(activity));
        TestServer.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collect is stored under u2, the account that signed in during the flow.
        assertEquals("{\"collected\":true}", collected("u2", 2008));
    }

    @Test
    public void shareAndCopyLinkActOnThePageShownAfterSwipingAwayAndBack() throws Exception {
        ListVideoActivity activity = screen(1).get();
        // Swiping to 3 and back to 1 binds page 1 again, so the share has to use the data of the
        // page now shown, 2007.
        swipeTo(activity, 3);
        tap(swipeTo(activity, 1).findViewById(R.id.rl_share));
        tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_wechat));
        // The started activity is a chooser, and the share intent itself sits in its EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("非遗剪纸进校园"));
        assertEquals(2007, sharedArticleId(text));

        swipeTo(activity, 2);
        tap(activity.iv_more);
        tap(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_copy_url));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying the link from the more popup while page 2 is shown puts the link for 2006 on the
        // clipboard.
        assertEquals(2006, sharedArticleId(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
    }

    @Test
    public void praiseGoesByTheTappedPagesOwnStateAfterSwiping() throws Exception {
        final ListVideoActivity activity = open();
        swipeTo(activity, 1);
        View first = swipeTo(activity, 0);
        final TextView firstCount = (TextView) first.findViewById(R.id.tv_praise);
        tap(first.findViewById(R.id.rl_praise));
        // The test waits for page 0's count to read 18, then checks the praise icon has switched.
        TestServer.await(() -> "18".equals(firstCount.getText().toString()));
        assertEquals(R.drawable.image_praise,
                shadowOf(((ImageView) first.findViewById(R.id.iv_praise)).getDrawable()).getCreatedFromResId());

        // The next page, shown before and not yet praised, is praised.
        View second = swipeTo(activity, 1);
        final TextView secondCount = (TextView) second.findViewById(R.id.tv_praise);
        tap(second.findViewById(R.id.rl_praise));
        TestServer.await(() -> "17".equals(secondCount.getText().toString()));

        // Back on the praised page after another page was bound, a tap sends nothing.
        swipeTo(activity, 3);
        tap(swipeTo(activity, 0).findViewById(R.id.rl_praise));
        // No reply is expected, so a fixed 300 ms wait gives any stray request time to reach the
        // server.
        Thread.sleep(300);
        String list = TestServer.ask("/videoList", "columnId", 20);
        // The server still holds 18 and 17, so the extra tap added no praise.
        assertTrue(list, list.contains("\"countPraise\":18") && list.contains("\"countPraise\":17"));
        assertEquals("18", firstCount.getText().toString());
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMoreUntilTheEnd() throws Exception {
        final ListVideoActivity activity = open();
        View layout = (View) activity.refreshLayout;
        pull(layout, 1);
        // After the pull down the list holds three videos, while lastFileId is 2005, the page's
        // non-video entry, and hasMore stays true.
        TestServer.await(() -> activity.videoList.size() == 3);
        assertEquals(2005, activity.lastFileId);
        assertTrue(activity.hasMore);

        toLastVideo(activity);
        pull(layout, -1);
        // The pull up adds four videos down to 2001, after which hasMore is false.
        TestServer.await(() -> activity.videoList.size() == 7);
        assertEquals(2001, activity.lastFileId);
        assertFalse(activity.hasMore);
        for (HashMap<String, String> row : activity.videoList) {
            assertEquals("2", row.get("articleType"));
        }

        // A further pull-up, with the app pointed at a probe that counts the page requests reaching it.
        final AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, which getAddress reports below.
        HttpServer probe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        probe.createContext("/", exchange -> {
            if ("/videoList".equals(exchange.getRequestURI().getPath())) {
                asked.incrementAndGet();
            }
            // Every request gets a 404 with no body; -1 means no response length.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        probe.start();
        // Requests now go to the probe, so any page request that the pull up sends is counted.
        ReaderApplication.getInstance().apiUrl = "http://127.0.0.1:" + probe.getAddress().getPort();
        toLastVideo(activity);
        pull(layout, -1);
        Thread.sleep(300);
        probe.stop(0);
        // With hasMore false, no /videoList request is sent and the list stays at seven rows.
        assertEquals(0, asked.get());
        assertEquals(7, activity.videoList.size());
    }
}
