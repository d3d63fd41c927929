/*
 * Draws a horizontal scale with one tick and one label per item and a round thumb on the selected
 * tick, and turns taps into a selection. setData supplies the items and setScale the selected
 * index, and both redraw. tickX maps an index to an x position, and both onDraw and onTouchEvent
 * use it, so the drawn ticks and the hit test always agree. On release, onTouchEvent picks the
 * nearest tick, moves the thumb there and passes that index plus 1 to the listener. The one Paint
 * is shared by every draw step, so each step sets the colour, size and style it needs first.
 */
package com.galvovex.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * A text size picker: a horizontal line with one tick and label per item, each label drawn in its
 * own size, and a round thumb on the selected tick. A tap moves the thumb to the nearest tick.
 */
public class TextSizeView extends View {

    public interface OnPositionClickListener {
        /**
         * position is the picked item's index plus 1.
         */
        void onPositionClick(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once when the field is initialised; every dp length below is multiplied
     * by it, so at density 2 the 30 dp margin is 60 px.
     */
    private final float density = getResources().getDisplayMetrics().density;
    private List<TextSizeItem> items;
    /**
     * Not range-checked here; onDraw clamps it to the item indexes.
     */
    private int scale;
    private OnPositionClickListener listener;

    public TextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<TextSizeItem> items) {
        this.items = items;
        invalidate();
    }

    /**
     * Selects the item at index, 0 for the first.
     */
    public void setScale(int index) {
        scale = index;
        invalidate();
    }

    public void setPositionClick(OnPositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is whatever the parent offers, and the height is 80 dp unless the parent's
        // spec is exact or smaller.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (80 * density), heightMeasureSpec));
    }

    /**
     * The x of tick i: the ticks spread evenly between side margins of 30 dp.
     */
    private float tickX(int i) {
        float margin = 30 * density;
        int n = items.size();
        // Example: width 720 px, density 2 and 5 items give a 60 px margin and a step of (720 -
        // 120) / 4 = 150, so the ticks sit at 60, 210, 360, 510 and 660; a single item is centred.
        // items must be non-null here.
        return n < 2 ? getWidth() / 2f : margin + i * (getWidth() - 2 * margin) / (n - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int n = items.size();
        // The line sits at 65% of the height, and the labels sit 16 dp above it, so the larger
        // sizes still have room over the line.
        float lineY = getHeight() * 0.65f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawLine(tickX(0), lineY, tickX(n - 1), lineY, paint);
        for (int i = 0; i < n; i++) {
            canvas.drawLine(tickX(i), lineY - 5 * density, tickX(i), lineY + 5 * density, paint);
        }
        paint.setColor(Color.parseColor("#333333"));
        for (int i = 0; i < n; i++) {
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, items.get(i).size,
                    getResources().getDisplayMetrics()));
            canvas.drawText(items.get(i).label, tickX(i), lineY - 16 * density, paint);
        }
        // Clamped so that any scale maps to a real tick: with 5 items a scale of 7 draws on tick
        // 4, and -1 draws on tick 0.
        float thumbX = tickX(Math.max(0, Math.min(scale, n - 1)));
        // The thumb is drawn twice at the same radius, first as a white fill and then as a gray
        // ring over it.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, lineY, 10 * density, paint);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbX, lineY, 10 * density, paint);
        // Restores FILL so the text of the next onDraw is not drawn in stroke style.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture ends only on release, and the view returns true for every event so that it
        // receives the release at all.
        if (event.getAction() == MotionEvent.ACTION_UP && items != null && !items.isEmpty()) {
            int nearest = 0;
            for (int i = 1; i < items.size(); i++) {
                // The comparison is strict, so a tap exactly halfway between two ticks keeps the
                // lower index.
                if (Math.abs(event.getX() - tickX(i)) < Math.abs(event.getX() - tickX(nearest))) {
                    nearest = i;
                }
            }
            setScale(nearest);
            performClick();
            if (listener != null) {
                listener.onPositionClick(nearest + 1);
            }
        }
        return true;
    }
}
