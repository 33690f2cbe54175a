/*
 * Passes a header view's click, with its holder, to the adapter's clickListener. The listener is
 * read at click time, so one set later still gets clicks, and with no listener the click is
 * dropped.
 */
package org.garralia;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final HeaderHolder holder;
    final ItemAdapter adapter;

    HeaderClickListener(HeaderHolder holder, ItemAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemAction(holder, view);
        }
    }
}
