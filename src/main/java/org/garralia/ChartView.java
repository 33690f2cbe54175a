/*
 * Draws a ring chart of values set with setValues. Each value gets an arc proportional to its
 * share of total, starting at the top and going clockwise. Colours, text sizes and margin only
 * take effect on the next draw. The total can exceed the values' sum, so part of the ring stays
 * faint.
 */
package org.garralia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart: one arc per value, each value's share of the total, with its percentage on the
 * arc and the share of all values in the middle.
 */
public class ChartView extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int margin;
    private int[] colors = new int[0];
    private long[] values;
    private long total;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Text size in dp, for both the middle text and the arc labels. */
    public void setTextSize(float size) {
        textPaint.setTextSize(size * density);
        labelPaint.setTextSize(size * density * 0.75f);
    }

    public void setTextColor(int color) { textPaint.setColor(color); }
    public void setLabelColor(int color) { labelPaint.setColor(color); }
    public void setColors(int[] colors) { this.colors = colors; }

    /** Space around the ring, in dp. */
    public void setMargin(int margin) { this.margin = margin; }

    public void setValues(long[] values, long total) {
        this.values = values;
        this.total = total;
        invalidate();
    }

    long[] getValues() { return values; }
    long getTotal() { return total; }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without values or with a total of zero or less, which also keeps the
        // divisions below safe.
        if (values == null || total <= 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a sixth of the smaller side. The inset adds half the stroke, so the stroke
        // stays inside the view. For example, 400 px with an 8 dp margin at density 2 gives a
        // stroke of about 66.7 and an inset of about 49.3.
        float stroke = size / 6;
        float inset = margin * density + stroke / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
        arcPaint.setStrokeWidth(stroke);
        // The radius of the stroke's centre line, where the arc labels sit.
        float radius = oval.width() / 2;
        // The free space: the ring under the arcs, faintly in the text colour.
        arcPaint.setColor(textPaint.getColor());
        arcPaint.setAlpha(32);
        canvas.drawOval(oval, arcPaint);
        // -90 degrees is the top of the ring; positive sweeps run clockwise.
        float start = -90;
        long sum = 0;
        for (int i = 0; i < values.length; i++) {
            float sweep = 360f * values[i] / total;
            // Colours repeat when there are more values than colours. With none set, arcs use the
            // text colour.
            arcPaint.setColor(colors.length > 0 ? colors[i % colors.length] : textPaint.getColor());
            canvas.drawArc(oval, start, sweep, false, arcPaint);
            // Only arcs of 15 degrees or more, about 4.2% of total, get a label.
            if (sweep >= 15) {
                double middle = Math.toRadians(start + sweep / 2);
                // Integer division truncates, so 1 of 3 reads 33%. Adding a third of the text size
                // lowers the baseline so the text sits near the centre point.
                canvas.drawText((100 * values[i] / total) + "%", cx + (float) (radius * Math.cos(middle)),
                        cy + (float) (radius * Math.sin(middle)) + labelPaint.getTextSize() / 3, labelPaint);
            }
            start += sweep;
            sum += values[i];
        }
        // The middle shows all values against total. For example, 30 and 20 of 100 gives 50%.
        canvas.drawText((100 * sum / total) + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
