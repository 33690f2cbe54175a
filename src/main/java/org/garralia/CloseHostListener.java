/*
 * Click listener that finishes the settings activity it was given, closing that screen.
 */
package org.garralia;

import android.view.View;

import app.settings.SettingsActivity;

public class CloseHostListener implements View.OnClickListener
{
  final SettingsActivity host;
  
  public CloseHostListener(SettingsActivity host)
  {
    this.host = host;
  }
  
  @Override
  public void onClick(View v)
  {
    host.finish();
  }
}
