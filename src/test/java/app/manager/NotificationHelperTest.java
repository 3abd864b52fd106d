/*
 * Checks NotificationHelper's posting, cancelling and enabled-state calls against Robolectric's
 * notification manager. It also checks that ForegroundEnablingService enters the foreground only
 * briefly. Voice notifications use id 1005 on channel "1005", and the service uses id 999 on a
 * minimum-importance channel "999" and leaves no notification behind.
 */
package app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import com.lanvalor.busineeslib.service.ForegroundEnablingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = ctx.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notes = shadowOf(nm);

    @Test
    public void voiceNotificationPostsAndCancels() {
        // The channel name and the notification title are both the voice-help title, and the given
        // text becomes the body.
        NotificationHelper.sendVoiceNotification("A车求助");
        Notification n = notes.getNotification(1005);
        assertEquals("1005", n.getChannelId());
        assertEquals("语音求助", nm.getNotificationChannel("1005").getName().toString());
        assertEquals("语音求助", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A车求助", n.extras.getString(Notification.EXTRA_TEXT));
        NotificationHelper.cancelNotification(1005);
        assertNull(notes.getNotification(1005));
        NotificationHelper.sendVoiceNotification("x");
        // A notification posted directly under another id shows that cancelAllNotifications
        // removes more than the helper's own notifications.
        nm.notify(7, n);
        NotificationHelper.cancelAllNotifications();
        assertEquals(0, notes.size());
        notes.setNotificationsEnabled(false);
        // areNotificationsEnabled follows the manager's enabled flag in both directions.
        assertFalse(NotificationHelper.areNotificationsEnabled(ctx));
        notes.setNotificationsEnabled(true);
        assertTrue(NotificationHelper.areNotificationsEnabled(ctx));
    }

    @Test
    public void foregroundServiceLeavesNoNotification() {
        ForegroundEnablingService s = Robolectric.buildService(ForegroundEnablingService.class).create().get();
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        assertEquals(Service.START_NOT_STICKY, s.onStartCommand(null, 0, 1));
        ShadowService shadow = shadowOf(s);
        assertEquals(999, shadow.getLastForegroundNotificationId());
        assertEquals(NotificationManager.IMPORTANCE_MIN, nm.getNotificationChannel("999").getImportance());
        // The service goes into the foreground, then stops foreground with its notification
        // removed, so none remains posted.
        assertTrue(shadow.isForegroundStopped());
        assertTrue(shadow.getNotificationShouldRemoved());
        assertEquals(0, notes.size());
    }
}
