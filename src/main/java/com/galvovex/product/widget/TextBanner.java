/*
 * Shows views built by a TextBannerAdapter one at a time, sliding each new one up from below. The
 * timing comes from a main-looper Handler: rollNext calls showNext and posts itself again, so a
 * single post keeps it running until removeCallbacks stops it. setAdapter rebuilds the children
 * and restarts the timer, attaching starts it and detaching stops it, and it starts only when
 * there are at least two children.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.galvovex.product.R;
import com.galvovex.product.home.ui.adapter.TextBannerAdapter;

/**
 * Shows the adapter's items one at a time, rolling up to the next every 3 s while attached.
 */
public class TextBanner extends ViewAnimator {

    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run reposts itself, so a chain has one post pending at any time.
     */
    private final Runnable rollNext = new Runnable() {
        @Override
        public void run() {
            showNext();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };
    private boolean onList;

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are in multiples of the view's own height: the incoming view moves from one
        // height below into place, and the outgoing one moves from place to one height above.
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(300);
        return a;
    }

    /**
     * List style gives the titles the news list's title size (16 sp).
     */
    public void setOnlist(boolean onList) {
        this.onList = onList;
        // Restyles the children that already exist; setAdapter styles new children with the
        // current flag, so calling this before or after setAdapter both work.
        for (int i = 0; i < getChildCount(); i++) {
            applyStyle(getChildAt(i));
        }
    }

    private void applyStyle(View item) {
        TextView title = (TextView) item.findViewById(R.id.text_banner_title);
        // Rows without that id are skipped. The cast assumes the id belongs to a TextView.
        if (onList && title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    /**
     * Replaces the items with the adapter's, showing the first; no items shows nothing.
     */
    public void setAdapter(TextBannerAdapter adapter) {
        // Stops the chain before the children are removed, so no showNext runs while the list is
        // half rebuilt.
        handler.removeCallbacks(rollNext);
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, this);
            applyStyle(item);
            addView(item);
        }
        // When the view is detached, onAttachedToWindow starts the rolling later.
        if (isAttachedToWindow()) {
            startRolling();
        }
    }

    private void startRolling() {
        // Removing first means a repeated call still leaves one chain; two chains would roll twice
        // per interval.
        handler.removeCallbacks(rollNext);
        if (getChildCount() > 1) {
            handler.postDelayed(rollNext, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no showNext runs on a detached view.
        handler.removeCallbacks(rollNext);
        super.onDetachedFromWindow();
    }
}
