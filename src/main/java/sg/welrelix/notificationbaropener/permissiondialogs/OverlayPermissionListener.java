package sg.welrelix.notificationbaropener.permissiondialogs;

/**
 * Callback target used to notify that the user has requested overlay permissions.
 */
public interface OverlayPermissionListener {
    void onPermissionRequested();
}
