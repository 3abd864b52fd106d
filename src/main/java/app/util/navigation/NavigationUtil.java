/*
 * Opens app pages through ARouter with a shared slide-in and slide-out animation. Each public
 * method passes its route path to navigate. From an Activity, navigate starts the page with a
 * request code so that it can return a result; from a plain Context it starts the page without
 * one. A callback is always supplied: the first one given, or a new NavigationCallback when none
 * is passed.
 */
package app.util.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.R;
import app.global.RouteConstants;
import app.util2.NavigationCallback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class NavigationUtil {

    /**
     * 0x11 is 17, the request code used by openHelpTip and openCommonWeb.
     */
    public static int requestCodeDefault = 0x11;

    /**
     * Dispatches on the context type; every shown caller passes true for the animation flag.
     */
    private static void navigate(Context context, String path, Bundle params, int leftInAmim, int rightOutAmim, int requestCode,
                                 NavigationCallback arouterNaviCallback) {
        if (context instanceof Activity) {
            navigateActivity((Activity) context, path, params, leftInAmim, rightOutAmim, requestCode, arouterNaviCallback, true);
        } else {
            navigateFromContext(context, path, params, leftInAmim, rightOutAmim, arouterNaviCallback, true);
        }
    }


    private static void navigateActivity(Activity from, String path, Bundle params,
                                         int leftInAmim, int rightOutAmim, int requestCode,
                                         NavigationCallback arouterNaviCallback,
                                         boolean needAnim) {

        final Postcard postcard = ARouter.getInstance().build(path);
        if (params != null) {
            // The bundle is stored with the route path as its key, so the target page must read it
            // with the same path.
            postcard.withBundle(path, params);
        }
        if (needAnim) {
            postcard.withTransition(leftInAmim, rightOutAmim);
        }

        // Both branches pass the request code; they differ only in whether ARouter is given a
        // callback.
        if (arouterNaviCallback == null) {
            postcard.navigation(from, requestCode);
        } else {
            postcard.navigation(from, requestCode, arouterNaviCallback);
        }
    }

    private static void navigateFromContext(Context from, String path, Bundle params,
                                            int leftInAmim, int rightOutAmim,
                                            NavigationCallback arouterNaviCallback,
                                            boolean needAnim) {
        final Postcard postcard = ARouter.getInstance().build(path);

        if (params != null) {
            postcard.withBundle(path, params);
        }
        if (needAnim) {
            postcard.withTransition(leftInAmim, rightOutAmim);
        }

        if (arouterNaviCallback == null) {
            // A plain Context gets no request code, so no result comes back to it.
            postcard.navigation(from);
        } else {
            postcard.navigation(from, arouterNaviCallback);
        }
    }


    public static void openHelpTip(Activity activity, Bundle params, NavigationCallback... arouterNaviCallbacks) {
        // params may be null, in which case no bundle is attached.
        navigate(activity, RouteConstants.helpTipPath, params, R.anim.left_in, R.anim.right_out,
                requestCodeDefault,
                arouterNaviCallbacks != null && arouterNaviCallbacks.length != 0 ? arouterNaviCallbacks[0] : new NavigationCallback());
    }

    /**
     * 打开设置界面
     */
    public static void openSettingPage(Activity activity, int requestCode, NavigationCallback... arouterNaviCallbacks) {
        // An empty Bundle is always attached under the route path.
        navigate(activity, RouteConstants.settingPagePath, new Bundle(),
                R.anim.left_in, R.anim.right_out,
                requestCode,
                arouterNaviCallbacks != null && arouterNaviCallbacks.length != 0 ? arouterNaviCallbacks[0] : new NavigationCallback());
    }

    /**
     * 打开日月流量报表
     */
    public static void openDailyMonthReport(Activity activity, int requestCode, NavigationCallback... arouterNaviCallbacks) {
        navigate(activity, RouteConstants.dailyMonthReportPath, new Bundle(),
                R.anim.left_in, R.anim.right_out,
                requestCode,
                arouterNaviCallbacks != null && arouterNaviCallbacks.length != 0 ? arouterNaviCallbacks[0] : new NavigationCallback());
    }

    /**
     * 通用webview
     */
    public static void openCommonWeb(Context context, Bundle params, NavigationCallback... arouterNaviCallbacks) {
        // Accepts any Context; from a non-Activity context the page opens without the default
        // request code.
        navigate(context, RouteConstants.commonWebPath, params,
                R.anim.left_in, R.anim.right_out,
                requestCodeDefault,
                arouterNaviCallbacks != null && arouterNaviCallbacks.length != 0 ? arouterNaviCallbacks[0] : new NavigationCallback());
    }

}
