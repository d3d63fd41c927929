package com.galvovex.product.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import java.util.List;

/**
 * Draws tags such as "原创" in a title as rounded, outlined pills.
 */
public class TagSpanUtils {

    /**
     * One tag: its text, text size in px, outline and text colours, and how far the pill sits
     * below the line top, in px. clickable and breakLine are taken for the callers; the pill does
     * not react to taps nor break the line.
     */
    public static class TagSpan {
        final String text;
        final int textSize;
        final int strokeColor;
        final int textColor;
        final int spacingTop;

        public TagSpan(String text, int textSize, int strokeColor, int textColor, int spacingTop,
                       boolean clickable, boolean breakLine) {
            this.text = text;
            this.textSize = textSize;
            this.strokeColor = strokeColor;
            this.textColor = textColor;
            this.spacingTop = spacingTop;
        }
    }

    /**
     * Returns text with each span's text drawn as a pill. The spans are found in order, the first
     * from the start of text; a span whose text is not found is left out.
     */
    public static CharSequence build(Context context, String text, List<TagSpan> spans) {
        SpannableString result = new SpannableString(text);
        float density = context.getResources().getDisplayMetrics().density;
        int from = 0;
        for (TagSpan span : spans) {
            int start = text.indexOf(span.text, from);
            if (start < 0) {
                continue;
            }
            from = start + span.text.length();
            result.setSpan(new PillSpan(span, density), start, from, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Replaces the tag's characters with an outlined rounded rectangle holding the tag text.
     */
    private static class PillSpan extends ReplacementSpan {
        private final TagSpan tag;
        private final float padding;
        private final float stroke;

        PillSpan(TagSpan tag, float density) {
            this.tag = tag;
            padding = 4 * density;
            stroke = density;
        }

        private Paint tagPaint(Paint paint) {
            Paint p = new Paint(paint);
            p.setAntiAlias(true);
            p.setTextSize(tag.textSize);
            return p;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = tagPaint(paint);
            if (fm != null) {
                // The line grows downwards when the pill would reach below it.
                paint.getFontMetricsInt(fm);
                Paint.FontMetrics tagFm = p.getFontMetrics();
                int pillBottom = fm.top + tag.spacingTop + (int) Math.ceil(tagFm.descent - tagFm.ascent + padding + stroke);
                fm.bottom = Math.max(fm.bottom, pillBottom);
                fm.descent = Math.max(fm.descent, pillBottom);
            }
            return (int) Math.ceil(p.measureText(text, start, end) + 2 * padding + stroke);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint p = tagPaint(paint);
            Paint.FontMetrics fm = p.getFontMetrics();
            float pillTop = top + tag.spacingTop + stroke / 2;
            RectF pill = new RectF(x + stroke / 2, pillTop,
                    x + stroke / 2 + p.measureText(text, start, end) + 2 * padding,
                    pillTop + fm.descent - fm.ascent + padding);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setColor(tag.strokeColor);
            canvas.drawRoundRect(pill, padding, padding, p);
            p.setStyle(Paint.Style.FILL);
            p.setColor(tag.textColor);
            canvas.drawText(text, start, end, pill.left + padding, pillTop + padding / 2 - fm.ascent, p);
        }
    }
}
