/*
 * Saves the editor's current text to a URI in the background and picks the write path from the
 * URI's authority. For the rooted authority it writes through FileUtils to the resolved document.
 * For the USB authority it writes through the extended provider's stream. Any other authority
 * writes to an output stream from the file helper. Failures are recorded in errorMessage.
 * onPostExecute acts only while the editor is alive: it clears the saving state, then shows the
 * error, or finishes after an append save, or records the saved text.
 */
package org.garralia;

import android.os.AsyncTask;
import android.content.ContentProviderClient;
import android.net.Uri;
import android.text.TextUtils;

import base.usb.ExtendedProvider;

import editor.text.ui.EditorActivity;

import java.io.IOException;
import java.io.OutputStream;

public class FileWriteTask extends AsyncTask<Void, Void, Void>
{
  final EditorActivity owner;
  
  
  /**
   * When true, a successful save clears the saved text and closes the editor instead of keeping it
   * open.
   */
  private boolean append;
  /**
   * Stays null on success. Any non-empty value after the background work is treated as a failure.
   */
  private String errorMessage;
  private Uri targetUri;
  
  public FileWriteTask(EditorActivity owner, Uri targetUri, boolean append)
  {
    this.owner = owner;
    this.targetUri = targetUri;
    this.append = append;
  }
  
  @Override
  protected Void doInBackground(Void... params)
  {
    String authority = targetUri.getAuthority();
    // Authorities are compared ignoring case.
    if (authority.equalsIgnoreCase(Constants.ROOTED_AUTHORITY))
    {
      // A null result from writeText marks the save as failed with the generic write error.
      if (FileUtils.writeText(EditorActivity.getFileHelper(owner).resolveDocument(targetUri), EditorActivity.getTextField(owner).getText().toString()) == null)
      {
        errorMessage = Constants.WRITE_ERROR;
      }
    }
    else if (authority.equalsIgnoreCase(Constants.USB_AUTHORITY))
    {
      // The client is released in the finally block whether or not the write throws.
      ContentProviderClient client = ProviderUtils.acquire(owner.getContentResolver(), Constants.USB_AUTHORITY);
      String name = UriUtils.getPath(targetUri);
      try
      {
        ExtendedProvider provider = (ExtendedProvider) client.getLocalContentProvider();
        ProviderStream stream = provider.openStream(name);
        ProviderOutputStream out = new ProviderOutputStream(stream);
        // Encoded with Constants.CHARSET, the same as in the default branch.
        out.write(EditorActivity.getTextField(owner).getText().toString().getBytes(Constants.CHARSET));
        out.close();
      }
      catch (IOException e)
      {
        errorMessage = e.getLocalizedMessage();
        LogUtils.log(e);
      }
      finally
      {
        ProviderUtils.release(client);
      }
    }
    else
    {
      OutputStream out = EditorActivity.getFileHelper(owner).openOutputStream(targetUri, owner);
      if (out == null)
      {
        errorMessage = Constants.WRITE_ERROR;
      }
      else
      {
        // The try-with-resources closes the stream after the write, even when the write throws.
        try (out)
        {
          out.write(EditorActivity.getTextField(owner).getText().toString().getBytes(Constants.CHARSET));
        }
        catch (IOException e)
        {
          errorMessage = e.getLocalizedMessage();
          LogUtils.log(e);
        }
      }
    }
    return null;
  }
  
  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    EditorActivity.setSaving(owner, true);
  }
  
  @Override
  protected void onPostExecute(Void result)
  {
    super.onPostExecute(result);
    // Nothing below runs once the editor is finishing or destroyed.
    if (NetworkUtils.isActivityAlive(owner))
    {
      EditorActivity.setSaving(owner, false);
      if (!TextUtils.isEmpty(errorMessage))
      {
        owner.showError(errorMessage);
      }
      else if (append)
      {
        EditorActivity.setSavedText(owner, null);
        owner.finish();
      }
      else
      {
        // Records the text just written as saved and clears the modified flag. Invalidating the
        // options menu then rebuilds it for the saved state.
        EditorActivity.setSavedText(owner, EditorActivity.getTextField(owner).getText().toString());
        EditorActivity.setModified(owner, false);
        owner.supportInvalidateOptionsMenu();
      }
    }
  }
}
