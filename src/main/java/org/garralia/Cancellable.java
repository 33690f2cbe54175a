/*
 * Lets a pending task be stopped, as rows do when rebound.
 */
package org.garralia;

public interface Cancellable {
    void cancel();
}
