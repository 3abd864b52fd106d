package app.manager;

import static app.dialog.MessageDialogTest.screen;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.hardware.*;
import android.net.Uri;
import android.os.*;
import app.global.UserManager;
import com.lanvalor.busineeslib.broadcast.AlarManagerReceiver;
import com.lanvalor.fee.parkdata.activity.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
  public static class LoginActivity extends Activity { }
  final Application app = RuntimeEnvironment.getApplication();
  @Test public void logoutKeepsLoginScreens() {
    AppManager m = AppManager.getInstance();
    var about = screen(FeeAboutActivity.class);
    assertSame(about, m.getCurrentActivity());
    var login = Robolectric.buildActivity(LoginActivity.class).create().get();
    m.pushActivity(login);
    var setting = screen(SettingActivity.class);
    m.removeActivity(setting);
    assertTrue(m.hasActivity(about) && m.hasActivity(login) && !m.hasActivity(setting));
    AlarmManager alarms = app.getSystemService(AlarmManager.class);
    alarms.set(AlarmManager.RTC_WAKEUP, 1000, PendingIntent.getBroadcast(app, AlarManagerReceiver.CODE_102,
        new Intent(AlarManagerReceiver.CONNECT_NOTIFY_ACTION), PendingIntent.FLAG_UPDATE_CURRENT));
    UserManager.getInstance().setToken("tok");
    m.logout();
    assertTrue(about.isFinishing());
    assertFalse(login.isFinishing() || setting.isFinishing() || m.hasActivity(login));
    assertEquals("", UserManager.getInstance().getToken());
    assertNull(Shadows.shadowOf(alarms).getNextScheduledAlarm());
  }
  @Test public void smsObserver() {
    var resolver = Shadows.shadowOf(app.getContentResolver());
    Uri sms = Uri.parse("content://sms");
    Handler handler = new Handler(Looper.getMainLooper());
    AppManager.getInstance().registerSmsObserver(app, handler);
    assertEquals(1, resolver.getContentObservers(sms).size());
    boolean[] ran = {false};
    handler.post(() -> ran[0] = true);
    AppManager.getInstance().unregisterSmsObserver(app);
    ShadowLooper.idleMainLooper();
    assertTrue(resolver.getContentObservers(sms).isEmpty() && !ran[0]);
  }
  @Test public void lightSensorLux() {
    var light = LightSensorManager.getInstance();
    light.start(app);
    assertEquals(-1, light.getLux(), 0);
    light.stop();
    var sensors = Shadows.shadowOf(app.getSystemService(SensorManager.class));
    Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
    sensors.addSensor(sensor);
    light.start(app);
    sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {42}).build());
    assertEquals(42, light.getLux(), 0);
    light.stop();
    assertTrue(sensors.getListeners().isEmpty());
  }
}
