/*
 * Reads from the shared preference store whether a help tip was shown, treating a missing key as
 * false.
 */
package app.util;

import app.global.AppPreferences;

public class HelpTipUtil {
    private static String tag = "HelpTipUtil";

    public static final String singleDataTipType = "TYPE_MN_HOME_SINGLE_DATA_TIP";
    public static final String groupDataTipType = "TYPE_MN_HOME_GROUP_DATA_TIP";

    public static boolean isTipShown(String key){
        return (boolean) AppPreferences.getInstance().getStore().get(key, Boolean.class,false);
    }
}
