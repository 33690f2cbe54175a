/*
 * Checks TimeAgoFormatter.timeAgo with timestamps that ago() places a given number of seconds in
 * the past, covering the steps from "Just now" to minutes, hours and days, and singular against
 * plural units.
 */
package org.garralia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoFormatterTest {
    private static String ago(long seconds) {
        return TimeAgoFormatter.timeAgo(System.currentTimeMillis() - seconds * 1000);
    }

    @Test
    public void picksTheLargestWholeUnit() {
        // A negative offset is a time in the future, which still reads "Just now"; 90 seconds
        // counts as 1 whole minute.
        assertEquals("Just now", ago(-60));
        assertEquals("Just now", ago(30));
        assertEquals("1 minute ago", ago(90));
        assertEquals("5 minutes ago", ago(300));
        assertEquals("1 hour ago", ago(3600));
        assertEquals("2 hours ago", ago(7200));
        assertEquals("1 day ago", ago(86400));
        assertEquals("3 days ago", ago(3 * 86400));
    }
}
