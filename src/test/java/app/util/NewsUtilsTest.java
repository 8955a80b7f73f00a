package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import normeno.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the shared helpers: time-ago labels, Bengali digits, counts, ISO server times. */
@RunWith(RobolectricTestRunner.class)
public class NewsUtilsTest {

    private static final long S = NewsUtils.millisPerSecond, M = NewsUtils.millisPerMinute,
            H = NewsUtils.millisPerHour, D = NewsUtils.millisPerDay;

    private final Context context = RuntimeEnvironment.getApplication();
    private final WeakReference<Context> ref = new WeakReference<>(context);

    private String ago(long diff) {
        return NewsUtils.getTimeAgo(System.currentTimeMillis() - diff, ref);
    }

    @Test
    public void timeAgoInEnglishStepsFromJustNowToMinutesHoursDaysThenTheDate() {
        assertEquals("just now", ago(-5 * M)); // a time ahead of the clock
        assertEquals("just now", ago(59 * S));
        assertEquals("1 minute ago", ago(M));
        assertEquals("59 minutes ago", ago(59 * M));
        assertEquals("1 hour ago", ago(H));
        assertEquals("23 hours ago", ago(23 * H + 59 * M));
        assertEquals("1 day ago", ago(D));
        assertEquals("6 days ago", ago(6 * D + 23 * H));
        long weekAgo = System.currentTimeMillis() - 7 * D;
        assertEquals(new SimpleDateFormat("d MMM", Locale.US).format(new Date(weekAgo)), NewsUtils.getTimeAgo(weekAgo, ref));
    }

    @Test
    public void timeAgoInBengaliHasBengaliWordsAndDigits() {
        PrefsUtil.putString2(context, "language_key", "bn");
        assertEquals(context.getString(R.string.util_time_just_now_bn), ago(59 * S));
        assertEquals("\u09e7 " + context.getString(R.string.util_time_minutes_ago_bn), ago(M));
        assertEquals("\u09e7\u09e8 " + context.getString(R.string.util_time_hours_ago_bn), ago(12 * H));
        assertEquals("\u09ec " + context.getString(R.string.util_time_days_ago_bn), ago(6 * D));
        Calendar lastMonth = Calendar.getInstance(); // the 15th of last month: two weeks ago or more
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        assertEquals("\u09e7\u09eb " + NewsUtils.bengaliMonths[lastMonth.get(Calendar.MONTH)],
                NewsUtils.getTimeAgo(lastMonth.getTimeInMillis(), ref));
    }

    @Test
    public void bengaliDigitsReplaceOnlyTheDigits() {
        assertEquals("Ft \u09e6\u09e7\u09e8\u09e9\u09ea\u09eb\u09ec\u09ed\u09ee\u09ef, x:-.", NewsUtils.toBengaliDigits("Ft 0123456789, x:-."));
        assertNull(NewsUtils.toBengaliDigits(null));
        // addMinutesToTime: "en" keeps the digits, any other language converts; a bad time comes back as is.
        assertEquals("18:32", NewsUtils.addMinutesToTime("18:30", 2, "en"));
        assertEquals("\u09e6\u09e6:\u09e6\u09e7", NewsUtils.addMinutesToTime("23:59", 2, "bn"));
        assertEquals("soon", NewsUtils.addMinutesToTime("soon", 2, "en"));
        PrefsUtil.putString2(context, "language_key", "bn");
        assertEquals("\u09e7.\u09e8K", NewsUtils.formatCount(1250, 1, ref));
    }

    @Test
    public void countsAreCutNotRoundedAndPositionsTakeTheirEnglishSuffix() {
        assertEquals("999", NewsUtils.formatCount(999, 1, ref));
        assertEquals("1K", NewsUtils.formatCount(1000, 1, ref));
        assertEquals("1.2K", NewsUtils.formatCount(1299, 1, ref));
        assertEquals("999.9K", NewsUtils.formatCount(999_999, 1, ref));
        assertEquals("1.5M", NewsUtils.formatCount(1_560_000, 1, ref));
        assertEquals("2B", NewsUtils.formatCount(2_000_000_000L, 1, ref));
        assertEquals("-1.5K", NewsUtils.formatCount(-1500, 1, ref));
        String[] expected = {"1st", "2nd", "3rd", "4th", "11th", "12th", "13th", "21st", "22nd", "101st", "111th", "112th"};
        long[] positions = {1, 2, 3, 4, 11, 12, 13, 21, 22, 101, 111, 112};
        for (int i = 0; i < positions.length; i++) assertEquals(expected[i], NewsUtils.formatPosition(positions[i], ref));
    }

    @Test
    public void isoServerTimesParseWithOrWithoutZoneAndBadOnesGiveMinusOne() {
        long utc = Instant.parse("2021-05-03T04:20:30Z").toEpochMilli();
        assertEquals(utc, DateUtils2.parseToTimestamp("2021-05-03T04:20:30Z"));
        assertEquals(utc, DateUtils2.parseToTimestamp("2021-05-03T10:20:30.123456+06:00")); // fraction dropped
        assertEquals(utc, DateUtils2.parseToTimestamp(" 2021-05-03T10:20:30+0600 "));
        assertEquals(utc, DateUtils2.parseToTimestamp("2021-05-02T23:20:30-05:00"));
        long local = new GregorianCalendar(2021, Calendar.MAY, 3, 10, 20, 30).getTimeInMillis();
        assertEquals(local, DateUtils2.parseToTimestamp("2021-05-03T10:20:30")); // no zone: the device's
        assertEquals(local, NewsUtils.parseTimestamp("2021-05-03T10:20:30.5"));
        for (String bad : new String[]{null, "", "yesterday", "2021-05-03", "2021-05-03 10:20:30", "2021-02-30T10:20:30"}) {
            assertEquals(bad, -1, DateUtils2.parseToTimestamp(bad));
        }
        assertEquals(0, NewsUtils.parseTimestamp("yesterday")); // NewsUtils says 0 instead

        // Display: ISO times and hourly forecast times "yyyy-MM-dd:HH"; anything else as is.
        assertEquals("3 May, 04 PM", DateUtils2.formatDisplayDate("2021-05-03T16:20:30", true));
        assertEquals("3 May, 04 PM", DateUtils2.formatDisplayDate("2021-05-03:16", true));
        assertEquals("04 PM", DateUtils2.formatDisplayDate("2021-05-03:16", false));
        assertEquals("soon", DateUtils2.formatDisplayDate("soon", true));
    }
}
