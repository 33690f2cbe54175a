/*
 * Turns a millisecond timestamp into a relative-time string taken from app string resources, based
 * on whole seconds elapsed. A future date or anything under a minute gives the "just now" text;
 * otherwise it gives minutes, hours or days, using the singular text only when the count is
 * exactly one.
 */
package org.garralia;

import base.app.core.App;

public class TimeAgoFormatter {
    public static String timeAgo(long date) {
        long currentDate = System.currentTimeMillis();
        long timePassed = (currentDate - date) / 1000;
        String text = "";
        if (currentDate - date < 0) {
            text = App.getInstance().getString(R.string.justnow);
        } else if (timePassed < 60) {
            text = App.getInstance().getString(R.string.justnow);
        } else if (timePassed >= 60 && timePassed < 3600) {
            // The count is joined straight to the resource text with nothing between, so any space
            // must come from the resource; e.g. 150 seconds gives 2 and the plural minutes text.
            text = timePassed / 60 + "" + (((timePassed / 60 == 1) ? App.getInstance().getString(R.string.minuteago) : App.getInstance().getString(R.string.minutesago)));
        } else if (timePassed >= 3600 && timePassed < 86400) {
            text = timePassed / 3600 + "" + ((timePassed / 3600 == 1) ? App.getInstance().getString(R.string.hourago) : App.getInstance().getString(R.string.hoursago));
        } else {
            // Integer division truncates, so 172799 seconds is still 1 day and takes the singular
            // text.
            long days = (timePassed / 86400);
            text = days + "" + ((days == 1) ? App.getInstance().getString(R.string.dayago) : App.getInstance().getString(R.string.daysago));
        }
        return text;
    }
}
