/*
 * Binder handed to local clients so they can reach the FloatingIconService instance directly
 * through getService.
 */
package sg.welrelix.notificationbaropener;

import android.os.Binder;

public class LocalBinder extends Binder {

    final FloatingIconService service;

    public LocalBinder(FloatingIconService service) {
        this.service = service;
    }

    public FloatingIconService getService() {
        return service;
    }
}
