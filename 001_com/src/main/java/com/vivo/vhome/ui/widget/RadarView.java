/*
 * Draws a radar chart from the values a RadarAdapter supplies, with ring grids, axis labels, the
 * filled data polygon and a dot on each vertex. onMeasure sizes the view: it takes the width from
 * the measure spec (or 300dp plus horizontal padding) and derives the height from the radius and
 * label sizes. onDraw clears the shared Path fields and vertex list, then drawRadar rebuilds them
 * in one pass over the axes and paints them in layers. The radius depends on the widest label and
 * the axis count, so changing the adapter needs a new layout pass before drawing.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class RadarView extends View {

    private RadarAdapter adapter;
    private List<PointF> vertices;
    private int width;
    private int height;
    private int textColor;
    private int textSize;
    private TextPaint textPaint;
    private int lineColor;
    private int areaStrokeWidth;
    private int gridColor;
    private int gridStrokeWidth;
    private int pointColor;
    private int pointRadius;
    private int fillColor;
    private int padding;
    private int outlineColor;
    private Path areaPath;
    private SparseArray<Path> gridPaths;
    private Path dataPath;
    private Paint paint;
    private Path ringPath;
    /**
     * Fill colours for the bands between neighbouring grid rings, innermost first; band i uses
     * ringColors[i], so these five entries cover getMaxScale() values up to 5.
     */
    private String[] ringColors = {"#99B3F8FB", "#75B3F8FB", "#4DB3F8FB", "#42B3F8FB", "#42B3F8FB"};

    public RadarView(Context context) {
        super(context);
        initAttributes(null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Reads styleable values by raw index when attributes are given, otherwise falls back to the
     * same hard-coded pixel defaults; the paths and paints are created once here and reused on
     * every draw.
     */
    private void initAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RadarView);
            textColor = ta.getColor(7, Color.BLACK);
            textSize = ta.getDimensionPixelSize(9, 20);
            lineColor = ta.getColor(0, Color.BLACK);
            areaStrokeWidth = ta.getDimensionPixelSize(1, 2);
            gridColor = ta.getColor(3, Color.BLACK);
            gridStrokeWidth = ta.getDimensionPixelSize(4, 2);
            pointColor = ta.getColor(5, Color.BLACK);
            pointRadius = ta.getDimensionPixelSize(6, 4);
            fillColor = ta.getColor(2, Color.BLACK);
            padding = ta.getDimensionPixelSize(8, 16);
            ta.recycle();
        } else {
            textColor = Color.BLACK;
            textSize = 20;
            lineColor = Color.BLACK;
            areaStrokeWidth = 2;
            gridColor = Color.BLACK;
            gridStrokeWidth = 2;
            pointColor = Color.BLACK;
            pointRadius = 4;
            fillColor = Color.BLACK;
            padding = 16;
        }
        outlineColor = Color.parseColor("#25D4DF");
        ringPath = new Path();
        areaPath = new Path();
        dataPath = new Path();
        gridPaths = new SparseArray<>();
        vertices = new ArrayList<>();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Requests a new layout as well as a redraw, because calculateHeight and calculateRadius
     * depend on the adapter's count and labels.
     */
    public void setAdapter(RadarAdapter radarAdapter) {
        if (null == radarAdapter) {
            throw new RuntimeException("the RadarAdapter is null");
        }
        this.adapter = radarAdapter;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Despite its name, this holds the spec's size, which is used only when the mode is
        // EXACTLY.
        int modeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.EXACTLY == MeasureSpec.getMode(widthMeasureSpec)) {
            width = modeWidth;
        } else {
            width = DimenUtils.dp2px(300) + getPaddingLeft() + getPaddingRight();
        }
        height = calculateHeight();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter != null) {
            // drawRadar only appends to these paths and to vertices, so without this reset each
            // redraw would stack new geometry on top of the previous frame's.
            ringPath.reset();
            areaPath.reset();
            dataPath.reset();
            gridPaths.clear();
            vertices.clear();
            drawRadar(canvas);
        }
    }

    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full line height from ascent to descent; used to reserve vertical space for the top and
        // bottom labels.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * Without an adapter the view is square. Otherwise the height spans the chart from its top
     * vertex to its lowest point, plus one text line and one padding above and below.
     */
    private int calculateHeight() {
        if (null == adapter) {
            return width;
        }
        float radius = calculateRadius();
        float textHeight = getTextHeight();
        int count = adapter.getCount();
        // With an even count a vertex points straight down, so the chart is 2 * radius tall; with
        // an odd count the bottom is a flat edge at radius * cos(180 / count) degrees, e.g. count
        // 5, radius 100 gives 100 + 80.9 before text and padding.
        int offsetY = (int) (radius + (count % 2 == 0 ? radius : radius * Math.cos(360F / count / 2 * Math.PI / 180)) + 2 * textHeight + 2 * padding);
        return offsetY;
    }

    private float calculateRadius() {
        if (null == adapter) {
            // Integer division, so the radius is a whole third of the width when no adapter is
            // set.
            return width / 3;
        }
        int count = adapter.getCount();
        float stepAngle = 360F / count;
        float longest = 0;
        for (int i = 0; i < count; i++) {
            String label = adapter.getLabel(i);
            if (!TextUtils.isEmpty(label)) {
                float width = textPaint.measureText(label);
                if (width >= longest) {
                    longest = width;
                }
            }
        }
        // Uses the view's measured width (the loop's local width is out of scope here); e.g. width
        // 600, longest label 80, padding 16, count 6: (600 - 160 - 32) / 2 / sin 60° ≈ 235.6.
        float radius = (float) ((width - 2 * longest - 2 * padding) / 2 / Math.sin(stepAngle * Math.PI / 180));
        return radius;
    }

    private void drawRadar(Canvas canvas) {
        if (null == adapter) {
            return;
        }
        int count = adapter.getCount();
        int offsetX = width / 2;
        float radius = calculateRadius();
        float textHeight = getTextHeight();
        // Even counts centre the chart vertically; odd counts place the centre one label line, one
        // padding and one radius below the top, matching calculateHeight.
        float offsetY = count % 2 == 0 ? (float) height / 2 : textHeight + radius + padding;
        int stepCount = adapter.getMaxScale();
        float stepRadius = radius / stepCount;
        float stepAngle = 360F / count;
        for (int i = 0; i < count; i++) {
            float angle = i * stepAngle;
            // Casting to float before dividing avoids integer division; e.g. value 3 of max 5 puts
            // the vertex at 0.6 * radius.
            float valueRadius = ((float) adapter.getValue(i)) / adapter.getMaxValue(i) * radius;
            // Shifts the angle so axis 0 points straight up; angles then grow clockwise because
            // canvas y points down, ranging from -90 up to below 270.
            angle = angle - 90;
            float x = (float) (offsetX + valueRadius * Math.cos(angle * Math.PI / 180));
            float y = (float) (offsetY + valueRadius * Math.sin(angle * Math.PI / 180));
            if (i == 0) {
                dataPath.moveTo(x, y);
            } else if (i == count - 1) {
                dataPath.lineTo(x, y);
                dataPath.close();
            } else {
                dataPath.lineTo(x, y);
            }

            vertices.add(new PointF(x, y));

            // gridPaths
            for (int j = 0; j <= stepCount; j++) {
                // j = 0 is the centre point, and j = stepCount lies on the outermost ring at the
                // full radius.
                float stepNowRadius = j * stepRadius;
                float stepNowX = (float) (offsetX + stepNowRadius * Math.cos(angle * Math.PI / 180));
                float stepNowY = (float) (offsetY + stepNowRadius * Math.sin(angle * Math.PI / 180));
                // Only the outermost ring adds the axis spoke and draws the label, so each axis
                // gets one spoke and one label.
                if (j == stepCount) {
                    areaPath.moveTo(offsetX, offsetY);
                    areaPath.lineTo(stepNowX, stepNowY);
                    drawLabel(canvas, i, stepNowX, stepNowY, angle);
                }

                // One polygon per ring level keyed by j, built across the outer loop: opened at
                // axis 0, extended at each middle axis and closed at the last axis.
                Path gridPath = gridPaths.get(j);
                if (null == gridPath) {
                    gridPath = new Path();
                    gridPaths.put(j, gridPath);
                }

                if (i == 0) {
                    gridPath.moveTo(stepNowX, stepNowY);
                } else if (i == count - 1) {
                    gridPath.lineTo(stepNowX, stepNowY);
                    gridPath.close();
                } else {
                    gridPath.lineTo(stepNowX, stepNowY);
                }

            }
        }

        // The background is filled with area
        LinearGradient linearGradient = new LinearGradient(0, 0, 1, 1, Color.parseColor("#9DF0F4"),
                Color.parseColor("#DEF5F6"), Shader.TileMode.CLAMP);
        // The area paint carries a gradient shader; the paint.reset() calls that follow clear it
        // before the other layers.
        paint.setShader(linearGradient);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(areaStrokeWidth);
        canvas.drawPath(areaPath, paint);

        // Draw grid line
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridColor);
        paint.setStrokeWidth(gridStrokeWidth);
        // Keys run from 0 to stepCount without gaps, so positional access by i matches the key j.
        for (int i = 0; i < gridPaths.size(); i++) {
            canvas.drawPath(gridPaths.get(i), paint);
        }

        // Fills the band between each ring and the next one out; the outermost ring has no band
        // beyond it, hence the size - 1 bound.
        for (int i = 0; i < gridPaths.size() && i < gridPaths.size() - 1; i++) {
            ringPath.reset();
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(ringColors[i]));
            ringPath.set(gridPaths.get(i + 1));
            // Subtracting the inner ring leaves only the band, so the bands do not stack their
            // translucent colours.
            ringPath.op(gridPaths.get(i), Path.Op.DIFFERENCE);
            canvas.drawPath(ringPath, paint);
        }

        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // The data polygon is filled and then stroked with outlineColor, so the outline sits on
        // top of the fill.
        canvas.drawPath(dataPath, paint);

        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(outlineColor);
        canvas.drawPath(dataPath, paint);

        // Draw point
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pointColor);
        // Drawn last so the dots sit above the fill and outline.
        for (int i = 0; i < vertices.size(); i++) {
            PointF pointF = vertices.get(i);
            canvas.drawCircle(pointF.x, pointF.y, pointRadius, paint);
        }
    }

    /**
     * Places the label outside the outer ring on the side its axis points to, using padding as the
     * gap.
     */
    private void drawLabel(Canvas canvas, int index, float stepNowX, float stepNowY, float angle) {
        String label = adapter.getLabel(index);
        int labelWidth = (int) textPaint.measureText(label);
        // Layout width equals the measured text width, so the label takes one centred line and
        // labelHeight is that line's height.
        StaticLayout layout = new StaticLayout(label, textPaint, labelWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
        int labelHeight = layout.getHeight();
        canvas.save();
        // Sectors of the adjusted angle: e.g. with four axes, -90 puts the label above, 0 to the
        // right, 90 below and 180 to the left.
        if (angle >= -45 && angle <= 45) {
            // right side
            canvas.translate(stepNowX + padding, stepNowY - labelHeight / 2);
        } else if (angle > 45 && angle < 135) {
            // below
            canvas.translate(stepNowX - labelWidth / 2, stepNowY + padding);
        } else if (angle >= 135 && angle <= 225) {
            // left side
            canvas.translate(stepNowX - labelWidth - padding, stepNowY - labelHeight / 2);
        } else {
            // above
            canvas.translate(stepNowX - labelWidth / 2, stepNowY - labelHeight - padding);
        }
        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Supplies the axis count, per-axis labels and values, and the number of grid rings; onDraw
     * calls its methods on every frame.
     */
    public interface RadarAdapter {

        int getCount();

        String getLabel(int index);

        /**
         * Number of grid rings, which is also the divisor for the ring spacing.
         */
        int getMaxScale();

        int getValue(int index);

        /**
         * Per-axis denominator; the vertex distance is getValue / getMaxValue times the radius.
         */
        int getMaxValue(int index);

    }

}
