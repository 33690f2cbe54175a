package org.garralia;

import android.support.design.widget.CoordinatorLayout;
import android.view.ViewTreeObserver;

/**
 * Tells the views that depend on each child of the layout about it before every draw. Returning true lets the draw proceed.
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
    for (int i = 0; i < layout.getChildCount(); i++) layout.dispatchDependentViewsChanged(layout.getChildAt(i));
    return true;
  }
}
