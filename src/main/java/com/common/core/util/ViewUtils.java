package com.common.core.util;

import android.app.Activity;
import android.view.View;

/**
 * View lookups.
 */
public class ViewUtils {

    /**
     * The activity's view with the id, as the type the caller expects; null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
