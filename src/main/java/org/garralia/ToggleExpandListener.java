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
    // The expanded flag is flipped first, and the branch below reads the new value.
    ToggleFragment.setExpanded(fragment, !ToggleFragment.isExpanded(fragment));
    if (ToggleFragment.isExpanded(fragment))
    {
      // Each state sets both the icon and the panel background, so the two always change together.
      fragment.expandIcon.setImageResource(2130838051);
      ToggleFragment.getExpandPanel(fragment).setBackgroundResource(2130837942);
    }
    else
    {
      fragment.expandIcon.setImageResource(2130838050);
      ToggleFragment.getExpandPanel(fragment).setBackgroundResource(2130837758);
    }
    // The panel accepts clicks only while it is expanded.
    ToggleFragment.getExpandPanel(fragment).setClickable(ToggleFragment.isExpanded(fragment));
  }
}
