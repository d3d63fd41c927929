/*
 * Checks how rows of column 10 react to taps, with NewsColumnListFragment loading them from a
 * NewsServer. setUp signs in as u1, adds the fragment to a bare FragmentActivity and waits for
 * four rows. Each check looks at both the row's views and the server's own answers, read through
 * TestServer.ask. tap is used for every tap so that ClickThrottle accepts it.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.TestServer;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.util.ClickThrottle;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.bean.WenJuanScoreBean;
import com.galvovex.product.newsdetail.presenter.WenJuanScorePresenter;
import com.galvovex.product.util.CacheHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rows of column 10 as the app shows them (NewsColumnListFragment over the stand-in server):
 * 1001 plain, 1002 topic, 1003 and 1004 questionnaires.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterServerTest {

    private NewsServer server;
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Signs in as u1, the user the server queries below ask about; one test signs out again.
        ReaderApplication.getInstance().setAccount(new Account("u1", "u1"));
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsColumnListFragment fragment = new NewsColumnListFragment();
        Bundle args = new Bundle();
        args.putSerializable("column", Column.objectFromData(
                "{\"columnId\":10,\"columnName\":\"要闻\",\"casNames\":\"要闻\",\"fullNodeName\":\"首页~要闻\"}"));
        fragment.setArguments(args);
        // commitNow creates the fragment's view at once, so getView on the next line is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (ListView) fragment.getView();
        // Four children are the four rows of column 10.
        TestServer.await(() -> list.getChildCount() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Taps v a second after a tap the throttle took: ClickThrottle is static and Robolectric
     * restarts its clock for each test, so an earlier test's tap may lie just before now.
     */
    private static void tap(View v) {
        ClickThrottle.isFastClick();
        // idleFor advances the looper clock and also runs any main-thread work that falls due
        // within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private TextView followButton() {
        // Child 1 is the topic row, and its follow button shows the follow state.
        return (TextView) list.getChildAt(1).findViewById(R.id.topic_attention);
    }

    @Test
    public void followThenUnfollowTopicChangesRowAndServer() throws Exception {
        // The row's own map, so the checks below see changes to the adapter's data and not only to
        // the view.
        HashMap<?, ?> topic = (HashMap<?, ?>) list.getAdapter().getItem(1);
        assertEquals("关注", followButton().getText().toString());
        tap(followButton());
        // The text changes only after the server has answered.
        TestServer.await(() -> "已关注".equals(followButton().getText().toString()));
        assertEquals("42", topic.get("countFollow"));
        // The server's article list for u1 now reports the topic as followed.
        assertTrue(TestServer.ask("/articles", "columnId", 10, "userId", "u1").contains("\"isAttention\":1"));
        assertEquals("{\"result\":false}", TestServer.ask("/topicSub", "id", 501, "userID", "u1"));

        tap(followButton());
        TestServer.await(() -> "关注".equals(followButton().getText().toString()));
        // After unfollowing, the map stores the state as the string "0".
        assertEquals("0", topic.get("isAttention"));
        assertTrue(TestServer.ask("/articles", "columnId", 10, "userId", "u1").contains("\"isAttention\":0"));
    }

    @Test
    public void followTapWhenSignedOutOpensLogin() {
        // Signs out after setUp signed in; the tap then opens login and leaves the button
        // unchanged.
        ReaderApplication.getInstance().setAccount(null);
        tap(followButton());
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("关注", followButton().getText().toString());
    }

    @Test
    public void questionnaireRefusedForTooFewPointsAndOpenedWhenEnough() throws Exception {
        tap(list.getChildAt(2));
        // The first questionnaire row is refused with a toast and starts no activity.
        TestServer.await(() -> "积分抵扣不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(list.getChildAt(3));
        // peek waits without consuming the intent; getNextStartedActivity on the next line
        // consumes it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.wenjuan.com/s/wjfree/", opened.getStringExtra("URL"));

        // The app remembers a questionnaire once the server took its WENJUAN task.
        TestServer.await(() -> String.valueOf(CacheHelper.getInstance(activity)
                .getAsString("wenjuan_siteID_1_userId_u1")).contains("wjfree"));
        // A one-element array, so the callback lambda can hand back its result.
        final WenJuanScoreBean[] later = new WenJuanScoreBean[1];
        new WenJuanScorePresenter(activity, bean -> later[0] = bean).loadScore("wjfree");
        TestServer.await(() -> later[0] != null);
        assertEquals(5 - 3, later[0].getmScore());
    }
}
