/*
 * Checks TrafficRecord's static helpers and its timing. toSummaries and toSummary turn records
 * into TrafficSummary values tagged with the given type. last and previous pick the final and
 * second-to-last record, and stop() sets elapsedMillis from startTime.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficRecordTest {
    private final TrafficRecord first = new TrafficRecord(RuntimeEnvironment.getApplication(), 1, "http://a");
    private final TrafficRecord second = new TrafficRecord(RuntimeEnvironment.getApplication(), 2, "http://b");

    @Test
    public void summariesSkipNullEntries() {
        assertNull(TrafficRecord.toSummaries(null, 5));
        // The null in the middle is dropped, so two records yield two summaries in input order,
        // each carrying the type argument 5.
        List<TrafficSummary> summaries = TrafficRecord.toSummaries(Arrays.asList(first, null, second), 5);
        assertEquals(2, summaries.size());
        assertEquals("http://b", summaries.get(1).url);
        assertEquals(5, summaries.get(1).type);
        assertEquals(302, summaries.get(0).code);
        assertNull(TrafficRecord.toSummary(null, 5));
        // kind follows the number given to the record's constructor (2), not the type argument 7.
        assertEquals(2, TrafficRecord.toSummary(second, 7).kind);
    }

    @Test
    public void lastAndPreviousNeedEnoughRecords() {
        List<TrafficRecord> records = Arrays.asList(first, second);
        assertSame(second, TrafficRecord.last(records));
        assertSame(first, TrafficRecord.previous(records));
        assertNull(TrafficRecord.last(Collections.<TrafficRecord>emptyList()));
        // last gives null for an empty list, and previous needs at least two records, giving null
        // for one.
        assertNull(TrafficRecord.previous(Collections.singletonList(first)));
    }

    @Test
    public void stopMeasuresFromStart() {
        // Backdating startTime by a second means stop() must report at least 1000 ms.
        first.startTime = System.currentTimeMillis() - 1000;
        first.stop();
        assertTrue(first.elapsedMillis >= 1000);
    }
}
