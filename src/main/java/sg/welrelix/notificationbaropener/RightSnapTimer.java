package sg.welrelix.notificationbaropener;

import android.os.CountDownTimer;
import android.view.WindowManager;

class RightSnapTimer extends CountDownTimer {

    final FloatingIconService service;
    final int curve;
    WindowManager.LayoutParams params;

    RightSnapTimer(FloatingIconService service, long millisInFuture, long countDownInterval,
                   int curve) {
        super(millisInFuture, countDownInterval);
        params = (WindowManager.LayoutParams) service.floatingView.getLayoutParams();
        this.service = service;
        this.curve = curve;
    }

    @Override
    public void onFinish() {
        params.x = service.screenSize.x - service.floatingView.getWidth();
        service.windowManager.updateViewLayout(service.floatingView, params);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long elapsedMs = (500L - millisUntilFinished);

        params.x = service.screenSize.x
                - (int) service.computeOffset(elapsedMs / 5L, curve)
                - service.floatingView.getWidth();
        service.windowManager.updateViewLayout(service.floatingView, params);
    }
}
