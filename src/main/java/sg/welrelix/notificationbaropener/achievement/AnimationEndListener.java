/*
 * Finishes a level-up animation for AchievementFragment. If the view still exists, it snaps the
 * donut to the new progress, starts the background glow and refreshes the rank text, since the
 * level change may have moved the user to a new rank.
 */
package sg.welrelix.notificationbaropener.achievement;

import android.animation.Animator;

class AnimationEndListener implements Animator.AnimatorListener
{
    final AchievementFragment fragment;

    AnimationEndListener(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation){}

    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (!fragment.destroyed)
        {
            fragment.progressView.setProgress(fragment.currentProgress);
            fragment.glowAnimator.start();
            fragment.updateRankText();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation){}

    @Override
    public void onAnimationStart(Animator animation){}
}
