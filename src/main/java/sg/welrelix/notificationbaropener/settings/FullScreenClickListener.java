/*
 * Click handler that flips the stored full-screen flag and updates the button label through
 * SettingsFragment.
 */
package sg.welrelix.notificationbaropener.settings;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {

    final SettingsFragment sf;

    FullScreenClickListener(SettingsFragment sf) {
        this.sf = sf;
    }

    @Override
    public void onClick(View view) {
        // Set if show in full screen
        boolean fullScreen = sf.prefs.getBoolean(".k0m9guJ1", true);

        // reverse the toggle
        fullScreen = !fullScreen;
        sf.prefs.edit().putBoolean(".k0m9guJ1", fullScreen).apply();

        sf.updateFullScreenText(fullScreen);
    }
}
