/*
 * Dismisses the overlay dialog, then calls the host's onPermissionRequested through the dialog's
 * listener field.
 */
package sg.welrelix.notificationbaropener.permissiondialogs;

import android.view.View;

class OverlayPermissionClickListener implements View.OnClickListener
{
    final OverlayPermissionDialog dialog;

    OverlayPermissionClickListener(OverlayPermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        this.dialog.listener.onPermissionRequested();
    }
}
