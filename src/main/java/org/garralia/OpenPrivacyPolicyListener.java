/*
 * Click listener that opens the privacy policy web page through DialogHelper, using the settings
 * activity as the context.
 */
package org.garralia;

import android.view.View;

import app.settings.SettingsActivity;

public class OpenPrivacyPolicyListener implements View.OnClickListener
{
  final SettingsActivity host;
  
  public OpenPrivacyPolicyListener(SettingsActivity host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(View v)
  {
    DialogHelper.getInstance(host).openUrl(host, "https://privacy.example/privacy-policy");
  }
}
