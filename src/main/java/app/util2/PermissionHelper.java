package app.util2;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.permission.PermissionCallback;
import permission.util.IntentUtils;

/**
 * Runtime permissions. A request whose permissions are all granted calls onGranted at once;
 * otherwise the callback is kept under its request code and the system dialog is shown. The
 * activity's onRequestPermissionsResult must hand the result to onRequestPermissionsResult here
 * (BaseActivity does), which calls the kept callback: onGranted when all were granted, else
 * onDenied with the denied ones, alwaysDenied being true when one of them may no longer be asked
 * for ("don't ask again"). Also the dialogs that send the user to the settings pages.
 */
public class PermissionHelper {

    private static PermissionHelper instance;

    private static final Map<String, String> PERMISSION_NAMES = new HashMap<String, String>();

    static {
        PERMISSION_NAMES.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        PERMISSION_NAMES.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
    }

    /**
     * Callbacks waiting for their result, by request code.
     */
    private final Map<Integer, PermissionCallback> callbacks = new HashMap<Integer, PermissionCallback>();

    private PermissionHelper() {
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void requestPermissions(Activity activity, int requestCode, String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
            return;
        }
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
    }

    /**
     * Hands a permission result to the callback kept for its request code; results of other
     * requests are ignored. A result without grants (the request was interrupted) counts as
     * denied.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = getInstance().callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        if (grantResults.length == 0) {
            callback.onDenied(permissions, false);
            return;
        }
        List<String> denied = new ArrayList<String>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied.toArray(new String[denied.size()]), alwaysDenied);
        }
    }

    /**
     * The permissions' Chinese names, each once, joined by "、" (e.g. both storage permissions
     * give "存储"). Unknown permissions show their own last name part.
     */
    public static String getPermissionNames(String[] permissions) {
        Set<String> names = new LinkedHashSet<String>();
        for (String permission : permissions) {
            String name = PERMISSION_NAMES.get(permission);
            if (name == null) {
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            names.add(name);
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * The text for showPermissionDialog about the denied permissions: their names.
     */
    public static String getDeniedMessage(String[] deniedPermissions) {
        return getPermissionNames(deniedPermissions);
    }

    /**
     * Asks to grant the named permissions in the app settings: "取消" runs cancelListener,
     * "去设置" opens the app's settings page.
     */
    public void showPermissionDialog(final Activity activity, String permissionNames, DialogInterface.OnClickListener cancelListener) {
        showPermissionDialog(activity, permissionNames, cancelListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(IntentUtils.getAppSettingsIntent(activity));
            }
        });
    }

    /**
     * Asks to grant the named permissions in the app settings: the first button ("取消") runs
     * cancelListener, the second ("去设置") settingsListener. It cannot be dismissed otherwise.
     */
    public void showPermissionDialog(Activity activity, String permissionNames, DialogInterface.OnClickListener cancelListener,
                                     DialogInterface.OnClickListener settingsListener) {
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(String.format("需要%s权限才能继续使用，请到应用设置中开启", permissionNames))
                .setCancelable(false)
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("去设置", settingsListener)
                .show();
    }

    /**
     * Shows and returns the prompt for notifications being off: "去设置" opens the app's
     * notification settings, "取消" runs cancelListener.
     */
    public static AlertDialog createNotificationDialog(final Activity activity, DialogInterface.OnClickListener cancelListener) {
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("通知权限未开启，将无法及时收到消息提醒，是否去设置中开启？")
                .setNegativeButton("取消", cancelListener)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                        } else {
                            intent = IntentUtils.getAppSettingsIntent(activity);
                        }
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Starts the launch activity of another installed app; throws ActivityNotFoundException when
     * it has none or is not installed.
     */
    public void launchApp(String packageName, Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            throw new ActivityNotFoundException("No launch activity for " + packageName);
        }
        activity.startActivity(intent);
    }
}
