package org.garralia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the action row's views. Its button forwards clicks to the adapter's click listener.
 */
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
    icon = (ImageView)view.findViewById(2131689868);
    title = (TextView)view.findViewById(2131689795);
    subtitle = (TextView)view.findViewById(2131689869);
    actionButton = (TextView)view.findViewById(2131689870);
    // The listener is attached once, when the holder is created, not on each bind.
    actionButton.setOnClickListener(new ActionClickListener(this, adapter));
  }
}
