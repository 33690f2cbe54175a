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
    // The flag is flipped first, and the icon is chosen from the new value.
    ToggleFragment.setOn(fragment, !ToggleFragment.isOn(fragment));
    if (ToggleFragment.isOn(fragment)) {
      // Uses the same two images as the expand toggle.
      fragment.toggleIcon.setImageResource(2130838051);
    } else {
      fragment.toggleIcon.setImageResource(2130838050);
    }
  }
}
