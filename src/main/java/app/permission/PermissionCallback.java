package app.permission;

/**
 * The result of a runtime permission request.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(String[] deniedPermissions, boolean alwaysDenied);
}
