// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts): what pie and radar charts share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;

public abstract class PieRadarChartBase<T extends ChartData<?>> extends Chart<T> {

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public PieRadarChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in charts take no touch input, so they never rotate. */
    public void setRotationEnabled(boolean enabled) {
    }
}
