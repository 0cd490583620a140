package sg.welrelix.notificationbaropener.achievement;

import sg.welrelix.notificationbaropener.R;

/**
 * Restores the normal rank-up hint 12 s after a level-gain message, or the top rank's message at
 * level 100.
 */
class RankHintRunnable implements Runnable
{
    final AchievementFragment fragment;

    RankHintRunnable(AchievementFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The view may already be destroyed when the delayed post runs.
        if (!fragment.destroyed)
        {
            fragment.rankUpHintView.setText(fragment.getString(R.string.achievement_rankup_hint));
            fragment.updateRankText();
        }
    }
}
