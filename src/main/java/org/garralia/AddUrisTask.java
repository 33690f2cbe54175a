/*
 * Background task that refreshes the browser fragment's listing for its current path off the main
 * thread. It then adds the given URIs to the fragment on the main thread. doInBackground and
 * onPostExecute only delegate to refreshInBackground and onRefreshed.
 */
package org.garralia;

import android.net.Uri;
import android.os.AsyncTask;

import browse.files.view.BrowserFragment;

public class AddUrisTask extends AsyncTask<Void, Void, Void>
{
  final BrowserFragment fragment;
  
  
  private final Uri[] uris;
  
  public AddUrisTask(BrowserFragment fragment, Uri... uris)
  {
    this.fragment = fragment;
    this.uris = uris;
  }
  
  protected Void refreshInBackground(Void... params)
  {
    BrowserFragment.getRefresher(fragment).refresh(fragment, BrowserFragment.getState(fragment), BrowserFragment.getCurrentPath(fragment));
    return null;
  }
  
  protected void onRefreshed(Void result)
  {
    // Runs on the main thread only after the background refresh has returned.
    BrowserFragment.addUris(fragment, uris);
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    return refreshInBackground(params);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    onRefreshed(result);
  }
}
