package org.garralia;

/**
 * A screen that lists documents inside the main activity.
 */
public interface DocumentHost {
}
