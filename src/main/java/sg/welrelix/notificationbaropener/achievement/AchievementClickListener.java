/*
 * Opens the achievement dialog when the fragment's group view is tapped, first removing any dialog
 * already shown under the same tag in the same transaction, so repeated taps leave a single
 * dialog.
 */
package sg.welrelix.notificationbaropener.achievement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class AchievementClickListener implements View.OnClickListener
{
    final AchievementFragment fragment;

    AchievementClickListener(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        String tag = AchievementDialog.dialogTag();
        Fragment achievementFrag = fragment.getFragmentManager().findFragmentByTag(tag);

        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();

        if (achievementFrag != null)
        { ft.remove(achievementFrag); }

        AchievementDialog achievementDialog = AchievementDialog.newInstance();
        // show adds the dialog to this transaction and commits it.
        achievementDialog.show(ft, tag);
    }
}
