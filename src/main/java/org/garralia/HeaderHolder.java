/*
 * Row holder for the header row. It keeps the title view and sends clicks on the view-more control
 * to a HeaderClickListener built with this holder and the adapter.
 */
package org.garralia;

import android.view.View;
import android.widget.TextView;

class HeaderHolder
  extends ListItem
{
  final ItemAdapter adapter;
  TextView title;
  private TextView actionView;
  
  public HeaderHolder(ItemAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    title = view.findViewById(R.id.row_title);
    actionView = view.findViewById(R.id.view_more);
    actionView.setOnClickListener(new HeaderClickListener(this, adapter));
  }
}
