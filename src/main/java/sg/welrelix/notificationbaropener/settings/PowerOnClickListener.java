/*
 * Click handler that toggles the overlay, enabling it when the icon is not shown and disabling it
 * when it is.
 */
package sg.welrelix.notificationbaropener.settings;

import android.view.View;

class PowerOnClickListener implements View.OnClickListener {

    final SettingsFragment sf;

    PowerOnClickListener(SettingsFragment sf) {
        this.sf = sf;
    }

    @Override
    public void onClick(View view) {
        // Power on/off.
        boolean enableOverlay = !sf.listener.isIconShown();
        sf.listener.setOverlayEnabled(enableOverlay);
    }
}
