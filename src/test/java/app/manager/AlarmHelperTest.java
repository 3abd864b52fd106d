/*
 * Checks AlarmHelper's scheduling against Robolectric's alarm manager. Nothing is armed while the
 * session token is empty, and a fast-park alarm is armed under its own action and request code
 * once a token exists. Logout cancels only alarms that match those action-and-code pairs. The last
 * test fires a fast-park alarm and reads the log to see the receiver handle it and arm the next
 * one.
 */
package app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;

import app.global.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class AlarmHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final AlarmManager am = ctx.getSystemService(AlarmManager.class);
    /**
     * The shadow exposes the scheduled alarms, so their count and their operations can be read
     * back.
     */
    private final ShadowAlarmManager alarms = shadowOf(am);

    /** An alarm armed as scheduleAlarm arms it: the action alone, under the request code. */
    private PendingIntent arm(String action, int code) {
        // A broadcast PendingIntent is identified by its request code plus an equal intent, so one
        // built here with the same pair matches the one AlarmHelper arms and cancels.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, code, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, pi);
        return pi;
    }

    @Test
    public void loggedOutSchedulesNothingAndLogoutCancelsByActionAndCode() {
        // An empty token counts as logged out, so neither init call schedules an alarm.
        UserManager.getInstance().setToken("");
        AlarmHelper.initFastInParkAlarm();
        AlarmHelper.initNotifyAlarm();
        assertEquals(0, alarms.getScheduledAlarms().size());
        arm(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, AlarManagerReceiver.FAST_PARK_NOTIFY_CODE);
        arm(AlarManagerReceiver.CONNECT_NOTIFY_ACTION, AlarManagerReceiver.CONNECT_NOTIFY_CODE);
        arm(AlarManagerReceiver.OSS_TOKEN_ACTION, AlarManagerReceiver.OSS_TOKEN_CODE);
        // The same action under another request code is a separate PendingIntent, which logout
        // must leave armed.
        PendingIntent other = arm(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, 101);
        AppManager.getInstance().logout();
        // Of four alarms only this one survives, because logout cancels the fast-park, connect and
        // OSS-token pairs.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertSame(other, alarms.getNextScheduledAlarm().operation);
    }

    @Test
    public void loggedInSchedulesFastParkAlarmUntilLogout() {
        // Any non-empty token lets initFastInParkAlarm arm exactly one alarm.
        UserManager.getInstance().setToken("t1");
        AlarmHelper.initFastInParkAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        PendingIntent pi = alarms.getScheduledAlarms().get(0).operation;
        assertEquals(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, shadowOf(pi).getSavedIntent().getAction());
        assertEquals(AlarManagerReceiver.FAST_PARK_NOTIFY_CODE, shadowOf(pi).getRequestCode());
        AppManager.getInstance().logout();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void fastParkAlarmReachesReceiverWhichArmsTheNext() throws Exception {
        // send() delivers the broadcast to the receiver, and idling the main looper lets onReceive
        // run before the logs are read.
        arm(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION, AlarManagerReceiver.FAST_PARK_NOTIFY_CODE).send();
        ShadowLooper.idleMainLooper();
        // The receiver logs the received action under tag "---", then logs "initFastInParkAlarm"
        // under "AlarManager" when it arms the next alarm.
        assertTrue(ShadowLog.getLogsForTag("---").stream().anyMatch(new Predicate<ShadowLog.LogItem>() {
            @Override
            public boolean test(ShadowLog.LogItem l) {
                return l.msg.contains(AlarManagerReceiver.FAST_PARK_NOTIFY_ACTION);
            }
        }));
        assertTrue(ShadowLog.getLogsForTag("AlarManager").stream().anyMatch(new Predicate<ShadowLog.LogItem>() {
            @Override
            public boolean test(ShadowLog.LogItem l) {
                return l.msg.equals("initFastInParkAlarm");
            }
        }));
    }
}
