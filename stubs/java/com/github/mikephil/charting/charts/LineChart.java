/*
 * Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served by Maven
 * Central): a plain View that draws the lines it is given, with a value scale on the left and
 * the x axis labels that the XAxis formatter makes. Only what the app's widget.linechart classes
 * call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Finds the x and y range of all points, pads it, and draws a five-line value grid on the left,
 * then x labels, then each line as a path with a circle at every point; unlike MPAndroidChart's
 * LineChart it has no touch zoom or drag, no legend, description or right axis, and draws no value
 * text at the points.
 */
public class LineChart extends View {
    private static final int GRID_LINES = 5;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private static final String NO_DATA_TEXT = "暂无数据";

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        circlePaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(Color.rgb(215, 215, 215));
        textPaint.setColor(Color.rgb(151, 151, 151));
        textPaint.setTextSize(sp(10));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * Clears the lines; the chart then shows "暂无数据".
     */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) dp(220) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The no-data text is fixed here, while MPAndroidChart lets setNoDataText change it.
        if (data == null || data.getEntryCount() == 0) {
            float w = textPaint.measureText(NO_DATA_TEXT);
            canvas.drawText(NO_DATA_TEXT, (getWidth() - w) / 2f, getHeight() / 2f, textPaint);
            return;
        }

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        boolean integral = true;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
                integral &= e.getY() == Math.round(e.getY());
            }
        }
        if (xMax == xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        if (yMax == yMin) {
            yMin -= 1f;
            yMax += 1f;
        }
        float yPad = (yMax - yMin) * 0.1f;
        yMin -= yPad;
        yMax += yPad;

        float left = dp(40), top = dp(12), right = getWidth() - dp(16), bottom = getHeight() - dp(32);
        if (right <= left || bottom <= top) {
            return;
        }

        // Value scale and grid.
        for (int i = 0; i < GRID_LINES; i++) {
            float value = yMin + (yMax - yMin) * i / (GRID_LINES - 1);
            float y = bottom - (bottom - top) * i / (GRID_LINES - 1);
            canvas.drawLine(left, y, right, y, gridPaint);
            String label = integral ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
            canvas.drawText(label, left - dp(4) - textPaint.measureText(label), y + textPaint.getTextSize() / 3f, textPaint);
        }
        canvas.drawLine(left, top, left, bottom, gridPaint);

        // X labels, at up to getLabelCount() points of the first line, spread evenly.
        IAxisValueFormatter formatter = xAxis.getValueFormatter();
        // Labels sit at x values of the first line's points, picked by index, where MPAndroidChart
        // spreads its axis labels evenly over the axis range; with 7 points and 4 labels the
        // indices are round(6*i/3), so 0, 2, 4 and 6.
        List<Entry> first = data.getDataSets().get(0).getValues();
        int count = Math.min(first.size(), xAxis.getLabelCount());
        for (int i = 0; i < count; i++) {
            int index = count == 1 ? 0 : Math.round((first.size() - 1) * i / (float) (count - 1));
            float value = first.get(index).getX();
            String label = formatter != null ? formatter.getFormattedValue(value, xAxis) : String.valueOf(value);
            float x = left + (right - left) * (value - xMin) / (xMax - xMin);
            String[] lines = label.split("\n");
            for (int l = 0; l < lines.length; l++) {
                float w = textPaint.measureText(lines[l]);
                float tx = Math.max(0, Math.min(getWidth() - w, x - w / 2f));
                canvas.drawText(lines[l], tx, bottom + dp(12) + l * textPaint.getTextSize() * 1.1f, textPaint);
            }
        }

        // The lines and their points.
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                float x = left + (right - left) * (values.get(i).getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (values.get(i).getY() - yMin) / (yMax - yMin);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
            for (int i = 0; i < values.size(); i++) {
                float x = left + (right - left) * (values.get(i).getX() - xMin) / (xMax - xMin);
                float y = bottom - (bottom - top) * (values.get(i).getY() - yMin) / (yMax - yMin);
                circlePaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(3), circlePaint);
            }
        }
    }
}
