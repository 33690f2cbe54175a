/*
 * A MenuBuilder tied to a context, with no behavior added of its own.
 */
package org.garralia;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;

/**
 * The sliding panel's menu.
 */
public class MenuEntry extends MenuBuilder {
	MenuEntry (Context context) {
		super(context);
	}
}
