/*
 * Applies each frame of the glow animation to the donut's inner background; because of the
 * ArgbEvaluator, each animated value is an ARGB color int.
 */
package sg.welrelix.notificationbaropener.achievement;

import android.animation.ValueAnimator;

class LevelColorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final AchievementFragment fragment;

    LevelColorUpdateListener(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        int value = (int) animation.getAnimatedValue();
        fragment.progressView.setInnerBackgroundColor(value);
    }
}
