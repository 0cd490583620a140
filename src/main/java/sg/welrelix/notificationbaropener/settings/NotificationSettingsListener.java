/*
 * Host contract for NotificationSettingsDialog, used to show a message when settings cannot be
 * opened.
 */
package sg.welrelix.notificationbaropener.settings;

public interface NotificationSettingsListener {
    void showError(String errorMessage);
}
