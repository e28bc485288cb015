// Stand-in for MPAndroidChart (com.github.mikephil.charting): the points of one line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
