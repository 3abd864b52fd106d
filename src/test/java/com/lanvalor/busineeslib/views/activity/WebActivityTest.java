/*
 * Drives the library WebActivity from the intents its static starters build. It checks the title
 * text, the loaded URL with zoom enabled, tel: links handed to a dial intent, other links loaded
 * in the same view, and the back key finishing the page. A second start with PAGE_TYPE_NO_ZOOM
 * must turn off zoom, zoom controls and wide viewport.
 */
package com.lanvalor.busineeslib.views.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.dialog.MessageDialogTest;
import com.lanvalor.busineeslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Builds the activity from the intent the caller last started, so the real extras from
     * startWebActivity are used.
     */
    static WebActivity open(Activity from) {
        return Robolectric.buildActivity(WebActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loadsRoutesLinksAndCloses() {
        Activity from = MessageDialogTest.screen();
        WebActivity.startWebActivity(from, "Help", "http://h/a");
        WebActivity page = open(from);
        // The title is read as the third child of the R.id.g3 container.
        assertEquals("Help", ((TextView) ((ViewGroup) page.findViewById(R.id.g3)).getChildAt(2)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals("http://h/a", shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().supportZoom());
        // true means the client consumed the tel: link instead of loading it, and the dial intent
        // is started from the page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:12345"));
        Intent dial = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:12345", dial.getAction() + " " + dial.getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://h/b");
        assertEquals("http://h/b", shadow.getLastLoadedUrl());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        WebActivity.startWebActivityWithType(from, "", "http://h/c", WebActivity.PAGE_TYPE_NO_ZOOM);
        WebSettings fixed = ((WebView) open(from).findViewById(R.id.web_view)).getSettings();
        // Fails if any one of the three settings is still on.
        assertFalse(fixed.supportZoom() || fixed.getBuiltInZoomControls() || fixed.getUseWideViewPort());
    }
}
