/*
 * Checks the video list screen's rows without a server. setUp opens the screen, as the video
 * column does, with three hand-built video rows and position 2, and the tests read the bound view
 * holders. One test checks the row the screen opens on and the read record it stores. The other
 * binds rows through the screen's own adapter to check how tags, praise counts and empty content
 * are shown.
 */
package com.galvovex.product.video;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListVideoActivityTest {

    private ListVideoActivity activity;
    private RecyclerView list;

    private static HashMap<String, String> video(String fileId, String title, String tag, String countPraise, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fileId", fileId);
        // articleType 2 marks each row as a video; the video and picture URLs come from fileId, so
        // 2001 gives .../video/2001.mp4.
        map.put("articleType", "2");
        map.put("title", title);
        map.put("tag", tag);
        map.put("countPraise", countPraise);
        map.put("content", content);
        map.put("videoUrl", "http://localhost/video/" + fileId + ".mp4");
        map.put("picSmall", "http://localhost/pic/" + fileId + ".jpg");
        return map;
    }

    /** Started as the video column starts it: the list, the tapped position and the column. */
    @Before
    public void setUp() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // The three rows cover the cases checked: a tag with ';' and over 999 praises, a
        // 14-character tag with zero praises and no content, and no tag with 13 praises.
        rows.add(video("2001", "江边晨跑", "Sports;Local", "1000", "江边晨跑的人们。"));
        rows.add(video("2002", "老街修表匠", "ABCDEFGHIJKLMN", "0", ""));
        rows.add(video("2003", "夜市烟火气", "", "13", "夜市烟火气。"));
        Intent intent = new Intent(ReaderApplication.getInstance(), ListVideoActivity.class);
        intent.putExtra("list", new VideoBundle(rows));
        // Opening on position 2, the last row, shows that the list starts at the given row rather
        // than at 0.
        intent.putExtra("position", 2);
        intent.putExtra("column", Column.objectFromData("{\"columnId\":20,\"columnName\":\"视频\",\"casNames\":\"视频\"}"));
        activity = Robolectric.buildActivity(ListVideoActivity.class, intent).setup().get();
        list = (RecyclerView) activity.findViewById(R.id.recyclerview_list_video);
    }

    @Test
    public void opensOnTheGivenPositionAndBindsThatRow() {
        assertEquals(3, list.getAdapter().getItemCount());
        // The first visible item is 2, the position passed in.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        ListVideoActivity.VideoViewHolder row = (ListVideoActivity.VideoViewHolder) list.findViewHolderForAdapterPosition(2);
        // The empty tag leaves the title on its own.
        assertEquals("夜市烟火气", row.titleText.getText().toString());
        assertEquals("13", row.praiseCount.getText().toString());
        assertEquals(View.VISIBLE, row.contentLayout.getVisibility());
        assertEquals("夜市烟火气。", row.contentText.getText().toString());
        // The row it opens on is recorded as read under the column's name.
        assertEquals("视频", activity.getSharedPreferences("article_records", Context.MODE_PRIVATE).getString("read_2003", null));
    }

    @Test
    public void rowsCutTheTagAndCapOrLabelThePraiseCount() {
        ListVideoActivity.VideoViewHolder first = bind(0);
        // The tag is cut at ';', keeping Sports, then joined to the title by two spaces; 1000
        // praises are shown capped as 999+.
        assertEquals("Sports  江边晨跑", first.titleText.getText().toString());
        assertEquals("999+", first.praiseCount.getText().toString());
        assertEquals(View.VISIBLE, first.contentLayout.getVisibility());

        ListVideoActivity.VideoViewHolder second = bind(1);
        // A tag without ';' is cut to its first 10 characters, ABCDEFGHIJ out of 14; a zero count
        // shows a text label, and empty content hides the content layout.
        assertEquals("ABCDEFGHIJ  老街修表匠", second.titleText.getText().toString());
        assertEquals("点赞", second.praiseCount.getText().toString());
        assertEquals(View.GONE, second.contentLayout.getVisibility());
    }

    /** A fresh row from the screen's own adapter, bound to the given position. */
    @SuppressWarnings("unchecked")
    private ListVideoActivity.VideoViewHolder bind(int position) {
        // Casting through a wildcard adapter type lets createViewHolder and bindViewHolder take a
        // plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) (RecyclerView.Adapter<?>) list.getAdapter();
        // View type 0 is passed, and the holder created here is separate from those the
        // RecyclerView lays out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return (ListVideoActivity.VideoViewHolder) holder;
    }
}
