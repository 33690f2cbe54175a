/*
 * Handles a selection in the history spinner by popping the navigation stack down and updating the
 * view. If the history-nav flag is set, it skips that one selection and only clears the flag.
 */
package org.garralia;

import android.view.View;
import android.widget.AdapterView;

import browse.files.view.BrowserFragment;

public class HistorySpinnerListener implements AdapterView.OnItemSelectedListener
{
  final BrowserFragment fragment;
  
  public HistorySpinnerListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    if (BrowserFragment.isHistoryNav(fragment))
    {
      BrowserFragment.setHistoryNav(fragment, false);
    }
    else
    {
      // Pops until the stack holds position + 1 entries. For example, with 5 entries and position
      // 1, three entries are popped, leaving 2.
      while (BrowserFragment.getState(fragment).stack.size() > position + 1)
      {
        BrowserFragment.getState(fragment).stackChanged = true;
        BrowserFragment.getState(fragment).stack.pop();
      }
      BrowserFragment.updateView(fragment, 4);
    }
  }
  
  @Override
  public void onNothingSelected(AdapterView<?> parent) {}
}
