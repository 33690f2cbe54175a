/*
 * A floating action button that slides down off its resting place and back by vertical
 * translation, replacing the superclass's show and hide behaviour. The visible flag records the
 * target state; animateVisibility changes translationY only when that target changes or when
 * forced, and defers to a pre-draw listener while the view has no height yet. attachToListView
 * installs a FabScrollListener, configured with this button, the list and a pixel threshold from
 * resources, as the list's scroll listener.
 */
package ui.scrollfab;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;

import org.garralia.NetworkUtils;
import org.garralia.R;
import org.garralia.FabPreDrawListener;
import org.garralia.FabScrollListener;
import org.garralia.ListScrollListener;

public class ScrollHideFab extends FloatingActionButton {

    /**
     * Starts true and is updated before any deferral, so a repeat call with the same value while a
     * deferred change is pending does nothing.
     */
    private boolean visible;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int scrollThreshold;


    public ScrollHideFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visible = true;
        this.scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
    }

    public ScrollHideFab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollHideFab(Context context) {
        this(context, null);
    }

    /**
     * Static entry point that gives code outside the class access to the private
     * animateVisibility.
     */
    public static void animateVisibilityOf(ScrollHideFab fab, boolean visible, boolean animate,
                                           boolean force) {
        fab.animateVisibility(visible, animate, force);
    }

    private void animateVisibility(final boolean visible, final boolean animate, boolean force) {
        if (this.visible != visible || force) {
            this.visible = visible;
            int height = getHeight();
            // A height of 0 means no layout yet, so the hidden offset can't be computed; when
            // forced, or when the observer is no longer alive, execution goes on with height 0.
            if (height == 0 && !force) {
                ViewTreeObserver vto = getViewTreeObserver();

                // Not laid out yet: retry once the view is about to be drawn
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new FabPreDrawListener(this, visible, animate));
                    return;
                }
            }

            // The hidden offset is height plus bottom margin, e.g. height 168 px and margin 48 px
            // give translationY 216, moving the button fully past its resting edge.
            int translationY = visible ? 0 : height + getMarginBottom();
            if (animate) {
                animate()
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        .translationY(translationY);
            } else {
                setTranslationY(translationY);
            }
            // Below Honeycomb, clickability is switched on and off together with visibility.
            if (!NetworkUtils.isHoneycombOrHigher()) {
                setClickable(visible);
            }
        }
    }

    /**
     * Returns 0 when the layout params carry no margins.
     */
    private int getMarginBottom() {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }

        return marginBottom;
    }

    /**
     * show and hide are overridden so they go through the translation animation with animate set.
     */
    @Override
    public void show() {
        showWithAnimation(true);
    }

    /**
     * 跟随着ListView滚动
     */
    public void attachToListView(AbsListView listView) {
        attachToListView(listView, null);
    }

    public void attachToListView(AbsListView listView, ListScrollListener scrollListener) {
        // setOnScrollListener replaces any listener the list already had, so an extra listener the
        // caller needs is passed to the FabScrollListener via setListener.
        FabScrollListener scrollListenerImpl = new FabScrollListener(this, null);
        FabScrollListener.setListener(scrollListenerImpl, scrollListener);
        scrollListenerImpl.setListView(listView);
        scrollListenerImpl.setScrollThreshold(scrollThreshold);
        listView.setOnScrollListener(scrollListenerImpl);
    }

    public void showWithAnimation(boolean animate) {
        animateVisibility(true, animate, false);
    }

    @Override
    public void hide() {
        hideWithAnimation(true);
    }

    public void hideWithAnimation(boolean animate) {
        animateVisibility(false, animate, false);
    }

}
