/*
 * Runs the app under Robolectric with native graphics against a NewsServer and prints what the
 * screens show, then saves PNG screenshots of them. showHome builds HomeActivity and lays out its
 * decor very tall until every row and every nested list has been built; it prints each row, then
 * lays out again at exactly the list's height to save the screenshot. showVideos fetches column
 * 20's articles straight from the server, keeps only the videos and opens ListVideoActivity with
 * them; it prints every page and saves the screenshot at page 1. The server is stopped in finally
 * even when a step throws.
 */
package com.galvovex.product;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.newsserver.NewsServer;
import com.galvovex.product.bean.Column;
import com.galvovex.product.common.ArticleListParser;
import com.galvovex.product.home.ui.HomeActivity;
import com.galvovex.product.video.ListVideoActivity;
import com.galvovex.product.video.VideoBundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Starts the app the way a user would, with Robolectric as the host: the stand-in news server on
 * loopback, then the home screen, one printed line a row, saved to target/screens/home.png; then
 * the video column in ListVideoActivity, one line a page, saved to target/screens/video.png.
 * Not a test (surefire skips it by name); run it with mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The qualifiers give 360 dp by 640 dp at xhdpi (2 px per dp), which is 720 by 1280 px.
     */
    private static final int WIDTH = 720;
    private static final int HEIGHT = 1280;

    @Test
    public void start() throws Exception {
        NewsServer server = TestServer.start();
        try {
            showHome();
            showVideos();
        } finally {
            server.stop();
        }
    }

    private void showHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final View decor = home.getWindow().getDecorView();
        final ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        // A tall layout builds every row; the columns' articles arrive one request each.
        TestServer.await(() -> {
            // A height of 40000 px leaves room for a child view for every item, not only the ones
            // that fit the screen. The list is laid out again on every poll, so rows that arrived
            // since the last poll get views.
            layout(decor, 40000);
            return list.getCount() > 0 && list.getChildCount() == list.getCount() && nestedListsFilled(list);
        });
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ListView nested = (ListView) row.findViewById(R.id.subscribelist_item_LV);
            // A row without a nested list is printed with the name of the adapter constant that
            // starts with VIEW_TYPE_ for its type.
            if (nested == null) {
                System.out.println(typeName(list.getAdapter(), list.getAdapter().getItemViewType(i), "VIEW_TYPE_") + ": " + texts(row));
                continue;
            }
            System.out.println("column " + texts(row.findViewById(R.id.subscribelist_item_column)));
            for (int j = 0; j < nested.getChildCount(); j++) {
                // Nested rows are named from their adapter's constants that start with "type".
                System.out.println("  " + typeName(nested.getAdapter(), nested.getAdapter().getItemViewType(j), "type") + ": " + texts(nested.getChildAt(j)));
            }
        }
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The image ends at the last row: the list's top in the window plus the last child's
        // bottom. For example, 150 + 5000 gives a decor 5150 px tall.
        layout(decor, at[1] + list.getChildAt(list.getChildCount() - 1).getBottom());
        save(decor, "home.png");
    }

    private void showVideos() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        Column column = null;
        for (Column c : app.subscribedColumns) {
            // Keeps the last subscribed column with id 20, or null when there is none; the extra
            // is passed either way.
            column = c.getColumnId() == 20 ? c : column;
        }
        try (InputStream in = new URL(app.apiUrl + "/articles?columnId=20").openStream()) {
            // With \A as the delimiter the whole stream is one token, so next() returns the whole
            // body.
            String json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            ArrayList<HashMap<String, String>> rows = ArticleListParser.parse(new JSONObject(json).getJSONArray("list").toString());
            // The caller hands over the column's videos only, as ListVideoActivity keeps them.
            rows.removeIf(row -> !"2".equals(row.get("articleType")));
            Intent intent = new Intent(app, ListVideoActivity.class)
                    .putExtra("list", new VideoBundle(rows)).putExtra("position", 1).putExtra("column", column);
            ListVideoActivity videos = Robolectric.buildActivity(ListVideoActivity.class, intent).setup().get();
            View decor = videos.getWindow().getDecorView();
            RecyclerView pages = (RecyclerView) videos.findViewById(R.id.recyclerview_list_video);
            for (int p = 0; p < pages.getAdapter().getItemCount(); p++) {
                // Scrolls first and then lays out, so the holder for page p exists;
                // findViewHolderForAdapterPosition returns null for a page that is not laid out.
                pages.scrollToPosition(p);
                layout(decor, HEIGHT);
                System.out.println("video page " + p + ": " + texts(pages.findViewHolderForAdapterPosition(p).itemView));
            }
            pages.scrollToPosition(1);
            layout(decor, HEIGHT);
            save(decor, "video.png");
        }
    }

    private static boolean nestedListsFilled(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ListView nested = (ListView) list.getChildAt(i).findViewById(R.id.subscribelist_item_LV);
            // A nested list with no adapter or no children is still waiting for its articles.
            if (nested != null && (nested.getAdapter() == null || nested.getChildCount() == 0)) {
                return false;
            }
        }
        return true;
    }

    private static void layout(View view, int height) {
        // Both specs are EXACTLY, so the decor takes exactly WIDTH by height whatever its content
        // wants.
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, WIDTH, height);
    }

    /**
     * The texts a view shows, visible ones only, in layout order.
     */
    private static String texts(View view) {
        // Both INVISIBLE and GONE give an empty string, so hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // The separator goes only between non-empty parts: children "A", "" and "B" give
                // "A | B".
                all.append(text.isEmpty() || all.length() == 0 ? "" : " | ").append(text);
            }
        }
        return all.toString();
    }

    /**
     * The name of the adapter's constant (prefix...) that holds this view type.
     */
    private static String typeName(Object adapter, int type, String prefix) throws IllegalAccessException {
        // getDeclaredFields covers only the adapter's own class, not its superclasses, and returns
        // fields in no set order, so if two matching constants share a value, either name may come
        // back.
        for (Field field : adapter.getClass().getDeclaredFields()) {
            if (field.getType() == int.class && field.getName().startsWith(prefix)) {
                // Needed to read private constants.
                field.setAccessible(true);
                if (field.getInt(adapter) == type) {
                    return field.getName();
                }
            }
        }
        // Falls back to the number when no constant matches.
        return "type " + type;
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the size of the view's last layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // The path is relative to the working directory; mkdirs creates target/screens when it is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
