/*
 * Seek bar handler that turns 0–100 progress into an icon size, saves it to preferences and asks
 * the host to apply it.
 */
package sg.welrelix.notificationbaropener.settings;

import android.widget.SeekBar;

class SizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsFragment sf;

    SizeSeekBarListener(SettingsFragment sf) {
        this.sf = sf;
    }

    // the progress is fr 0 to 100
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 50 gives 24 + 0.5 × 48 = 48, which is the size onResume uses by default; the
        // ends map to 24 and 72.
        int size = sf.progressToSize(progress);

        // store the setting
        sf.prefs.edit().putInt(".4Zqd5Uzr", size).apply();

        // The refresh comes after the write, so the host sees the new size.
        sf.listener.refreshSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
