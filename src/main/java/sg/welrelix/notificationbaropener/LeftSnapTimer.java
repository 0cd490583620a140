/*
 * CountDownTimer that slides the floating window toward the left edge. Each tick sets params.x
 * from computeOffset of the elapsed time, and onFinish pins x to 0.
 */
package sg.welrelix.notificationbaropener;

import android.os.CountDownTimer;
import android.view.WindowManager;

class LeftSnapTimer extends CountDownTimer {

    final FloatingIconService service;
    final int distance;
    WindowManager.LayoutParams params;

    LeftSnapTimer(FloatingIconService service, long millisInFuture, long countDownInterval,
                  int distance) {
        super(millisInFuture, countDownInterval);
        params = (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
        this.service = service;
        this.distance = distance;
    }

    @Override
    public void onFinish() {
        // Setting x exactly on finish covers the final position, which CountDownTimer does not
        // deliver as a tick.
        params.x = 0;
        service.windowManager.updateViewLayout(service.floatingView, params);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Elapsed time is counted from a fixed 500 ms: with 300 ms left, elapsedMs is 200 and
        // computeOffset receives 40 (200 / 5).
        long elapsedMs = (500L - millisUntilFinished);

        params.x = (int) service.computeOffset(elapsedMs / 5L, distance);
        service.windowManager.updateViewLayout(service.floatingView, params);
    }
}
