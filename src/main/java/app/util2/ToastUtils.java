package app.util2;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Android toasts on the application context given to init. Call from the main thread.
 */
public class ToastUtils {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(String message) {
        Toast.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(application, message, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showSuccess(String message) {
        show(message);
    }

    /**
     * Shows the message, or "操作成功" / "操作失败" by the result when the message is empty.
     */
    public static void showResult(String message, boolean success) {
        if (TextUtils.isEmpty(message)) {
            message = success ? "操作成功" : "操作失败";
        }
        show(message);
    }
}
