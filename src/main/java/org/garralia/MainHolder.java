/*
 * Keeps the details row's views, looked up once by id when the holder is built, so binding code
 * can fill in the storage figures and the chart without searching the view tree again.
 */
package org.garralia;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the details row's views: the storage figures and the chart.
 */
class MainHolder extends ListItem {
    final ItemAdapter adapter;
    TextView totalText;
    TextView usedText;
    TextView freeText;
    TextView countText;
    TextView folderText;
    TextView dateText;
    ChartView chart;

    /**
     * Each lookup expects the inflated row to contain that id; a missing id leaves its field null.
     */
    MainHolder(ItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        totalText = view.findViewById(R.id.usage_total);
        usedText = view.findViewById(R.id.usage_used);
        freeText = view.findViewById(R.id.usage_free);
        countText = view.findViewById(R.id.usage_count);
        folderText = view.findViewById(R.id.usage_folders);
        dateText = view.findViewById(R.id.usage_date);
        chart = view.findViewById(R.id.usage_chart);
    }
}
