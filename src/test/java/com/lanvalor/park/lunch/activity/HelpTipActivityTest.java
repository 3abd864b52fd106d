/*
 * Robolectric tests of the help tip screen. Each test opens the screen through
 * NavigationUtil.openHelpTip from a blank activity and builds HelpTipActivity from the intent that
 * was started for result. It then checks which drawable the tip image was decoded from, and that
 * HelpTipUtil records that tip type as shown. With no params the single-data tip appears, and a
 * "type" of groupDataTipType gives the group tip.
 */
package com.lanvalor.park.lunch.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import app.core.park.main.R;
import app.dialog.MessageDialogTest;
import app.global.AppPreferences;
import app.util.HelpTipUtil;
import app.util.navigation.NavigationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTipActivityTest {
    @Test
    public void showsTipMarksItShownAndClosesOnTap() {
        // The single-data flag is set to false first, so the isTipShown check below can only pass
        // if this screen sets it.
        AppPreferences.getInstance().getStore().put(HelpTipUtil.singleDataTipType, false);
        Activity from = MessageDialogTest.screen();
        NavigationUtil.openHelpTip(from, null);
        // openHelpTip starts the screen for result, so its intent is taken from the for-result
        // record.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(from).getNextStartedActivityForResult();
        ActivityController<HelpTipActivity> tip = Robolectric.buildActivity(HelpTipActivity.class, started.intent).setup();
        ImageView image = tip.get().findViewById(R.id.iv_help_tip);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Under Robolectric, the bitmap's shadow records which resource it was decoded from, and
        // that identifies the tip that is shown.
        assertEquals(R.drawable.help_tip_single, Shadows.shadowOf(bitmap).getCreatedFromResId());
        assertTrue(HelpTipUtil.isTipShown(HelpTipUtil.singleDataTipType));
        // A tap on the image finishes the tip screen.
        image.performClick();
        assertTrue(tip.get().isFinishing());
    }

    @Test
    public void groupTypeShowsGroupTipAndMarksIt() {
        Activity from = MessageDialogTest.screen();
        Bundle params = new Bundle();
        params.putString("type", HelpTipUtil.groupDataTipType);
        NavigationUtil.openHelpTip(from, params);
        HelpTipActivity tip = Robolectric.buildActivity(HelpTipActivity.class, Shadows.shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) tip.findViewById(R.id.iv_help_tip)).getDrawable()).getBitmap();
        assertEquals(R.drawable.help_tip_group, Shadows.shadowOf(bitmap).getCreatedFromResId());
        assertTrue(HelpTipUtil.isTipShown(HelpTipUtil.groupDataTipType));
    }
}
