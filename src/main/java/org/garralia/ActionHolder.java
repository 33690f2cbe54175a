/*
 * Row holder for the action row. It looks up the icon, title, subtitle and action button in the
 * inflated view and wires the button to an ActionClickListener.
 */
package org.garralia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActionHolder
  extends ListItem
{
  final ItemAdapter adapter;
  TextView title;
  ImageView icon;
  TextView subtitle;
  private TextView actionButton;
  
  public ActionHolder(ItemAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    icon = view.findViewById(R.id.row_icon);
    title = view.findViewById(R.id.row_title);
    subtitle = view.findViewById(R.id.row_subtitle);
    actionButton = view.findViewById(R.id.btn_action);
    // The listener reads the adapter's click listener when the click happens, so a listener set
    // later through setClickListener still takes effect.
    actionButton.setOnClickListener(new ActionClickListener(this, adapter));
  }
}
