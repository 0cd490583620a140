/*
 * Animation listener that sets the service's floating view to GONE when the hide animation ends,
 * taking it out of layout instead of leaving it invisible in place; start and repeat events are
 * ignored.
 */
package sg.welrelix.notificationbaropener;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

    final FloatingIconService service;

    HideAnimationListener(FloatingIconService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        service.floatingView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
