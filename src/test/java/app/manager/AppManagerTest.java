/*
 * Checks AppManager's activity stack and logout, its SMS content observer, and
 * LightSensorManager's lux reading, all against Robolectric shadows. Logout must finish tracked
 * screens except the login one, clear the session token and cancel the connect-notify alarm.
 * Unregistering the SMS observer must detach it and drop pending handler work. The light sensor
 * must report -1 without hardware and the event value once a sensor exists.
 */
package app.manager;

import static app.dialog.MessageDialogTest.screen;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.global.UserManager;
import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;
import com.lanvalor.fee.parkdata.activity.FeeAboutActivity;
import com.lanvalor.fee.parkdata.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * An empty activity whose class is named LoginActivity; logout leaves it running but still
     * drops it from the stack.
     */
    public static class LoginActivity extends Activity {
    }

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logoutKeepsLoginScreens() {
        AppManager m = AppManager.getInstance();
        // After screen() builds the activity, AppManager reports it as the current one.
        FeeAboutActivity about = screen(FeeAboutActivity.class);
        assertSame(about, m.getCurrentActivity());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        m.pushActivity(login);
        SettingActivity setting = screen(SettingActivity.class);
        // A removed activity is no longer tracked, so logout does not finish it.
        m.removeActivity(setting);
        assertTrue(m.hasActivity(about) && m.hasActivity(login) && !m.hasActivity(setting));
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // A connect-notify alarm is armed so that logout's cancellation can be observed.
        alarms.set(AlarmManager.RTC_WAKEUP, 1000, PendingIntent.getBroadcast(app, AlarManagerReceiver.CONNECT_NOTIFY_CODE,
                new Intent(AlarManagerReceiver.CONNECT_NOTIFY_ACTION), PendingIntent.FLAG_UPDATE_CURRENT));
        UserManager.getInstance().setToken("tok");
        m.logout();
        assertTrue(about.isFinishing());
        // The login screen is not finished, yet it is gone from the stack after logout.
        assertFalse(login.isFinishing() || setting.isFinishing() || m.hasActivity(login));
        assertEquals("", UserManager.getInstance().getToken());
        assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void smsObserver() {
        ShadowContentResolver resolver = Shadows.shadowOf(app.getContentResolver());
        Uri sms = Uri.parse("content://sms");
        Handler handler = new Handler(Looper.getMainLooper());
        AppManager.getInstance().registerSmsObserver(app, handler);
        assertEquals(1, resolver.getContentObservers(sms).size());
        boolean[] ran = {false};
        // This runnable is posted before unregistering and must never run, which shows that
        // unregistering clears the handler's pending callbacks.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        AppManager.getInstance().unregisterSmsObserver(app);
        ShadowLooper.idleMainLooper();
        assertTrue(resolver.getContentObservers(sms).isEmpty() && !ran[0]);
    }

    @Test
    public void lightSensorLux() {
        LightSensorManager light = LightSensorManager.getInstance();
        light.start(app);
        // With no light sensor present, getLux stays at -1.
        assertEquals(-1, light.getLux(), 0);
        light.stop();
        ShadowSensorManager sensors = Shadows.shadowOf(app.getSystemService(SensorManager.class));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        sensors.addSensor(sensor);
        light.start(app);
        // The first value of a sensor event becomes the lux reading: 42 in, 42 out.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {42}).build());
        assertEquals(42, light.getLux(), 0);
        light.stop();
        // stop unregisters the listener from the sensor manager.
        assertTrue(sensors.getListeners().isEmpty());
    }
}
