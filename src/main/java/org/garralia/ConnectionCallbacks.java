/*
 * The callback ConnectionHelper uses to have the list read again after a delete.
 */
package org.garralia;

/** What ConnectionHelper calls back when the saved connections change. */
public interface ConnectionCallbacks {
    void reload();
}
