package app.util;

import static org.junit.Assert.*;

import android.view.*;
import app.dialog.MessageDialogTest;
import com.gyf.immersionbar.ImmersionBar;
import com.lanvalor.fee.parkdata.activity.SoftKeyboardHelper;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyBoardListenerTest {
  @Test public void keyboardFollowsVisibleHeight() {
    var a = MessageDialogTest.screen();
    List<String> seen = new ArrayList<>();
    SoftKeyBoardListener.attach(a, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
      @Override public void onKeyBoardShown(int height) { seen.add("shown " + height); }
      @Override public void onKeyBoardHidden(int height) { seen.add("hidden " + height); }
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
        assertEquals(full - 300, content.height);
      }
    }
    assertEquals(List.of("shown 300", "hidden 300"), seen);
    assertEquals(full - ImmersionBar.getStatusBarHeight(a), content.height);
  }
}
