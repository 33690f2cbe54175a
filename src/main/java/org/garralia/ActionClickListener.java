/*
 * Forwards a click on a row's action button to the adapter's click listener, passing the row
 * holder and the clicked view. While no listener is set, the click does nothing.
 */
package org.garralia;

import android.view.View;

class ActionClickListener
  implements View.OnClickListener
{
  final ActionHolder holder;
  final ItemAdapter adapter;
  
  ActionClickListener(ActionHolder holder, ItemAdapter adapter)
  {
    this.holder = holder;
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view)
  {
    if (holder.adapter.clickListener != null) {
      holder.adapter.clickListener.onItemAction(holder, view);
    }
  }
}
