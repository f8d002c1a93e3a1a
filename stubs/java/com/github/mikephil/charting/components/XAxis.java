/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by Maven Central):
 * the horizontal axis of a LineChart. Only what the app's widget.linechart classes call.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private int labelCount = 4;

    /**
     * The most labels drawn under the chart.
     */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(1, count);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
