package com.lanvalor.busineeslib.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * View lookup and plain activity starts for the screens.
 */
public class UiUtils {

    /**
     * The view with this id in the activity's content, or null.
     */
    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Starts cls from activity, with no extras.
     */
    public static void startActivity(Activity activity, Class<? extends Activity> cls) {
        activity.startActivity(new Intent(activity, cls));
    }
}
