package app.util2;

import android.os.Build;

/**
 * Device facts.
 */
public class DeviceUtil {

    /**
     * The device model, Build.MODEL.
     */
    public static String getModel() {
        return Build.MODEL;
    }
}
