// Stand-in for MPAndroidChart (com.github.mikephil.charting): line width and fill of a line or radar series.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends DataSet<T> {

    private int fillColor = android.graphics.Color.rgb(140, 234, 255);
    private int fillAlpha = 85;
    private boolean drawFilled;
    private float lineWidth = 2.5f;

    public LineRadarDataSet(List<T> entries, String label) {
        super(entries, label);
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        // Kept as given in dp, unlike MPAndroidChart, which clamps the width to 0–10 dp and stores
        // it in pixels.
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
