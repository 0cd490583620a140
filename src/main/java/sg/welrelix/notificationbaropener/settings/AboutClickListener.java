/*
 * Click handler that opens the About dialog through the settings fragment's fragment manager.
 */
package sg.welrelix.notificationbaropener.settings;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class AboutClickListener implements View.OnClickListener {

    final SettingsFragment sf;

    AboutClickListener(SettingsFragment sf) {
        this.sf = sf;
    }

    @Override
    public void onClick(View view) {
        // About dialog.
        String tag = AboutDialog.getFragmentTag();

        Fragment prev = sf.getFragmentManager().findFragmentByTag(tag);
        FragmentTransaction ft = sf.getFragmentManager().beginTransaction();

        // Removing any dialog already under this tag, in the same transaction, keeps repeated
        // clicks from stacking About dialogs.
        if (prev != null)
            ft.remove(prev);

        DialogFragment dialogFragment = AboutDialog.newInstance();

        // show adds the dialog under the tag and commits the transaction begun above.
        dialogFragment.show(ft, tag);
    }
}
