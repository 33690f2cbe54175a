package org.garralia;

/**
 * A screen that takes the storage scan's results.
 */
interface ProgressListener {
}
