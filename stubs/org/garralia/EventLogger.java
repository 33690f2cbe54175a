/*
 * Stand-in for the analytics service's event logger (not part of this project): it records the
 * events it is given.
 */
package org.garralia;

public class EventLogger {
    public static void log(String category, String event) {
        Analytics.logEvent(category + event);
    }
}
