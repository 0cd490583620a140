/*
 * Opens the notification bar through a global action each time it is started. After the bar opens,
 * it starts FloatingIconService with the bar-opened extra so the service counts the opening. It
 * handles no accessibility events.
 */
package sg.welrelix.notificationbaropener;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Opens the notification bar when started; works once the user has turned the service on.
 */
public class OpenNotificationBarAccessibilityService extends AccessibilityService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS)) {
            Intent floatingIntent = new Intent(this, FloatingIconService.class);
            // Only the extra's presence counts there; the false value is never read.
            floatingIntent.putExtra("sg.welrelix.notificationbaropener.ybJFMUbg", false);
            startService(floatingIntent);
        }
        // A killed run is not restarted, so the bar does not open again by itself.
        return START_NOT_STICKY;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
