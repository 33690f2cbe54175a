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

    MainHolder(ItemAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        totalText = (TextView) view.findViewById(R.id.usage_total);
        usedText = (TextView) view.findViewById(R.id.usage_used);
        freeText = (TextView) view.findViewById(R.id.usage_free);
        countText = (TextView) view.findViewById(R.id.usage_count);
        folderText = (TextView) view.findViewById(R.id.usage_folders);
        dateText = (TextView) view.findViewById(R.id.usage_date);
        chart = (ChartView) view.findViewById(R.id.usage_chart);
    }
}
