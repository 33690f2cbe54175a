/*
 * On each click, flips the toggle fragment's on/off state and shows the on or off icon for the new
 * state. The state is applied only when SaveClickListener runs.
 */
package org.garralia;

import android.view.View;

import widget.toggle.ToggleFragment;

public class ToggleImageListener implements View.OnClickListener
{
  final ToggleFragment fragment;
  
  public ToggleImageListener(ToggleFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v)
  {
    ToggleFragment.setOn(fragment, !ToggleFragment.isOn(fragment));
    if (ToggleFragment.isOn(fragment)) {
      fragment.toggleIcon.setImageResource(R.drawable.ic_toggle_on);
    } else {
      fragment.toggleIcon.setImageResource(R.drawable.ic_toggle_off);
    }
  }
}
