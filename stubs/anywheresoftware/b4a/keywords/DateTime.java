// Stand-in for the B4A runtime's DateTime keyword module (process-wide date/time formats and date parts).
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    public static void setTimeFormat(String pattern) {
        timeFormat = pattern;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, java.util.Locale.US).format(new java.util.Date(ticks));
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat, java.util.Locale.US).format(new java.util.Date(ticks));
    }

    public static int GetHour(long ticks) {
        return field(ticks, Calendar.HOUR_OF_DAY);
    }

    public static int GetYear(long ticks) {
        return field(ticks, Calendar.YEAR);
    }

    /** 1 = January ... 12 = December. */
    public static int GetMonth(long ticks) {
        return field(ticks, Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long ticks) {
        return field(ticks, Calendar.DAY_OF_MONTH);
    }

    private static int field(long ticks, int which) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(which);
    }
}
