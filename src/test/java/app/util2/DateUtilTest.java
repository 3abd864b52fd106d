/*
 * Checks DateUtil's formatting, day comparison, month arithmetic and duration splitting on fixed
 * values, and checks that EmojiInputFilter rejects input made only of an emoji.
 */
package app.util2;

import static org.junit.Assert.*;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
    @Test
    public void dayRulesAndFormats() {
        // Month index 1 is February, so t is 23:30 on the leap day, 29 February 2024.
        long t = new GregorianCalendar(2024, 1, 29, 23, 30).getTimeInMillis();
        assertEquals("2024-02-29 23:30 2024-02-29 00:00", DateUtil.formatMinute(t) + " " + DateUtil.formatStartOfDay(t));
        assertEquals("2024/02/29 23:30:00", DateUtil.formatSlashDateTime(t));
        // 23 hours earlier is 00:30 on the same day; one hour later is 00:30 on 1 March.
        assertTrue(DateUtil.isSameDay(t, t - 23 * 3600_000L));
        assertFalse(DateUtil.isSameDay(t, t + 3600_000L));
        // Month-end dates stay at month end: 28 February plus one month is 31 March, while 31
        // January is clamped to 28 February.
        assertEquals("2023-03-31 2023-02-28", DateUtil.addMonths(1, "2023-02-28") + " " + DateUtil.addMonths(1, "2023-01-31"));
        // 125,000 ms is 2 minutes 5 seconds; 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
        // second, shown without the seconds; zero is shown as one minute.
        assertEquals("2分钟5秒 1天1小时1分钟 1分钟", DateUtil.formatElapsed(0, 125_000) + " "
                + DateUtil.formatDayHourMinuteDuration(90_061_000) + " " + DateUtil.formatDayHourMinuteDuration(0));
        // 3725 seconds splits into zero-padded hours, minutes and seconds: 1, 2 and 5.
        assertArrayEquals(new String[] {"01", "02", "05"}, DateUtil.splitDuration(3725));
    }

    @Test
    public void emojiFilterDropsLoneEmoji() {
        EditText e = new EditText(RuntimeEnvironment.getApplication());
        e.setFilters(new InputFilter[] {new EmojiInputFilter()});
        // The surrogate pair on its own is rejected, while "#" and the "a" plus emoji input are
        // both kept whole.
        e.append("\uD83D\uDE00");
        e.append("#");
        e.append("a\uD83D\uDE00");
        assertEquals("#a\uD83D\uDE00", e.getText().toString());
    }
}
