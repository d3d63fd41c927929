/*
 * Stand-in for the SmartRefreshLayout library (not served by any registry): a frame around one
 * content view (given in XML) that calls the refresh listener on a pull down past the top of the
 * content and the load-more listener on a pull up past the bottom. Header and footer are laid over
 * the content's top and bottom edges while pulling, refreshing or loading.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far, in dp, a pull must go from the touch-down point to start a refresh or load more. */
    private static final int TRIGGER_DP = 60;

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private final int triggerDistance;

    private boolean refreshEnabled = true;
    private boolean loadmoreEnabled = true;
    private boolean noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private int state = IDLE;

    /** Where the current gesture went down, in this view's coordinates. */
    private float downY;
    /** The pull being dragged: 1 down (refresh), -1 up (load more), 0 none. */
    private int dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        refreshEnabled = enabled;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setEnableLoadmore(boolean enabled) {
        loadmoreEnabled = enabled;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    @Override
    public void setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(state == LOADING ? VISIBLE : GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public void finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
        }
        show(header, false);
    }

    /**
     * Finishes the load more. There is more data, so a load more that hit the end before
     * ({@link #finishLoadmoreWithNoMoreData()}) may run again.
     */
    @Override
    public void finishLoadmore() {
        noMoreData = false;
        if (state == LOADING) {
            state = IDLE;
        }
        show(footer, false);
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        if (state == LOADING) {
            state = IDLE;
        }
        show(footer, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Taking the down event keeps the gesture here when the content does not take it.
        return true;
    }

    /**
     * Follows one gesture: records the down point, starts a pull once the finger moved past the
     * touch slop toward an edge the content cannot scroll past, and on release starts a refresh or
     * load more when the pull went at least the trigger distance.
     *
     * @return whether a pull is being dragged, so the touch belongs to this view
     */
    private boolean track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                startPull(dy);
                follow(dy);
                return dragging != 0;
            case MotionEvent.ACTION_UP:
                startPull(dy);
                boolean pulled = dragging != 0;
                release(dy);
                return pulled;
            case MotionEvent.ACTION_CANCEL:
                release(0);
                return false;
            default:
                return dragging != 0;
        }
    }

    /** Starts a pull when none runs, the layout is idle and the move went past the slop. */
    private void startPull(float dy) {
        if (dragging != 0 || state != IDLE || Math.abs(dy) <= touchSlop) {
            return;
        }
        View content = getContent();
        if (dy > 0 && refreshEnabled && (content == null || !content.canScrollVertically(-1))) {
            dragging = 1;
        } else if (dy < 0 && loadmoreEnabled && !noMoreData
                && (content == null || !content.canScrollVertically(1))) {
            dragging = -1;
        }
    }

    /** Moves the content by half the pull and shows the header or footer it reveals. */
    private void follow(float dy) {
        View content = getContent();
        if (dragging == 1) {
            show(header, true);
            if (content != null) {
                content.setTranslationY(Math.max(0, dy) / 2);
            }
        } else if (dragging == -1) {
            show(footer, true);
            if (content != null) {
                content.setTranslationY(Math.min(0, dy) / 2);
            }
        }
    }

    /** Ends the pull: starts a refresh or load more if it went far enough, else hides it again. */
    private void release(float dy) {
        int pull = dragging;
        dragging = 0;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (pull == 1 && dy >= triggerDistance) {
            state = REFRESHING;
            // A refresh starts over, so the end of the list may move again.
            noMoreData = false;
            show(header, true);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        } else if (pull == -1 && -dy >= triggerDistance) {
            state = LOADING;
            show(footer, true);
            if (loadmoreListener != null) {
                loadmoreListener.onLoadmore(this);
            }
        } else {
            show(header, state == REFRESHING);
            show(footer, state == LOADING);
        }
    }

    /** The content: the first child that is neither the header nor the footer. */
    private View getContent() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
