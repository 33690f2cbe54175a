/*
 * Stand-in for the analytics service (not part of this project): it records the events it is given.
 */
package org.garralia;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    private static final Analytics instance = new Analytics();
    final List<String> events = new ArrayList<>();
    int flushed;

    public static Analytics getInstance() {
        return instance;
    }

    public static void logEvent(String name) {
        instance.events.add(name);
    }

    public void flush() {
        flushed = events.size();
    }
}
