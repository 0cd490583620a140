/*
 * Forwards system UI visibility changes to the service and reports full screen whenever the new
 * flags hold SYSTEM_UI_FLAG_FULLSCREEN.
 */
package sg.welrelix.notificationbaropener;

import android.view.View;

class FullScreenListener implements View.OnSystemUiVisibilityChangeListener {

    final FloatingIconService service;

    FullScreenListener(FloatingIconService service) {
        this.service = service;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        service.setFullScreen((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }
}
