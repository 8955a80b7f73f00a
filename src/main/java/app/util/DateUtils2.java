package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are ISO 8601: "2021-05-03T10:20:30Z", "2021-05-03T10:20:30.123456+06:00", or
 * without a zone, "2021-05-03T10:20:30", which is read in the device's time zone. Fractions of a
 * second are dropped. Output is English, in the device's time zone.
 */
public class DateUtils2 {

    /**
     * Throws ParseException for null and for anything that is not such a time.
     */
    public static Date parseIsoDate(String date) throws ParseException {
        if (date == null) throw new ParseException("null date", 0);
        String text = date.trim().replaceFirst("(T\\d{2}:\\d{2}:\\d{2})\\.\\d+", "$1");
        if (text.matches(".*T\\d{2}:\\d{2}:\\d{2}(Z|[+-]\\d{2}:?\\d{2})$")) {
            // "Z" and "+06:00" become "+0000" and "+0600", the zone form every Android version reads.
            String zone = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000"
                    : text.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2");
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(zone);
        }
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        local.setLenient(false);
        Date parsed = local.parse(text);
        return parsed;
    }

    /**
     * Milliseconds since the epoch, or -1 when the time can't be parsed.
     */
    public static long parseToTimestamp(String date) {
        try {
            return parseIsoDate(date).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * E.g. "May 3, 04:20 PM". An unparsable time throws ParseException.
     */
    public static String formatMonthDayTime(String date) throws ParseException {
        return new SimpleDateFormat("MMM d, hh:mm a", Locale.US).format(parseIsoDate(date));
    }

    /**
     * Takes an ISO time or an hourly forecast time "2021-05-03:16". With the date it gives
     * "3 May, 04 PM", without it "04 PM". A time in neither form is returned unchanged.
     */
    public static String formatDisplayDate(String date, boolean withDate) {
        Date parsed;
        try {
            parsed = parseIsoDate(date);
        } catch (ParseException e) {
            try {
                parsed = new SimpleDateFormat("yyyy-MM-dd:HH", Locale.US).parse(date);
            } catch (ParseException | NullPointerException e2) {
                return date;
            }
        }
        return new SimpleDateFormat(withDate ? "d MMM, hh a" : "hh a", Locale.US).format(parsed);
    }

    /**
     * Turns "HH:mm" into 12-hour time, e.g. "18:05" into "06:05 PM". An unparsable time throws
     * IllegalArgumentException.
     */
    public static String formatHourMinute(String time) {
        try {
            Date parsed = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
            return new SimpleDateFormat("hh:mm a", Locale.US).format(parsed);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
