/*
 * Click handler that shows the notification settings dialog and replaces any copy already attached
 * under its tag.
 */
package sg.welrelix.notificationbaropener.settings;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class NotiSettingsClickListener implements View.OnClickListener {

    final SettingsFragment sf;

    NotiSettingsClickListener(SettingsFragment sf) {
        this.sf = sf;
    }

    @Override
    public void onClick(View view) {
        // Set notification settings.
        FragmentTransaction ft = sf.getFragmentManager().beginTransaction();
        Fragment prev = sf.getFragmentManager().findFragmentByTag(NotificationSettingsDialog.getFragmentTag());

        // Removing the old dialog in the same transaction that shows the new one keeps repeated
        // clicks from leaving several attached.
        if (prev != null)
            ft.remove(prev);

        DialogFragment dialogFragment = NotificationSettingsDialog.newInstance();

        // show adds the dialog under the same tag used for the lookup and commits the transaction.
        dialogFragment.show(ft, NotificationSettingsDialog.getFragmentTag());
    }
}
