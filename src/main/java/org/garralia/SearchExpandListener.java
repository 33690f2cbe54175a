/*
 * Tracks the search action view expanding and collapsing. Expanding enters search mode and shows
 * the search bar. Collapsing leaves search mode and, if the settled flag is set, only clears that
 * flag. Otherwise it clears the query and updates the view.
 */
package org.garralia;

import android.view.MenuItem;

import browse.files.view.BrowserFragment;

public class SearchExpandListener implements MenuItem.OnActionExpandListener
{
  final BrowserFragment fragment;
  
  public SearchExpandListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onMenuItemActionCollapse(MenuItem item)
  {
    BrowserFragment.setSearching(fragment, false);
    if (BrowserFragment.isSearchSettled(fragment)) {
      BrowserFragment.setSearchSettled(fragment, false);
    } else {
      BrowserFragment.getState(fragment).searchQuery = null;
      BrowserFragment.updateView(fragment, 1);
    }
    // Returning true from both callbacks lets the collapse or the expand go ahead.
    return true;
  }
  
  @Override
  public boolean onMenuItemActionExpand(MenuItem item)
  {
    BrowserFragment.setSearching(fragment, true);
    fragment.showSearchBar();
    return true;
  }
}
