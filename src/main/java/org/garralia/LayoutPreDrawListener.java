package org.garralia;

import android.support.design.widget.CoordinatorLayout;
import android.view.ViewTreeObserver;

/**
 * Calls b(0) on the layout before every draw. Returning true lets the draw proceed.
 */
public class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
  final CoordinatorLayout layout;
  
  public LayoutPreDrawListener(CoordinatorLayout layout)
  {
    this.layout = layout;
  }
  
  @Override
  public boolean onPreDraw()
  {
    layout.b(0);
    return true;
  }
}
