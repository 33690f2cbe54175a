/*
 * Hands out single-thread executors cached by key in a static map, so work submitted under one key
 * runs in order on one thread for the life of the process.
 */
package org.garralia;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PackageUtils {
    /**
     * Accessed only inside the synchronized getExecutor; entries are created on first request and
     * never removed.
     */
    private static final Map<String, Executor> EXECUTORS = new HashMap<>();

    /** One background thread per key: the tasks given the same key run one after another. */
    public static synchronized Executor getExecutor(String key) {
        Executor executor = EXECUTORS.get(key);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            EXECUTORS.put(key, executor);
        }
        return executor;
    }
}
