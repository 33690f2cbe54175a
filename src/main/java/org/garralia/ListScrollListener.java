/*
 * FabScrollListener calls one of these each time it hides or shows its button.
 */
package org.garralia;

/** Told which way a list scrolls. */
public interface ListScrollListener {
    void onScrollDown();

    void onScrollUp();
}
