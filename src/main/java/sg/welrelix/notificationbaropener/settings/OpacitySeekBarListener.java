/*
 * Seek bar handler that turns 0–100 progress into an opacity, saves it to preferences and asks the
 * host to apply it.
 */
package sg.welrelix.notificationbaropener.settings;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SettingsFragment sf;

    OpacitySeekBarListener(SettingsFragment sf) {
        this.sf = sf;
    }

    // the progress is fr 0 to 100
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 50 gives 70 + 0.5 × 185 = 162.5, rounded to 163; progress 0 and 100 map to 70
        // and 255.
        int opacity = sf.progressToOpacity(progress);

        // store the setting
        sf.prefs.edit().putInt(".QYfswJ8G", opacity).apply();

        // The refresh comes after the write, so a host that reads the preference sees the new
        // value.
        sf.listener.refreshOpacity();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
