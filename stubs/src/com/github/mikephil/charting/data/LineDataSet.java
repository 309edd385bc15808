// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting), which no registry serves: keeps its entries and style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = Color.BLACK;
    private float lineWidth = 1f;
    private float circleRadius;
    private int circleColor;
    private boolean drawValues = true;
    private int valueTextColor;
    private float valueTextSize;
    private boolean drawFilled;
    private int fillColor;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /**
     * This stub ignores all three arguments and does nothing, whereas MPAndroidChart's LineDataSet
     * sets a dash path effect that draws the line dashed.
     */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    /**
     * This is empty in the stub, whereas in MPAndroidChart it recalculates the set's minimum and
     * maximum values from its entries.
     */
    public void notifyDataSetChanged() {
    }
}
