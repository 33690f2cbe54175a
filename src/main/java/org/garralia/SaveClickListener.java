/*
 * On a save click, applies the toggle's on/off state through the controller. It then stores the
 * expanded state under the fragment's preference key, sets the shown preference to true, and
 * finally commits through the controller.
 */
package org.garralia;

import android.view.View;

import widget.toggle.ToggleFragment;

public class SaveClickListener implements View.OnClickListener
{
  final ToggleFragment fragment;
  
  public SaveClickListener(ToggleFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v)
  {
    if (ToggleFragment.isOn(fragment))
    {
      ToggleFragment.getController(fragment).apply(true);
    }
    else
    {
      ToggleFragment.getController(fragment).apply(false);
    }
    // The preferences are written after apply and before commit.
    PrefsHelper.setBoolean(fragment, fragment.prefKey, ToggleFragment.isExpanded(fragment));
    PrefsHelper.setBoolean(fragment, Constants.PREF_SHOWN, true);
    ToggleFragment.getController(fragment).commit(fragment);
  }
}
