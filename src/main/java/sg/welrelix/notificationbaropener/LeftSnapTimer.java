package sg.welrelix.notificationbaropener;

import android.os.CountDownTimer;
import android.view.WindowManager;

class LeftSnapTimer extends CountDownTimer {

    final FloatingIconService service;
    final int curve;
    WindowManager.LayoutParams params;

    LeftSnapTimer(FloatingIconService service, long millisInFuture, long countDownInterval,
                  int curve) {
        super(millisInFuture, countDownInterval);
        params = (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
        this.service = service;
        this.curve = curve;
    }

    @Override
    public void onFinish() {
        params.x = 0;
        service.windowManager.updateViewLayout(service.floatingView, params);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long elapsedMs = (500L - millisUntilFinished);

        params.x = (int) service.computeOffset(elapsedMs / 5L, curve);
        service.windowManager.updateViewLayout(service.floatingView, params);
    }
}
