/*
 * Creates a document with the given name and MIME type under the fragment's current entry, in the
 * background. If creation succeeds, it refreshes the listing for the current path. On the main
 * thread it turns the loading state on before starting. Afterwards it either adds the new URI or
 * shows a failure toast, and it clears the loading state in both cases.
 */
package org.garralia;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.document.model.FileEntry;

import browse.files.view.BrowserFragment;

public class CreateFileTask extends AsyncTask<Void, Void, Uri>
{
  private final String fileName;
  private final String mimeType;
  final BrowserFragment fragment;
  
  public CreateFileTask(BrowserFragment fragment, String fileName, String mimeType)
  {
    this.fragment = fragment;
    this.fileName = fileName;
    this.mimeType = mimeType;
  }
  
  protected Uri createFile(Void... params)
  {
    Uri fileUri = null;
    ContentProviderClient client = null;
    ContentResolver resolver = fragment.getContentResolver();
    FileEntry parent = fragment.getCurrentEntry();
    try
    {
      // The provider client for the parent's authority is held while the document is created. The
      // finally block releases it even when creation throws.
      client = ProviderUtils.acquire(resolver, parent.uri.getAuthority());
      fileUri = UriUtils.createDocument(resolver, parent.uri, fileName, mimeType);
    }
    catch (Exception e) { LogUtils.log(e); }finally
    {
      ProviderUtils.release(client);
    }
    if (fileUri != null) {
      BrowserFragment.getRefresher(fragment).refresh(fragment, BrowserFragment.getState(fragment), BrowserFragment.getCurrentPath(fragment));
    }
    return fileUri;
  }
  
  protected void onFileCreated(Uri fileUri)
  {
    if (fileUri != null) {
      BrowserFragment.addUris(fragment, new Uri[] { fileUri });
    } else {
      Toast.makeText(fragment, R.string.create_failed, Toast.LENGTH_SHORT).show();
    }
    // Reached on both the success and the failure path, so the loading indicator never stays on
    // after the task completes.
    fragment.setLoading(false);
  }
  
  @Override
  protected Uri doInBackground(Void... params)
  {
    return createFile(params);
  }
  
  @Override
  protected void onPostExecute(Uri fileUri)
  {
    onFileCreated(fileUri);
  }
  
  @Override
  protected void onPreExecute()
  {
    fragment.setLoading(true);
  }
}
