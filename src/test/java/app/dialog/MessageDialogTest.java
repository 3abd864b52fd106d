/*
 * Robolectric tests of several dialogs and of the plate-number input view. Each test starts a
 * screen with screen(), drives the dialog with click() and reads it back with text(). Callbacks
 * append tagged strings to calls, and the test then compares the whole list, so both the order of
 * calls and whether each callback ran are checked. The test object itself also subscribes to RxBus
 * to catch the close post of the agreement dialog.
 */
package app.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.global.EnvironmentConfig;
import app.manager.AppManager;
import com.lanvalor.busineeslib.views.activity.WebActivity;
import com.lanvalor.fee.parkdata.activity.FeeAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;
import rxbus.ecaray.com.rxbuslib.rxbus.RxBusReact;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();

    /** Starts the screen; AppManager would finish one of the current screen's class. */
    public static <A extends Activity> A screen(Class<A> screen) {
        AppManager.getInstance().setCurrentActivity(Robolectric.buildActivity(Activity.class).create().get());
        // setup() drives the activity through create, start and resume, so it can own dialog
        // windows.
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static Activity screen() {
        return screen(FeeAboutActivity.class);
    }

    static String text(Dialog d, int id) {
        TextView v = d.findViewById(id);
        // "-" stands for a hidden view, so one string can check text and visibility together, e.g.
        // "- N" means the first button is hidden and the title reads N.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "-";
    }

    static void click(Dialog d, int id) {
        // Showing the dialog first lets a click that dismisses it be seen through isShowing
        // afterwards.
        d.show();
        d.findViewById(id).performClick();
    }

    /**
     * Package-private is enough, because register makes the method accessible; with no clazz it
     * matches only post(tag).
     */
    @RxBusReact(tag = "rxbus_close_floatview_dialog")
    void closed() {
        calls.add("closed");
    }

    @Test
    public void messageDialog() {
        Activity a = screen();
        MessageDialog d = new MessageDialog(a, "T", "body") {
            @Override
            public void onFirstClick() {
                // The suffix records isShowing at callback time, so "1false" means the dialog was
                // already dismissed when onFirstClick ran.
                calls.add("1" + isShowing());
            }

            @Override
            public void onSecondClick() {
                calls.add("2" + isShowing());
            }
        };
        click(d, R.id.btn_first);
        click(d, R.id.btn_second);
        assertEquals("T body", text(d, R.id.tv_title) + " " + text(d, R.id.tv_content));
        MessageDialog icon = new MessageDialog(a, "m") {
            @Override
            public void onSecondClick() {
            }
        };
        icon.show();
        assertEquals(View.VISIBLE, icon.findViewById(R.id.iv_icon).getVisibility());
        assertEquals("-", text(icon, R.id.tv_title));
        icon.hideFirstButton().updateTitle("N");
        assertEquals("- N", text(icon, R.id.btn_first) + " " + text(icon, R.id.tv_title));
        click(AppManager.getInstance().createDialog(a, "t", "m", new AppManager.OnConfirmListener() {
            @Override
            public void onConfirm() {
                calls.add("ok");
            }
        }), R.id.btn_second);
        // The list order is part of the check: the first button, then the second, then the confirm
        // of the AppManager dialog.
        assertEquals(List.of("1false", "2false", "ok"), calls);
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmDialog() {
        ConfirmDialog d = new ConfirmDialog(screen());
        d.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(int type) {
                calls.add("confirm" + type);
            }
        });
        d.show();
        d.showMessage("ok", 3);
        // The second call replaces the first, so the confirm button shows "go" and should report
        // type 7.
        d.showMessage("go", 7);
        assertEquals("go", text(d, R.id.tv_right));
        // click() shows the dialog again before each tap, so each of the three views is checked
        // for dismissing it; only the right button should produce "confirm7".
        for (int id : new int[] {R.id.vw_mask, R.id.tv_left, R.id.tv_right}) {
            click(d, id);
            assertFalse(d.isShowing());
        }
        assertEquals(List.of("confirm7"), calls);
    }

    @Test
    public void agreementDialog() {
        Activity a = screen();
        AgreementDialog d = new AgreementDialog(a) {
            @Override
            public void onConfirm() {
                calls.add("agree" + isShowing());
            }
        };
        click(d, R.id.tv_agreement);
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(a.getString(R.string.agreement_title) + EnvironmentConfig.getVoiceAssistantHelpUrl(),
                web.getStringExtra(WebActivity.KEY_TITLE) + web.getStringExtra(WebActivity.KEY_URL));
        // The test is registered only around the close click, so only what that click posts
        // reaches closed().
        RxBus.getDefault().register(this);
        click(d, R.id.btn_close);
        RxBus.getDefault().unregister(this);
        click(d, R.id.btn_agree);
        assertEquals(List.of("closed", "agreefalse"), calls);
    }

    @Test
    public void updateDialogProgress() {
        UpdateDialog d = new UpdateDialog(screen(), "v2", "", false) {
            @Override
            public void onConfirm() {
            }
        };
        d.show();
        for (int p : new int[] {0, 3, 5, 99, 100}) {
            d.updateProgress(p);
            // Runs queued main-thread work so the progress text is updated before it is read.
            ShadowLooper.idleMainLooper();
            // Strips the fixed label and keeps only the percentage.
            calls.add(text(d, R.id.tv_right).replace("更新说明：下载进度", ""));
        }
        // Inputs pair with texts as 0→0%, 3→0%, 5→5%, 99→99%, 100→100%.
        assertEquals(List.of("0%", "0%", "5%", "99%", "100%"), calls);
    }

    @Test
    public void carNoInputView() {
        CarNoInputView v = new CarNoInputView(screen());
        String home = v.getContext().getString(R.string.default_province);
        v.setCarNo("粤B12345");
        assertEquals("粤|B12345", v.getTvCity().getText() + "|" + v.getEtView().getText());
        assertEquals("粤B12345", v.getCarNo());
        // With no province given, the default one is expected to be prepended and the letter
        // upper-cased.
        v.setCarNo("b 12");
        assertEquals(home + "B 12", v.getCarNo());
        v.setCarNoWithProvince("京A1");
        assertEquals("京A1", v.getCarNo());
        v.clearInput();
        assertEquals(home + "|", v.getTvCity().getText() + "|" + v.getEtView().getText());
        View cancel = v.findViewById(R.id.tv_left);
        // The cancel view is expected to stay hidden until a listener is set.
        assertEquals(View.GONE, cancel.getVisibility());
        v.setCancleListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setTag("cancelled");
            }
        });
        cancel.performClick();
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals("cancelled", cancel.getTag());
    }
}
