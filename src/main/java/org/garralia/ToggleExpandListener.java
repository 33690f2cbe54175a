/*
 * On each click, flips the toggle fragment's expanded state and updates the expand icon and the
 * panel background to match.
 */
package org.garralia;

import android.view.View;

import widget.toggle.ToggleFragment;

public class ToggleExpandListener implements View.OnClickListener
{
  final ToggleFragment fragment;
  
  public ToggleExpandListener(ToggleFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v)
  {
    ToggleFragment.setExpanded(fragment, !ToggleFragment.isExpanded(fragment));
    if (ToggleFragment.isExpanded(fragment))
    {
      fragment.expandIcon.setImageResource(R.drawable.ic_toggle_on);
      ToggleFragment.getExpandPanel(fragment).setBackgroundResource(R.drawable.panel_expanded);
    }
    else
    {
      fragment.expandIcon.setImageResource(R.drawable.ic_toggle_off);
      ToggleFragment.getExpandPanel(fragment).setBackgroundResource(R.drawable.panel_collapsed);
    }
    // The panel is clickable only while expanded. The flag is read after the flip, so it reflects
    // the new state.
    ToggleFragment.getExpandPanel(fragment).setClickable(ToggleFragment.isExpanded(fragment));
  }
}
