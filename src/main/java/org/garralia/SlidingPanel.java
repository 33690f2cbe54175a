/*
 * A side drawer inside a FrameLayout. The constructor builds a hidden, elevated white drawer that
 * holds a vertical list, and open() fills that list with one row per menu item before sliding the
 * drawer in through a SlideLayoutHelper. An optional callback can refuse an open and is told of
 * every open and close. Each row runs its item's action and then closes the panel.
 */
package org.garralia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu that slides in from the side over the screen; a toggle opens and closes it.
 */
public class SlidingPanel extends FrameLayout {
	PanelCallback callback;
	boolean animating;
	final LinearLayout contentLayout;
	private final MenuEntry menu;
	private final PanelDrawer drawer;
	private final SlideBase slider;
	private boolean open;

	public SlidingPanel (Context context, AttributeSet attrs) {
		super(context, attrs);
		menu = new MenuEntry(context);
		menu.setCallback(new PanelMenuListener(this));
		drawer = new PanelDrawer(context);
		drawer.setBackgroundColor(0xFFFFFFFF);
		drawer.setElevation(getResources().getDimension(R.dimen.panel_elevation));
		// Hidden until open() first places it off-screen and shows it.
		drawer.setVisibility(INVISIBLE);
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		drawer.addView(contentLayout);
		// The drawer's width comes from the panel_width dimension, and its height fills the panel.
		addView(drawer, new LayoutParams(getResources().getDimensionPixelSize(R.dimen.panel_width), LayoutParams.MATCH_PARENT));
		slider = new SlideLayoutHelper(drawer);
	}

	public MenuEntry getMenu () {
		return menu;
	}

	public void setCallback (PanelCallback callback) {
		this.callback = callback;
	}

	/** Makes the view open and close the panel on click. */
	public void setToggle (View toggle) {
		toggle.setOnClickListener(new PanelToggleListener(this));
	}

	public boolean isOpen () {
		return open;
	}

	/** Fills the panel with the menu's items and slides it in, unless the callback refuses. */
	public void open () {
		// When onMenuOpened returns false, the panel stays closed and the list is left as it was.
		if (callback != null && !callback.onMenuOpened(menu)) {
			return;
		}
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			TextView row = new TextView(getContext(), null, 0, R.style.PanelRow);
			row.setText(item.getTitle());
			row.setOnClickListener(new OnClickListener() {
				@Override public void onClick (View v) {
					// Runs the item through the menu with flags 0, then slides the panel out.
					menu.performItemAction(item, 0);
					close();
				}
			});
			contentLayout.addView(row);
		}
		// On the first open, the drawer is moved a full slide distance to the left before it turns
		// visible, so it slides in rather than appearing in place.
		if (drawer.getVisibility() != VISIBLE) {
			drawer.setTranslationX(-slider.getSlideDistance());
			drawer.setVisibility(VISIBLE);
		}
		// Set as the slide begins, not when it ends, so isOpen reports the target state during the
		// animation.
		open = true;
		slider.slide(true, new PanelCloseListener(this));
		if (callback != null) {
			callback.onChanged();
		}
	}

	/** Slides the panel out; its rows go once it is out. */
	public void close () {
		// Cleared as the slide out begins, so isOpen is already false during the animation.
		open = false;
		slider.slide(false, new PanelOpenListener(this));
		if (callback != null) {
			callback.onChanged();
		}
	}
}
