/*
 * Opens PsdUpdateActivity through MessageDialogTest.screen and checks the title shown in its
 * navigation bar. It then shows the loading dialog with showProgress and reads the dialog's
 * message. It checks that a back press leaves the dialog showing and that hideProgress dismisses
 * it.
 */
package com.lanvalor.lib.views;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.MessageDialogTest;
import com.common.core.R;
import com.lanvalor.fee.parkdata.activity.PsdUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void screenShowsLoadingAndTitle() {
        PsdUpdateActivity page = MessageDialogTest.screen(PsdUpdateActivity.class);
        NavigationBar bar = page.findViewById(R.id.g3);
        // The title is read from the bar's third child (index 2), so this check depends on the
        // order of NavigationBar's children.
        assertEquals("修改密码", ((TextView) bar.getChildAt(2)).getText().toString());
        page.showProgress();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        // The first child of the dialog's content view is the panel, and the panel's second child
        // holds the loading message.
        ViewGroup panel = (ViewGroup) ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("正在玩命加载...", ((TextView) panel.getChildAt(1)).getText().toString());
        // A back press must not close the dialog; only the page's hideProgress call does.
        loading.onBackPressed();
        assertTrue(loading.isShowing());
        page.hideProgress();
        assertFalse(loading.isShowing());
    }
}
