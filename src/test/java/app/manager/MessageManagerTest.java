/*
 * Checks how MessageManager turns a push message into a BaseMessageEntity and decides whether to
 * notify and store it. Each test starts with an empty message table and a signed-in user u1 in
 * park p1 named n1. given() sets the receive-message preference and fakes whether the app process
 * is in the foreground. Whether a notification is posted depends on the type, the preference and
 * foreground state, and the DAO is read back to check what was stored.
 */
package app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import app.global.AppPreferences;
import app.global.UserManager;
import app.message.db.MessageDao;
import app.util2.DateUtil;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity;
import com.lanvalor.busineeslib.network.bean.ResLogin1;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final MessageDao dao = MessageManager.getInstance().getMessageStore();
    private final ShadowNotificationManager notes = shadowOf(ctx.getSystemService(NotificationManager.class));

    @Before
    public void setUp() throws Exception {
        // Clears every stored message so that counts and latest-row queries see only this test's
        // rows.
        dao.getDao().deleteBuilder().delete();
        ResLogin1.response user = new ResLogin1.response();
        user.userid = "u1";
        user.parkid = "p1";
        user.username = "n1";
        UserManager.getInstance().setUserInfo(user);
    }

    /**
     * receive sets the out-in-park message preference; foreground picks IMPORTANCE_FOREGROUND or
     * IMPORTANCE_CACHED for the app's only running process.
     */
    private void given(boolean receive, boolean foreground) {
        AppPreferences.getInstance().putUserValue("SP_IS_RECEIVE_OUT_IN_PARK_MESSAGE", receive);
        RunningAppProcessInfo p = new RunningAppProcessInfo(ctx.getPackageName(), 1, null);
        p.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(ctx.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(p));
    }

    /**
     * Builds a push whose content is JSON with the type, content "c", pushDate and statisticsDate,
     * and returns what parseMessage makes of it.
     */
    private static BaseMessageEntity parse(String type, long pushDate, long statisticsDate) {
        CPushMessage m = new CPushMessage();
        m.setTitle("T");
        m.setContent("{\"type\":\"" + type + "\",\"content\":\"c\",\"pushDate\":" + pushDate
                + ",\"statisticsDate\":" + statisticsDate + "}");
        return MessageManager.getInstance().parseMessage(m);
    }

    @Test
    public void systemMessageInBackgroundIsNotifiedAndSaved() {
        given(true, false);
        long t = 1700000000000L;
        BaseMessageEntity m = parse("system", t, t + 3600000L);
        assertEquals("T", m.title);
        // creatTime is pushDate formatted to the minute, messageId is statisticsDate formatted the
        // same way, and userid carries the username n1.
        assertEquals(DateUtil.formatMinute(t), m.creatTime);
        assertEquals(DateUtil.formatMinute(t + 3600000L), m.messageId);
        assertEquals("n1", m.userid);
        // In the background with receiving on, a system message is posted as notification 1005 on
        // channel "1005", carrying the push title and content.
        Notification n = notes.getNotification(1005);
        assertEquals("1005", n.getChannelId());
        assertEquals("T", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c", n.extras.getString(Notification.EXTRA_TEXT));
        BaseMessageEntity saved = dao.queryLatest();
        assertEquals(m.creatTime, saved.creatTime);
        assertEquals("n1", saved.userid);
    }

    @Test
    public void parseBranches() {
        given(true, true);
        // Zero dates fall back to the current time; a minute may roll over during the call, so
        // either the minute before or the minute after is accepted.
        String before = DateUtil.formatMinute(System.currentTimeMillis());
        BaseMessageEntity m = parse("outentrancecutoff", 0, 0);
        String after = DateUtil.formatMinute(System.currentTimeMillis());
        assertTrue(m.creatTime.equals(before) || m.creatTime.equals(after));
        assertTrue(m.messageId.equals(before) || m.messageId.equals(after));
        // In the foreground nothing is notified, yet the message is still stored.
        assertEquals(0, notes.size());
        assertEquals(1, dao.queryPageByPark(null).size());
        // An unknown type is kept as given. This type, chargingoutpark, and a system message with
        // receiving off in the background add no stored row and no notification, so the count
        // stays at one.
        assertEquals("other", parse("other", 1, 1).type);
        parse("chargingoutpark", 1, 1);
        given(false, false);
        parse("system", 1, 1);
        assertEquals(1, dao.queryPageByPark(null).size());
        assertEquals(0, notes.size());
    }

    @Test
    public void createMessageStoresForCurrentUserAndPark() {
        // createMessage stores the row at once, assigning a positive id and filling receiverId and
        // parkId from the signed-in user.
        BaseMessageEntity m = MessageManager.getInstance().createMessage("system", "sub", "body", "title");
        assertTrue(m.id > 0);
        BaseMessageEntity stored = dao.queryLatest();
        assertEquals(m.id, stored.id);
        assertEquals("u1", stored.receiverId);
        assertEquals("p1", stored.parkId);
        assertEquals("sub", stored.subType);
    }
}
