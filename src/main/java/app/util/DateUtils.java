/*
 * Tells whether the current time falls between two timestamps written as year-month-day
 * hour:minute:second, with both bounds included.
 */
package app.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public  class DateUtils {
    // true when the current time lies between start and end (inclusive)
    public static Boolean isWithinRange(String start, String end) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
        String currentDateString;
        Boolean withinRange = false;
        // Now is formatted and parsed with the same pattern, which drops milliseconds, so it
        // compares with the bounds at whole-second precision.
        currentDateString = new SimpleDateFormat("yyyy-M-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        try{
            Date startDateParsed = dateFormat.parse(start);
            Date endDateParsed = dateFormat.parse(end);
            Date nowParsed = dateFormat.parse(currentDateString);
            long nowInMillis = nowParsed.getTime();
            Log.e("before date", "befire");
            if (nowInMillis >= startDateParsed.getTime() && nowInMillis <= endDateParsed.getTime()) {
                Log.e("startDateParsed", "trruue");
                withinRange = true;

            }

        } catch(Exception e){
        }
        // A null or unparsable bound makes parsing throw, the exception is swallowed, and the
        // result stays false.
        return withinRange;
    }



}
