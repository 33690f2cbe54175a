/*
 * Follows the same pattern as AddUrisTask, but for a single URI. It refreshes the browser
 * fragment's listing for its current path in the background, then adds the URI to the fragment on
 * the main thread.
 */
package org.garralia;

import android.net.Uri;
import android.os.AsyncTask;

import browse.files.view.BrowserFragment;

public class PushUriTask extends AsyncTask<Void, Void, Void>
{
  final BrowserFragment fragment;
  
  
  private final Uri uri;
  
  public PushUriTask(BrowserFragment fragment, Uri uri)
  {
    this.fragment = fragment;
    this.uri = uri;
  }
  
  protected Void refreshInBackgroundForUri(Void... params)
  {
    BrowserFragment.getRefresher(fragment).refresh(fragment, BrowserFragment.getState(fragment), BrowserFragment.getCurrentPath(fragment));
    return null;
  }
  
  protected void onUriPushed(Void result)
  {
    // Wraps the single URI in a one-element array, the form addUris takes.
    BrowserFragment.addUris(fragment, new Uri[] { uri });
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    return refreshInBackgroundForUri(params);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    onUriPushed(result);
  }
}
