/*
 * Gives SlideBase a slide distance equal to the drawer's base offset plus its extra offset.
 */
package org.garralia;

class SlideLayoutHelper extends SlideBase {
	final PanelDrawer drawer;

	SlideLayoutHelper (PanelDrawer drawer) {
		super(drawer);
		this.drawer = drawer;
	}

	@Override protected float getSlideDistance () {
		return drawer.baseOffset + drawer.extraOffset;
	}
}
