/*
 * Stand-in for a loaded ad (the ad SDK is not part of this project): a placeholder made from the
 * request, whose texts fill the request's label views.
 */
package org.garralia;

public class DialogResult {
    public final String tag;
    public final String title;
    public final String body;
    public final String action;
    final DialogBuilder request;

    DialogResult(DialogBuilder request) {
        tag = request.tag;
        title = "Ad: " + request.tag;
        body = "Placeholder ad for " + request.tag;
        action = "Open";
        this.request = request;
    }
}
