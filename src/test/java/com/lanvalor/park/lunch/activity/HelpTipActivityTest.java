package com.lanvalor.park.lunch.activity;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.core.park.main.R;
import app.dialog.MessageDialogTest;
import app.global.AppPreferences;
import app.util.HelpTipUtil;
import app.util.navigation.NavigationUtil;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HelpTipActivityTest {
  @Test public void showsTipMarksItShownAndClosesOnTap() {
    AppPreferences.getInstance().getStore().put("", false);
    var from = MessageDialogTest.screen();
    NavigationUtil.openHelpTip(from, null);
    var started = Shadows.shadowOf(from).getNextStartedActivityForResult();
    var tip = Robolectric.buildActivity(HelpTipActivity.class, started.intent).setup();
    ImageView image = tip.get().findViewById(R.id.iv_help_tip);
    var bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
    assertEquals(R.drawable.help_tip_single, Shadows.shadowOf(bitmap).getCreatedFromResId());
    assertTrue(HelpTipUtil.isTipShown(""));
    image.performClick();
    assertTrue(tip.get().isFinishing());
  }
}
