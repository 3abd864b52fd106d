/*
 * Checks AppBootstrap's server clock, park selection and device-model check, and
 * EnvironmentConfig's base-URL switching, under Robolectric so the test can move SystemClock and
 * Build.MODEL. Server time comes out as the stored server base plus the elapsed realtime gained
 * since the stored local base, and every value involved is a static field set directly by the
 * test.
 */
package app.global;

import static org.junit.Assert.*;

import android.os.SystemClock;

import com.lanvalor.busineeslib.network.bean.feemain.ParkListEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {
    @Test
    public void serverTimeParkAndModel() {
        // With no server base stored, getServerTime follows the wall clock to within one second.
        assertTrue(Math.abs(AppBootstrap.getServerTime() - System.currentTimeMillis()) < 1000);
        AppBootstrap.serverTimeBase = 1_000_000_000_000L;
        AppBootstrap.localTimeBase = SystemClock.elapsedRealtime();
        // Worked example: a base of 1,000,000,000,000 plus 90 s of elapsed time since the local
        // base gives 1,000,000,090,000.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        assertEquals(1_000_000_090_000L, AppBootstrap.getServerTime());
        // Zeroing the base puts getServerTime back into wall-clock mode.
        AppBootstrap.serverTimeBase = 0;
        ParkListEntity.response.DataEntityBean park = new ParkListEntity.response.DataEntityBean();
        park.ParkGuid = "g2";
        park.ParkName = "P2";
        park.operationalModel = 2;
        AppBootstrap.setCurrentPark(park);
        // The concatenation checks all three copied fields at once: "g2" + "P2" + 2.
        assertEquals("g2P22", AppBootstrap.parkGuid + AppBootstrap.parkName + AppBootstrap.operationalModel);
        ShadowBuild.setModel("kt50");
        // The model match ignores case but not extra characters: "kt50" matches, "KT50X" does not.
        assertTrue(AppBootstrap.isSpecialModel());
        ShadowBuild.setModel("KT50X");
        assertFalse(AppBootstrap.isSpecialModel());
    }

    // each test's app start sets type 3, not debug, again
    @Test
    public void environmentSwitchAndUrls() {
        // Type 2 with false selects the apitest hosts, and the fee report URL appends parkGuid and
        // parkName as query parameters.
        EnvironmentConfig.switchEnvironment(2, false);
        AppBootstrap.parkGuid = "g";
        AppBootstrap.parkName = "n";
        assertEquals("http://coupon.apitest.service.example/app/#", EnvironmentConfig.getHomeUrl());
        assertTrue(EnvironmentConfig.getParkingFeeReportUrl().endsWith("/app/#/parkingfeereport?parkGuid=g&parkName=n"));
        AppBootstrap.isDebug = true;
        EnvironmentConfig.switchEnvironment(1, true);
        // For type 3 with isDebug set, false gives the uaa1.api1 host and true gives the uaa host.
        EnvironmentConfig.switchEnvironment(3, false);
        assertEquals("http://uaa1.api1.service.example/uaa/", EnvironmentConfig.uaaBaseUrl);
        EnvironmentConfig.switchEnvironment(3, true);
        assertEquals("http://uaa.api.service.example/uaa/", EnvironmentConfig.uaaBaseUrl);
        // isDebug is static, so it is set back for the tests that follow.
        AppBootstrap.isDebug = false;
    }
}
