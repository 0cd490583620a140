/*
 * Connects MainActivity to FloatingIconService over a local binding. On connect it stores the
 * service, attaches the activity, and sets the icon switch from whether the icon is shown, forcing
 * it off when overlays are disabled. On disconnect it clears serviceBound, then detaches and drops
 * the service reference.
 */
package sg.welrelix.notificationbaropener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ServiceConnectionHandler implements ServiceConnection {

    final MainActivity activity;

    ServiceConnectionHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // serviceBound stops a second connect callback from attaching the activity twice.
        if (activity.serviceBound) {
            return;
        }
        activity.serviceBound = true;
        // The cast holds only when the binder comes from the same process, as a LocalBinder does.
        LocalBinder binder = (LocalBinder) service;
        activity.iconService = binder.getService();
        activity.iconService.attachActivity(activity);

        if (activity.isOverlayEnabled()) {
            activity.setIconEnabled(activity.iconService.isIconShown());
        } else {
            activity.setIconEnabled(false);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        activity.serviceBound = false;
        if (activity.iconService != null) {
            activity.iconService.detachActivity();
            activity.iconService = null;
        }
    }
}
