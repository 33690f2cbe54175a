/*
 * Lazily created shared factory that builds dialog descriptors for a layout and hands them to
 * DialogHelper for display. All three builders bind the same view ids for ok, cancel, neutral,
 * header and five numbered labels. They differ only in whether the dialog is made non-cancelable
 * and whether a size is set. The inset flag decides whether a dialog is placed into the caller's
 * container or gets no container at all.
 */
package org.garralia;

import android.view.ViewGroup;

import base.app.core.App;

public class DialogFactory
{
  private static DialogFactory instance;
  boolean enabled = true;
  
  /**
   * Returns the shared instance, creating it on the first call.
   */
  public static DialogFactory getInstance()
  {
    if (instance == null) {
      instance = new DialogFactory();
    }
    return instance;
  }
  
  /**
   * Builds a non-cancelable dialog. The container is used only when inset is true and the
   * container is non-null. For example, inset true with a null container, or inset false with any
   * container, both yield no container.
   */
  public DialogBuilder buildDialog(ViewGroup container, String tag, int layoutId, boolean inset)
  {
    ViewGroup targetContainer;
    if ((inset) && (container != null)) {
      targetContainer = container;
    } else {
      targetContainer = null;
    }
    // Maps each dialog role to its view id in the layout. The same mapping is repeated in the
    // other two builders, so changing an id means changing it in all three.
    DialogConfig config = new DialogConfig(App.getInstance()).setLayout(layoutId).setOkLabel(R.id.ad_ok).setCancelLabel(R.id.ad_cancel).setNeutralLabel(R.id.ad_neutral).setHeaderLabel(R.id.ad_header).setFirstLabel(R.id.ad_first).setSecondLabel(R.id.ad_second).setThirdLabel(R.id.ad_third).setFourthLabel(R.id.ad_fourth).setFifthLabel(R.id.ad_fifth);
    
    return new DialogBuilderBase(App.getInstance(), tag).setContainer(targetContainer).setCancelable(false).setConfig(config).build();
  }
  
  /**
   * Same as buildDialog, but it also passes width and height to the builder before building.
   */
  public DialogBuilder buildDialogWithSize(ViewGroup container, String tag, int layoutId, int width, int height, boolean inset)
  {
    ViewGroup targetContainer;
    if ((inset) && (container != null)) {
      targetContainer = container;
    } else {
      targetContainer = null;
    }
    DialogConfig config = new DialogConfig(App.getInstance()).setLayout(layoutId).setOkLabel(R.id.ad_ok).setCancelLabel(R.id.ad_cancel).setNeutralLabel(R.id.ad_neutral).setHeaderLabel(R.id.ad_header).setFirstLabel(R.id.ad_first).setSecondLabel(R.id.ad_second).setThirdLabel(R.id.ad_third).setFourthLabel(R.id.ad_fourth).setFifthLabel(R.id.ad_fifth);
    
    return new DialogBuilderBase(App.getInstance(), tag).setContainer(targetContainer).setCancelable(false).setConfig(config).setSize(width, height).build();
  }
  
  /**
   * Unlike the other two builders, this one does not call setCancelable(false), so cancelability
   * stays at the builder's default.
   */
  public DialogBuilder buildSimpleDialog(ViewGroup container, String tag, int layoutId, boolean inset)
  {
    ViewGroup targetContainer;
    if ((inset) && (container != null)) {
      targetContainer = container;
    } else {
      targetContainer = null;
    }
    DialogConfig config = new DialogConfig(App.getInstance()).setLayout(layoutId).setOkLabel(R.id.ad_ok).setCancelLabel(R.id.ad_cancel).setNeutralLabel(R.id.ad_neutral).setHeaderLabel(R.id.ad_header).setFirstLabel(R.id.ad_first).setSecondLabel(R.id.ad_second).setThirdLabel(R.id.ad_third).setFourthLabel(R.id.ad_fourth).setFifthLabel(R.id.ad_fifth);
    
    return new DialogBuilderBase(App.getInstance(), tag).setContainer(targetContainer).setConfig(config).build();
  }
  
  public void setEnabled(boolean value)
  {
    enabled = value;
  }
  
  /**
   * Shows a simple dialog with no container, because inset is passed as false. It uses
   * DialogHelper.display and hands over the callback.
   */
  public void showDialog(String tag, int layoutId, DialogCallback<DialogResult> callback)
  {
    DialogHelper.getInstance(App.getInstance()).display(App.getInstance(), buildSimpleDialog(null, tag, layoutId, false), callback);
  }
  
  /**
   * Shows a sized, non-cancelable dialog through displayInto, which also receives the callback.
   */
  public void showDialogWithCallback(String tag, ViewGroup container, int layoutId, int width, int height, DialogCallback<DialogResult> callback, boolean inset)
  {
    DialogHelper.getInstance(App.getInstance()).displayInto(App.getInstance(), buildDialogWithSize(container, tag, layoutId, width, height, inset), callback);
  }
  
  /**
   * Shows a simple dialog through displayInto. It goes into the container only when inset is true.
   */
  public void showDialogWithGroup(String tag, ViewGroup container, int layoutId, DialogCallback<DialogResult> callback, boolean inset)
  {
    DialogHelper.getInstance(App.getInstance()).displayInto(App.getInstance(), buildSimpleDialog(container, tag, layoutId, inset), callback);
  }
  
  /**
   * Shows a sized, non-cancelable dialog without any callback, through DialogHelper.show.
   */
  public void showDialogWithSize(String tag, ViewGroup container, int layoutId, int width, int height, boolean inset)
  {
    DialogHelper.getInstance(App.getInstance()).show(buildDialogWithSize(container, tag, layoutId, width, height, inset));
  }
}
