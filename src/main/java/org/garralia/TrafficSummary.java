/*
 * Holds what one network request took in final fields set once by the constructor, so a summary
 * never changes after it is made.
 */
package org.garralia;

/** What one network request took, as a report keeps it. */
public class TrafficSummary {
    public final int kind;
    public final String url;
    public final int code;
    /**
     * Elapsed time in milliseconds, stored exactly as the caller measured it.
     */
    public final long elapsedMillis;
    public final int netType;
    public final String host;
    public final String netOperator;
    public final int type;

    public TrafficSummary(int kind, String url, int code, long elapsedMillis, int netType, String host,
                          String netOperator, int type) {
        this.kind = kind;
        this.url = url;
        this.code = code;
        this.elapsedMillis = elapsedMillis;
        this.netType = netType;
        this.host = host;
        this.netOperator = netOperator;
        this.type = type;
    }
}
