/*
 * When the search view closes, the browser leaves search mode. If a search is pending, the close
 * is consumed by clearing that flag. Otherwise the query is cleared and the view is updated.
 */
package org.garralia;

import android.widget.SearchView;

import browse.files.view.BrowserFragment;

public class SearchCloseListener implements SearchView.OnCloseListener
{
  final BrowserFragment fragment;
  
  public SearchCloseListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onClose()
  {
    BrowserFragment.setSearching(fragment, false);
    if (BrowserFragment.isSearchPending(fragment))
    {
      BrowserFragment.setSearchPending(fragment, false);
    }
    else
    {
      BrowserFragment.getState(fragment).searchQuery = null;
      BrowserFragment.updateView(fragment, 1);
    }
    // Returning false lets the SearchView carry out its default close behaviour.
    return false;
  }
}
