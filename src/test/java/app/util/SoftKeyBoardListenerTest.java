/*
 * Checks that SoftKeyBoardListener detects the keyboard from changes in the visible window height,
 * and that SoftKeyboardHelper resizes the content view to match. Robolectric has no keyboard, so
 * for each step the test shrinks the display by the keyboard height and dispatches a global
 * layout.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.dialog.MessageDialogTest;
import com.gyf.immersionbar.ImmersionBar;
import com.lanvalor.fee.parkdata.activity.SoftKeyboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyBoardListenerTest {
    @Test
    public void keyboardFollowsVisibleHeight() {
        Activity a = MessageDialogTest.screen();
        List<String> seen = new ArrayList<>();
        SoftKeyBoardListener.attach(a, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShown(int height) {
                seen.add("shown " + height);
            }

            @Override
            public void onKeyBoardHidden(int height) {
                seen.add("hidden " + height);
            }
        });
        SoftKeyboardHelper.assistActivity(a);
        View decor = a.getWindow().getDecorView();
        ViewGroup.LayoutParams content = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        int full = decor.getHeight();
        // Robolectric's visible frame is the display, so the keyboard takes its height
        for (int keyboard : new int[] {0, 300, 100, 0}) {
            Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full - keyboard);
            decor.getViewTreeObserver().dispatchOnGlobalLayout();
            if (keyboard == 300) {
                // While the keyboard is up, the content child's height is the full height minus
                // the keyboard.
                assertEquals(full - 300, content.height);
            }
        }
        assertEquals(List.of("shown 300", "hidden 300"), seen);
        // Once the keyboard is gone, the content height is the full height minus the status bar,
        // not the full height.
        assertEquals(full - ImmersionBar.getStatusBarHeight(a), content.height);
    }
}
