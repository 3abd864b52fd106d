/*
 * Checks NavigationUtil's route helpers: each one opens its target activity for a result, stores a
 * bundle under the route path, and is logged by ParkBusinessInterceptor. The last part clicks the
 * report entry on the settings screen and checks that an OK result from the opened screen finishes
 * the settings screen with that same result.
 */
package app.util.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import app.global.RouteConstants;

import com.lanvalor.fee.parkdata.activity.PsdUpdateActivity;
import com.lanvalor.fee.parkdata.activity.SettingActivity;
import com.lanvalor.fee.parkdata.activity.WebActivity;
import com.lanvalor.park.lunch.activity.HelpTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilTest {

    /** The screen started from host: its class, request code, bundle key; it comes up, and the interceptor saw it. */
    private static IntentForResult opened(Activity host, Class<? extends Activity> screen, String path, int requestCode) {
        // Takes the next recorded start from host; each call uses up one, so calls must match
        // navigations one for one and in order.
        IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        assertNotNull(next.intent.getBundleExtra(path));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ParkBusinessInterceptor");
        // Only the newest log line under the interceptor tag is compared.
        assertEquals("navigate to " + path, logs.get(logs.size() - 1).msg);
        // Runs the opened screen through its whole lifecycle with the received intent, so a screen
        // that fails on that bundle fails the test.
        Robolectric.buildActivity(screen, next.intent).setup().pause().stop().destroy();
        return next;
    }

    @Test
    public void routesOpenTheirScreensWithBundleAndRequestCode() {
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("url", "about:blank");

        NavigationUtil.openHelpTip(host, bundle);
        opened(host, HelpTipActivity.class, RouteConstants.helpTipPath, NavigationUtil.requestCodeDefault);
        // openSettingPage is given no bundle by the caller, yet the check in opened still finds
        // one under its path.
        NavigationUtil.openSettingPage(host, 3);
        opened(host, SettingActivity.class, RouteConstants.settingPagePath, 3);
        NavigationUtil.openCommonWeb(host, bundle);
        assertEquals("about:blank", opened(host, WebActivity.class, RouteConstants.commonWebPath, NavigationUtil.requestCodeDefault)
                .intent.getBundleExtra(RouteConstants.commonWebPath).getString("url"));

        // The report entry opens PsdUpdateActivity under the report path with request code 1.
        host.findViewById(app.parkdata.R.id.layout_daily_month_report).performClick();
        IntentForResult report = opened(host, PsdUpdateActivity.class, RouteConstants.dailyMonthReportPath, 1);
        // Returning RESULT_OK for that request makes the host finish and pass RESULT_OK on.
        shadowOf(host).receiveResult(report.intent, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
