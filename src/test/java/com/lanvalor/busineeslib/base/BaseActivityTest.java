/*
 * Tests the shared base classes through small subclasses. It covers BaseActivity's navigation bar,
 * retry views, loading dialog and back handling, and the saving and restoring of the logged-in
 * user. It also covers BaseFragment's load-once-when-shown behaviour inside a ViewPager with
 * TitledFragmentAdapter, and BasePopupWindow's measuring and dismissal. Each subclass counts its
 * onRetry or initData calls so the tests can assert how often the base class made them.
 */
package com.lanvalor.busineeslib.base;

import static app.dialog.MessageDialogTest.screen;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.global.UserManager;
import app.manager.AppManager;
import app.ui.adapter.TitledFragmentAdapter;
import com.common.core.R;
import com.lanvalor.busineeslib.network.bean.ResLogin1;
import com.lanvalor.fee.parkdata.activity.FeeAboutActivity;
import com.lanvalor.fee.parkdata.activity.SettingActivity;
import com.lanvalor.lib.views.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Counts onRetry calls; the first test expects 12: 10 from one listener call plus two retry
     * clicks.
     */
    public static class Screen extends FeeAboutActivity {
        int retries;

        @Override
        protected void onRetry() {
            retries++;
        }
    }

    @Test
    public void barEmptyLayoutLoadingAndBack() {
        Screen a = screen(Screen.class);
        View rightButton = a.navigationBar.getChildAt(1);
        // Clicking the right button before a listener is set adds nothing to retries.
        rightButton.performClick();
        a.setOnRightClickListener(new BaseActivity.OnRightClickListener() {
            @Override
            public void onRightClick() {
                a.retries += 10;
            }
        });
        rightButton.performClick();
        // The V2 view calls onRetry.
        a.findViewById(R.id.V2).performClick();
        a.showEmptyLayout(null);
        View empty = a.findViewById(R.id.S3);
        // Clicking the empty layout hides it and calls onRetry.
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(12, a.retries);
        a.showLoading();
        LoadingDialog loading = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        a.hideLoading();
        // Once the activity is out of AppManager's list, showLoading no longer shows the dialog.
        AppManager.getInstance().removeActivity(a);
        a.showLoading();
        assertFalse(loading.isShowing());
        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        Shadows.shadowOf(a).setCurrentFocus(rightButton);
        imm.showSoftInput(rightButton, 0);
        // The back button in the navigation bar hides the soft keyboard shown above and finishes
        // the activity.
        a.navigationBar.getChildAt(0).performClick();
        assertFalse(Shadows.shadowOf(imm).isSoftInputVisible());
        assertTrue(a.isFinishing());
    }

    @Test
    public void restoresUserNoStacking() {
        FeeAboutActivity first = screen(FeeAboutActivity.class);
        ResLogin1.response user = new ResLogin1.response();
        user.userid = "u1";
        UserManager.getInstance().setUserInfo(user);
        Bundle state = new Bundle();
        // The saved state carries the user u1.
        first.onSaveInstanceState(state);
        UserManager.getInstance().setUserInfo(new ResLogin1.response());
        // With the user cleared and no saved state, a new screen finishes itself during create.
        assertTrue(Robolectric.buildActivity(FeeAboutActivity.class).create().get().isFinishing());
        screen(SettingActivity.class);
        // Restoring from the saved bundle puts u1 back into UserManager.
        Robolectric.buildActivity(FeeAboutActivity.class).setup(state);
        assertEquals("u1", UserManager.getInstance().getUserInfo().userid);
    }

    /**
     * initView does nothing, so loads counts only initData calls.
     */
    public static class Page extends BaseFragment {
        int loads;
        int retries;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_help_tip;
        }

        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
            loads++;
        }

        @Override
        protected void onRetry() {
            retries++;
        }
    }

    static void idle() {
        // Runs main-looper tasks due within the next 300 ms, so delayed posts from the pager and
        // the fragments run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pagesLoadOnceWhenShown() {
        FeeAboutActivity a = screen(FeeAboutActivity.class);
        Page first = new Page();
        Page second = new Page();
        TitledFragmentAdapter adapter = new TitledFragmentAdapter(a.getSupportFragmentManager(), List.of(first, second), List.of("A", "B"));
        // Positions past the two pages wrap around: 3 gives the second title, and 2 gives the
        // first tab.
        assertEquals("B", adapter.getPageTitle(3));
        assertEquals("A", ((TextView) adapter.createTabView(2, a)).getText().toString());
        ViewPager pager = new ViewPager(a);
        // Pages are added into the pager by its view id, so the pager needs one.
        pager.setId(View.generateViewId());
        a.addContentView(pager, new ViewGroup.LayoutParams(-1, -1));
        pager.setAdapter(adapter);
        idle();
        // The offscreen page has its view created but loads no data until it is shown.
        assertNotNull(second.rootView);
        assertEquals(0, second.loads);
        pager.setCurrentItem(1);
        idle();
        pager.setCurrentItem(0);
        idle();
        // Switching to the second page and back loads each page once; returning to the first page
        // does not load it again.
        assertEquals(1, first.loads);
        assertEquals(1, second.loads);
        // The error view's V2 button and a click on the empty view, child 2 of the root, each call
        // onRetry once.
        View error = first.showErrorView(true);
        error.findViewById(R.id.V2).performClick();
        first.showEmptyView(null);
        View empty = ((ViewGroup) first.rootView).getChildAt(2);
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(2, first.retries);
    }

    @Test
    public void popupMeasuresAndDismisses() {
        Activity a = screen();
        BasePopupWindow popup = new BasePopupWindow(a, R.style.PickerPopupAnimation) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_tab_title;
            }
        };
        // The popup is measured when it is constructed, before it is shown.
        assertTrue(popup.getMeasuredWidth() > 0 && popup.getMeasuredHeight() > 0);
        popup.showAsDropDown(a.findViewById(R.id.g3));
        // A click on the content view dismisses the popup.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }
}
