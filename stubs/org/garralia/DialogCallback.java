/*
 * Stand-in for the ad service's load callback (the ad SDK is not part of this project).
 */
package org.garralia;

public abstract class DialogCallback<T> {
    public void onSuccess(Object result) {
    }

    public void onFailure(String message) {
    }
}
