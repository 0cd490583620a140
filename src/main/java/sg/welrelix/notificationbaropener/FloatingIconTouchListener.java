/*
 * Drives the floating icon's touch handling in FloatingIconService: press and release animations,
 * dragging the overlay window, tapping to open the notification bar, and saving where a drag
 * ended. The service's dragging and skipTouch flags carry state across the events of one gesture,
 * and ACTION_DOWN resets both. A tap, meaning an UP with no drag, either launches
 * OpenNotificationBarActivity or calls BarOpener.open, depending on useActivity. The end of a drag
 * saves the snap side and a vertical fraction for the current orientation to prefs.
 */
package sg.welrelix.notificationbaropener;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FloatingIconTouchListener implements View.OnTouchListener {

    final FloatingIconService service;

    FloatingIconTouchListener(FloatingIconService service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x_cord;
        int y_cord;
        // The same params object is changed in place and passed back to updateViewLayout, so the
        // window moves only when that call runs.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatingView.getLayoutParams();

        x_cord = (int) event.getRawX();
        y_cord = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                service.iconView.startAnimation(service.pressAnimation);
                service.dragging = false;
                service.skipTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // skipTouch discards one MOVE and clears itself, so the next MOVE is handled
                // normally.
                if (service.skipTouch) {
                    service.skipTouch = false;
                    service.dragging = false;
                    break;
                }
                // x counts from the right edge of the screen. With screen width 1080, the finger
                // at 900 and an icon 100 wide, x = 1080 - 900 - 50 = 130, which keeps the icon's
                // centre under the finger.
                int x = service.screenSize.x - x_cord - (service.floatingView.getWidth() / 2);
                // The status bar height is subtracted here and added back when useActivity is set,
                // so in that mode y is the raw finger position minus half the icon height.
                int y = y_cord - (service.floatingView.getHeight() / 2) - service.statusBarHeight();
                if (service.useActivity) {
                    y += service.statusBarHeight();
                }
                // Dragging only starts once the finger has moved at least half the icon size
                if (service.dragging
                        || !(Math.abs(x - params.x) < service.floatingView.getWidth() * 0.5f
                        && Math.abs(y - params.y) < service.floatingView.getHeight() * 0.5f)) {
                    // Once dragging is true, every later MOVE follows the finger with no threshold
                    // until the gesture ends.
                    params.x = x;
                    params.y = y;
                    service.windowManager.updateViewLayout(service.floatingView, params);
                    service.dragging = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                service.iconView.startAnimation(service.releaseAnimation);
                service.dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                service.iconView.startAnimation(service.releaseAnimation);
                if (service.skipTouch) {
                    service.skipTouch = false;
                    service.dragging = false;
                    break;
                }
                if (!service.dragging) {
                    // With hideRandomly set, a tap opens the bar only about one time in ten,
                    // because Math.random() below 0.9 suppresses it.
                    if (!(service.hideRandomly && Math.random() < 0.9)) {
                        if (service.useActivity) {
                            Intent intent = new Intent(service, OpenNotificationBarActivity.class);
                            // NEW_TASK is required to start an activity from a service context;
                            // CLEAR_TASK replaces any existing task for that activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            service.startActivity(intent);
                        } else {
                            BarOpener.open(service);
                        }
                    }
                }
                if (service.dragging) {
                    // Uses the same x and y formulas as MOVE, recomputed from the lift point.
                    // snapSide picks the edge from x2, and y2 passes through clampY before being
                    // divided by screen height, e.g. 600 / 1920 = 0.3125.
                    int x2 = service.screenSize.x - x_cord - (service.floatingView.getWidth() / 2);
                    boolean snapLeft = service.snapSide(x2);
                    int y2 = y_cord - (service.floatingView.getHeight() / 2) - service.statusBarHeight();
                    float fraction = service.clampY(y2) * 1f / service.screenSize.y;
                    // Portrait and landscape keep separate fractions so each orientation restores
                    // its own position, and a fraction is stored only when fractionValid accepts
                    // it.
                    if (service.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        if (service.fractionValid(fraction)) {
                            service.portraitFraction = fraction;
                            service.prefs.edit().putFloat("", fraction).apply();
                        }
                    } else {
                        if (service.fractionValid(fraction)) {
                            service.landscapeFraction = fraction;
                            service.prefs.edit().putFloat("", fraction).apply();
                        }
                    }
                    // The snap side is saved at the end of every drag, even when the fraction was
                    // rejected.
                    service.snapLeft = snapLeft;
                    service.prefs.edit().putBoolean("", snapLeft).apply();
                }
                // Reset so the next gesture starts out as a possible tap.
                service.dragging = false;
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
