/*
 * Dismisses the dialog and opens the system notification settings for this app. On Lollipop and
 * later it tries the per-app notification screen first and falls back to app details if that
 * launch throws; older versions go straight to app details.
 */
package sg.welrelix.notificationbaropener.settings;

import android.os.Build;
import android.view.View;

class NotificationSettingsClickListener implements View.OnClickListener
{
    final NotificationSettingsDialog dialog;

    NotificationSettingsClickListener(NotificationSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            try {
                dialog.openAppNotificationSettings();
            } catch(Exception ex) {
                dialog.openAppDetailsSettings();
            }
        } else {
            dialog.openAppDetailsSettings();
        }
    }
}
