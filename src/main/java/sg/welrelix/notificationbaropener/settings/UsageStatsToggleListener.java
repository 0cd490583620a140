/*
 * Flips the host's stored opt-in flag, redraws the about dialog for the new value, then saves it
 * through the host; a stored true becomes false, for example.
 */
package sg.welrelix.notificationbaropener.settings;

import android.view.View;

class UsageStatsToggleListener implements View.OnClickListener
{
    final AboutDialog dialog;

    UsageStatsToggleListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean optedIn = !dialog.listener.isUsageStatsOptedIn();
        dialog.updateUsageStatsState(optedIn);
        dialog.listener.setUsageStatsOptedIn(optedIn);
    }
}
