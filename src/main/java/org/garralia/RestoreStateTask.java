/*
 * Restores the browser's navigation stack for the current path from a history content provider, in
 * the background. The first row of the query supplies an external flag and a serialized stack
 * blob. If the blob decodes, the stack entries are loaded, restored and refreshed against the
 * content resolver. On the main thread, unless the fragment is destroyed, the state is marked
 * restored and the view is updated, whether or not anything was restored.
 */
package org.garralia;

import android.database.Cursor;
import android.os.AsyncTask;

import base.HistoryUris;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;

import browse.files.view.BrowserFragment;

import app.document.root.PathRef;

public class RestoreStateTask extends AsyncTask<Void, Void, Void>
{
  final BrowserFragment fragment;
  
  
  private volatile boolean isExternal;
  /**
   * Set only after the blob decodes. It is cleared again if loading the entries fails.
   */
  private volatile boolean restored;
  
  private RestoreStateTask(BrowserFragment fragment)
  {
    this.fragment = fragment;
  }
  
  // The listener argument is not used.
  public RestoreStateTask(BrowserFragment fragment, SearchQueryListener listener)
  {
    this(fragment);
  }
  
  protected Void restoreState(Void... params)
  {
    String path = BrowserFragment.getCurrentPath(fragment);
    // Queries the history URI for this path with no projection, selection or sort order.
    Cursor cursor = fragment.getContentResolver().query(HistoryUris.forPath(path), null, null, null, null);
    try
    {
      if (cursor.moveToFirst())
      {
        isExternal = (cursor.getInt(cursor.getColumnIndex("external")) != 0);
        StackUtils.restore(cursor.getBlob(cursor.getColumnIndex("stack")), BrowserFragment.getState(fragment).stack);
        restored = true;
      }
    }
    catch (IOException e) {}finally
    {
      CursorUtils.close(cursor);
    }
    if (restored)
    {
      Collection<PathRef> entries = BrowserFragment.getStackLoader(fragment).loadEntries(BrowserFragment.getState(fragment));
      try
      {
        BrowserFragment.getState(fragment).stack.restoreAll(entries);
        BrowserFragment.getState(fragment).stack.refresh(fragment.getContentResolver());
      }
      catch (FileNotFoundException e)
      {
        // A document not found during restore or refresh resets the whole stack instead of keeping
        // part of it.
        BrowserFragment.getState(fragment).stack.reset();
        restored = false;
      }
    }
    return null;
  }
  
  protected void onStateRestored(Void result)
  {
    if (!fragment.isDestroyed())
    {
      // Set even when nothing was restored, marking the restore attempt as finished.
      BrowserFragment.getState(fragment).stateRestored = true;
      BrowserFragment.updateView(fragment, 1);
    }
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    return restoreState(params);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    onStateRestored(result);
  }
}
