/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * one line of a LineChart: its points, line colour and the colours of its point circles (the
 * label is not drawn: the app's chart pages show their own legends).
 * Only what the app's widget.linechart classes call.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private int color = Color.rgb(66, 133, 245);
    private List<Integer> circleColors = new ArrayList<>();

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<Entry>() : values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Colours of the point circles, one per point; points past the end of the list take the
     * line colour.
     */
    public void setCircleColors(List<Integer> colors) {
        this.circleColors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public int getCircleColor(int index) {
        return index < circleColors.size() ? circleColors.get(index) : color;
    }
}
