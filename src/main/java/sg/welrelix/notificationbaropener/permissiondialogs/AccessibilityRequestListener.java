package sg.welrelix.notificationbaropener.permissiondialogs;

/**
 * Callback target notified when the user confirms the accessibility request dialog.
 */
public interface AccessibilityRequestListener {
    void onGranted();
}
