// Stand-in for AChartEngine's GraphicalView (pie chart only): draws the series as Canvas arcs in the
// renderers' colours from the start angle (degrees, clockwise from 3 o'clock), highlighted slices
// pushed outwards, values (category and formatted value) when enabled, and reports the slice under
// the last touch through getCurrentSeriesAndPoint().
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import java.text.NumberFormat;

public class GraphicalView extends View {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float touchX = -1;
    private float touchY = -1;

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    private double total() {
        double sum = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            sum += series.getValue(i);
        }
        return sum;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(series.getItemCount(), renderer.getSeriesRendererCount());
        double total = total();
        if (count == 0 || total <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = radius();
        float angle = renderer.getStartAngle();
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            SimpleSeriesRenderer slice = renderer.getSeriesRendererAt(i);
            float sweep = (float) (series.getValue(i) / total * 360);
            double mid = Math.toRadians(angle + sweep / 2);
            float shift = slice.isHighlighted() ? r * 0.08f : 0;
            float sx = cx + (float) Math.cos(mid) * shift;
            float sy = cy + (float) Math.sin(mid) * shift;
            oval.set(sx - r, sy - r, sx + r, sy + r);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (renderer.isDisplayValues()) {
                NumberFormat format = slice.getChartValuesFormat();
                double value = series.getValue(i);
                String text = series.getCategory(i) + " " + (format != null ? format.format(value) : String.valueOf(value));
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(text, sx + (float) Math.cos(mid) * r * 1.1f, sy + (float) Math.sin(mid) * r * 1.1f, paint);
            }
            angle += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The slice under the last touch, or null when the touch missed the pie (or clicks are off). */
    public SeriesSelection getCurrentSeriesAndPoint() {
        double total = total();
        if (!renderer.isClickEnabled() || touchX < 0 || total <= 0) {
            return null;
        }
        float dx = touchX - getWidth() / 2f;
        float dy = touchY - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius()) {
            return null;
        }
        double touchAngle = Math.toDegrees(Math.atan2(dy, dx));
        double fromStart = ((touchAngle - renderer.getStartAngle()) % 360 + 360) % 360;
        double angle = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            angle += series.getValue(i) / total * 360;
            if (fromStart < angle) {
                return new SeriesSelection(i);
            }
        }
        return null;
    }
}
