/*
 * Row holder for the embedded dialog row. It keeps the container view into which ItemAdapter
 * attaches a small dialog layout.
 */
package org.garralia;

import android.view.View;
import android.view.ViewGroup;

class FolderHolder
  extends ListItem
{
  final ItemAdapter adapter;
  ViewGroup container;
  
  public FolderHolder(ItemAdapter adapter, View view)
  {
    super(view);
    this.adapter = adapter;
    container = view.findViewById(R.id.ad_container);
  }
}
