/*
 * Runs a search only when the query is submitted, leaving text changes to the default handling. A
 * submit stores the query, removes focus from the search view and updates the view.
 */
package org.garralia;

import android.widget.SearchView;

import browse.files.view.BrowserFragment;

public class SearchQueryListener implements SearchView.OnQueryTextListener
{
  final BrowserFragment fragment;
  
  public SearchQueryListener(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onQueryTextChange(String query)
  {
    // Returning false leaves typing to the SearchView's default handling.
    return false;
  }
  
  @Override
  public boolean onQueryTextSubmit(String query)
  {
    BrowserFragment.setSearching(fragment, true);
    BrowserFragment.getState(fragment).searchQuery = query;
    BrowserFragment.getSearchView(fragment).clearFocus();
    BrowserFragment.updateView(fragment, 1);
    // Returning true marks the submit as handled.
    return true;
  }
}
