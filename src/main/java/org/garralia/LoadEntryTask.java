/*
 * Resolves a path reference to a file entry in the background. If the entry is found, it is pushed
 * on the browser's navigation stack, the stack is marked changed, and the view is updated. A
 * document that cannot be found yields null and leaves the stack untouched.
 */
package org.garralia;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.FileNotFoundException;

import app.document.model.FileEntry;

import browse.files.view.BrowserFragment;

import app.document.root.PathRef;

public class LoadEntryTask extends AsyncTask<Void, Void, FileEntry>
{
  final BrowserFragment fragment;
  
  
  private PathRef request;
  
  public LoadEntryTask(BrowserFragment fragment, PathRef request)
  {
    this.fragment = fragment;
    this.request = request;
  }
  
  protected FileEntry loadEntry(Void... args)
  {
    FileEntry entry = null;
    try
    {
      Uri uri = UriUtils.buildUri(request.authority, request.path);
      entry = FileEntry.fromUri(fragment.getContentResolver(), uri);
    }
    catch (FileNotFoundException e) {}
    return entry;
  }
  
  protected void onEntryLoaded(FileEntry entry)
  {
    if (entry != null)
    {
      BrowserFragment.getState(fragment).stack.push(entry);
      BrowserFragment.getState(fragment).stackChanged = true;
      BrowserFragment.updateView(fragment, 2);
    }
  }
  
  @Override
  protected FileEntry doInBackground(Void... args)
  {
    return loadEntry(args);
  }
  
  @Override
  protected void onPostExecute(FileEntry entry)
  {
    onEntryLoaded(entry);
  }
}
