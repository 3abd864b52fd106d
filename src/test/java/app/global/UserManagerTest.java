/*
 * Checks that session data lives in persistent preferences rather than in the UserManager and
 * AppPreferences singletons. Each singleton is nulled and rebuilt, and values written through the
 * old instance must reappear through the new one. Logout then blanks the tokens, password and park
 * but keeps the user id, and makes PubDataCenter hand out a new API service.
 */
package app.global;

import static org.junit.Assert.*;

import app.manager.PushManager;
import com.lanvalor.busineeslib.network.PubDataCenter;
import com.lanvalor.busineeslib.network.bean.ResLogin1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    @Test
    public void sessionOutlivesInstancesUntilLogout() {
        // The push id held in preferences matches the device id reported by the push service.
        assertEquals(PushManager.getInstance().getPushService().getDeviceId(), AppPreferences.getInstance().getPushId());
        UserManager.instance = null;
        AppPreferences.instance = null;
        ResLogin1.response user = new ResLogin1.response();
        user.userid = "u7";
        user.accessToken = "at";
        user.refreshToken = "rt";
        UserManager.getInstance().setUserInfo(user);
        UserManager.getInstance().setToken("tok");
        UserManager.getInstance().setPassword("pw");
        AppPreferences.getInstance().putUserValue("seen", true);
        AppPreferences.getInstance().putIntValue("count", 3);
        // An empty stored device id makes getDeviceId create one, and the check after both
        // singletons are rebuilt shows that id was persisted.
        AppPreferences.getInstance().setDeviceId("");
        String made = UserManager.getInstance().getDeviceId();
        UserManager.instance = null;
        AppPreferences.instance = null;
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals(made, UserManager.getInstance().getDeviceId());
        // A device id set on preferences is what a newly built user manager reads.
        prefs.setDeviceId("kept");
        UserManager.instance = null;
        UserManager m = UserManager.getInstance();
        assertEquals("kept", m.getDeviceId());
        assertEquals("u7", m.getUserInfo().userid);
        assertEquals("tok pw", m.getToken() + " " + m.getPassword());
        // User values are stored under the key plus the user id, so "seen" lands at "seenu7"; an
        // absent int key yields the supplied default 9.
        assertEquals(List.of(true, true, 3, 9), List.of(prefs.getUserValue("seen", false),
                prefs.getStore().get("seenu7", Boolean.class, false), prefs.getIntValue("count", 0), prefs.getIntValue("none", 9)));
        AppBootstrap.parkGuid = "g1";
        Object service = PubDataCenter.getInstance().getApiService();
        EnvironmentConfig.couponBaseUrl = "http://localhost:9/";
        m.logout();
        // Logout keeps the user id but blanks both tokens, the session token, the password and the
        // current park guid.
        assertEquals("u7", m.getUserInfo().userid);
        assertEquals("", m.getUserInfo().accessToken + m.getUserInfo().refreshToken);
        assertEquals("", m.getToken() + m.getPassword() + AppBootstrap.parkGuid);
        // A different object shows that the API service was rebuilt on logout.
        assertNotSame(service, PubDataCenter.getInstance().getApiService());
    }
}
