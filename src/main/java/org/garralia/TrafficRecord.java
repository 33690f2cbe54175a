/*
 * Records one network request: the constructor captures its kind, URL, start time and the current
 * network type and operator, and stop() fills in the elapsed time. Static helpers copy records
 * into TrafficSummary objects tagged with a caller-given type, and pick the last or second-to-last
 * record from a list. The host field stays null until a caller sets it.
 */
package org.garralia;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class TrafficRecord {

    public final int kind;
    public final int netType;
    public final String url;
    public long startTime;
    public long elapsedMillis;

    public String netOperator;
    public String host;
    public int code;

    public TrafficRecord(Context context, int kind, String url) {
        this.elapsedMillis = 0;
        this.code = 0;
        this.kind = kind;
        this.url = url;
        this.startTime = System.currentTimeMillis();
        this.netType = NetworkUtils.getNetworkType(context);
        this.netOperator = NetworkUtils.getNetworkOperator(context);
        // The status ends as HTTP 302, replacing the 0 set above, until a caller assigns the real
        // code.
        this.code = HttpURLConnection.HTTP_MOVED_TEMP;
    }

    /**
     * Returns null for a null list and skips null entries, so three records with one null give two
     * summaries in list order.
     */
    public static List<TrafficSummary> toSummaries(List<TrafficRecord> records, int type) {
        List<TrafficSummary> summaries = null;
        if (records != null) {
            summaries = new ArrayList<>(records.size());
            for (TrafficRecord rec : records) {
                if (rec != null)  {
                    summaries.add(new TrafficSummary(
                        rec.kind,
                        rec.url,
                        rec.code,
                        rec.elapsedMillis,
                        rec.netType,
                        rec.host,
                        rec.netOperator,
                        type
                    ));
                }
            }
        }
        return summaries;
    }

    public static TrafficSummary toSummary(TrafficRecord record, int type) {
        return (record == null) ? null : new TrafficSummary(
            record.kind,
            record.url,
            record.code,
            record.elapsedMillis,
            record.netType,
            record.host,
            record.netOperator,
            type
        );
    }

    public static TrafficRecord last(List<TrafficRecord> records) {
        return (records != null && records.size() > 0) ? records.get(records.size() - 1) : null;
    }

    /**
     * Needs at least two records; for a list of size 3 this returns index 1.
     */
    public static TrafficRecord previous(List<TrafficRecord> records) {
        return (records != null && records.size() > 1) ? records.get(records.size() - 2) : null;
    }

    /**
     * Measured by the wall clock from construction time; calling it again recomputes from the same
     * start, so only the last call counts.
     */
    public void stop() {
        elapsedMillis = System.currentTimeMillis() - startTime;
    }

}
