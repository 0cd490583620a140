/*
 * Closes the accessibility dialog first, then tells the host activity, through the dialog's
 * listener field, to continue with onGranted.
 */
package sg.welrelix.notificationbaropener.permissiondialogs;

import android.view.View;

class AccessibilityDismissClickListener implements View.OnClickListener
{
    final AccessibilityRequestDialog dialog;

    AccessibilityDismissClickListener(AccessibilityRequestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.dialog.listener.onGranted();
    }
}
