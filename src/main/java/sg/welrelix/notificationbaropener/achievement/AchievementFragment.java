/*
 * Shows the user's level, rank title and progress toward the next level in a donut view, worked
 * out through LevelTable from the total experience in the default shared preferences. onAttach
 * gets the preferences, onCreateView finds the views and builds the progress and glow animators,
 * and onResume calls loadProgress, which sets the values without animation and shows a hint for
 * levels reached since the last stored check. refreshProgress, called on each experience gain,
 * animates the change instead. The helper listener and runnable classes read the package-private
 * fields and check destroyed before touching views.
 */
package sg.welrelix.notificationbaropener.achievement;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import sg.welrelix.notificationbaropener.R;

public class AchievementFragment extends Fragment
{
    /**
     * Holds the percentage into the current level; the end and color listeners also read it.
     */
    DonutProgress progressView;
    /**
     * Set in onDestroyView and cleared in onCreateView; while it is true, the listeners, the hint
     * runnable and refreshProgress skip all view work.
     */
    boolean destroyed;
    /**
     * Fades the donut's inner background from the default color to the level-up color and back
     * over 1250 ms; AnimationEndListener starts it after a level-up animation.
     */
    ValueAnimator glowAnimator;
    TextView rankUpHintView;
    /**
     * Percentage from 0 to 100 into currentLevel, as last computed by
     * LevelTable.progressWithinLevel.
     */
    int currentProgress;
    /**
     * Level from 1 to 100, as returned by LevelTable.levelForExp.
     */
    private int currentLevel;
    /**
     * One animator is reused for every change, so callers cancel it and reset its values and
     * duration before each start.
     */
    private ObjectAnimator progressAnimator;
    private SharedPreferences prefs;
    private Handler handler;
    private TextView titleSymbolView;
    private TextView levelTitleView;
    private TextView nextRewardView;
    /**
     * Attached only for level-up animations, in animateLevelUp, and removed in refreshProgress
     * before each new animation.
     */
    private Animator.AnimatorListener animatorListener;
    private Runnable hintRunnable;

    public static AchievementFragment newInstance()
    {
        return new AchievementFragment();
    }

    private void animateLevelUp(int progressTo)
    {
        // The ring fills to 100; the end listener then snaps the donut to the new currentProgress,
        // so a wrap into the new level shows as fill, glow, then reset.
        progressAnimator.setIntValues(100);
        progressAnimator.addListener(animatorListener);

        int lengthOfAnimation;

        // The duration covers the rest of the old ring plus the new progress, at 20 ms per point:
        // going from 80 to 30 gives a difference of -50 and (100 - 50) * 20 = 1000 ms. At level
        // 100 the duration is zero.
        if (currentLevel != 100)
        { lengthOfAnimation = (100 + progressTo) * 20; }
        else
        { lengthOfAnimation = 0; }

        // setDuration rejects negative values, so the duration is kept non-negative.
        if (lengthOfAnimation < 0)
        { lengthOfAnimation = Math.abs(lengthOfAnimation); }

        progressAnimator.setDuration(lengthOfAnimation);
        progressAnimator.start();
    }

    private void animateProgressTo(int progressTo)
    {
        // currentProgress already holds the new value here, so only the end point is set; with a
        // single value, the animator takes its start from the view's current progress.
        progressAnimator.setIntValues(currentProgress);

        // 20 ms per percentage point: a rise from 40 to 55 takes 300 ms.
        int lengthOfAnimation = progressTo * 20;

        if (lengthOfAnimation < 0)
        { lengthOfAnimation = Math.abs(lengthOfAnimation); }

        progressAnimator.setDuration(lengthOfAnimation);
        progressAnimator.start();
    }

    /**
     * Handles updating the rank text.
     */
    void updateRankText()
    {
        // Ranks come in blocks of ten levels, each with its own symbol, title and next-reward
        // text, and the title is formatted with the level number. The symbol color steps up at
        // level 30 and again at level 70.
        if (currentLevel <= 9)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_0));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier1Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_0), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_1));
        }
        else if (currentLevel <= 19)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_1));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier1Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_1), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_2));
        }
        else if (currentLevel <= 29)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_2));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier1Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_2), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_3));
        }
        else if (currentLevel <= 39)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_3));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier2Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_3), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_4));
        }
        else if (currentLevel <= 49)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_4));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier2Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_4), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_5));
        }
        else if (currentLevel <= 59)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_5));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier2Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_5), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_6));
        }
        else if (currentLevel <= 69)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_6));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier2Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_6), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_7));
        }
        else if (currentLevel <= 79)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_7));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier3Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_7), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_8));
        }
        else if (currentLevel <= 89)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_8));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier3Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_8), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_9));
        }
        else if (currentLevel <= 99)
        {
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_9));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier3Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_9), currentLevel));
            nextRewardView.setText(getString(R.string.achievement_next_rank_10));
        }
        else
        {
            // levelForExp returns at most 100, so only level 100 reaches this branch.
            titleSymbolView.setText(getString(R.string.achievement_rank_symbol_10));
            titleSymbolView.setTextColor(ContextCompat.getColor(getContext(), R.color.achievementTier3Color));
            levelTitleView.setText(String.format(getString(R.string.achievement_rank_10), currentLevel));

            // Max level reached. Set "next reward" to be invisible. So you'll get a nice centered effect.
            // And update the rankUpHint to inform them that they've reached the max.
            nextRewardView.setVisibility(View.INVISIBLE);
            rankUpHintView.setText(getString(R.string.achievement_next_rank_max));
        }
    }

    private void loadProgress()
    {
        // Experience defaults to 0, which LevelTable maps to level 1 at 0 percent.
        int totalXp = prefs.getInt(".wLRzPZtQ", 0);

        currentLevel = LevelTable.levelForExp(totalXp);
        currentProgress = LevelTable.progressWithinLevel(currentLevel, totalXp);

        // Set directly, without animation, so returning to the screen shows the stored state at
        // once.
        progressView.setProgress(currentProgress);
        updateRankText();

        // See if we've gained any level ups
        int lastCheckedLevel = prefs.getInt(".e4HuMX6P", 1);

        // The last checked level defaults to 1, so a first visit at level 3 counts as two levels
        // gained.
        int levelsGained = currentLevel - lastCheckedLevel;

        // A gain of zero or less leaves the hint text unchanged.
        if (levelsGained > 0)
        {
            //Show hint about level ups.

            if (levelsGained == 1)
            { rankUpHintView.setText(Html.fromHtml(getString(R.string.achievement_gained_level))); }
            else
            { rankUpHintView.setText(Html.fromHtml(String.format(getString(R.string.achievement_gained_levels), levelsGained))); }

            // Return what's next after 12 seconds.
            handler.postDelayed(hintRunnable, 12000);

            // Storing the level makes the gain message appear only once. refreshProgress writes
            // the same key, so levels gained while the screen is visible produce no message on the
            // next resume.
            prefs.edit().putInt(".e4HuMX6P", currentLevel).apply();
        }
    }

    /**
     * Updates the experience progress. This is meant to be called whenever you get
     * an exp gain.
     */
    public void refreshProgress()
    {
        // Makes the call a no-op before onAttach and onCreateView or after onDestroyView and
        // onDetach, when the preferences or views are gone.
        if ((!destroyed) && (prefs != null) && (progressView != null))
        {
            boolean fullLevelUp = false;
            int totalXp = prefs.getInt(".wLRzPZtQ", 0);
            int level = LevelTable.levelForExp(totalXp);
            int newProgress = LevelTable.progressWithinLevel(level, totalXp);
            // Measured in percentage points within a level; it turns negative across a level-up,
            // for example 80 to 30.
            int difference = newProgress - currentProgress;
            int levelUpDiff = level - currentLevel;

            if (levelUpDiff > 0)
            { fullLevelUp = true; }

            currentLevel = level;
            currentProgress = newProgress;

            // Update the stored reference

            prefs.edit().putInt(".e4HuMX6P", currentLevel).apply();

            // Cancelling while the listener is still attached lets a running level-up animation
            // finish its end handling, since Android calls onAnimationEnd on cancel. Only
            // afterwards is the listener removed, so a plain progress animation does not start the
            // glow.
            progressAnimator.cancel();
            progressAnimator.removeListener(animatorListener);

            if (fullLevelUp)
            {
                animateLevelUp(difference);
            }
            else
            {
                // A rise of one point or less, including zero and any drop without a level change,
                // is set directly instead of animated.
                if (difference > 1)
                { animateProgressTo(difference); }
                else
                { progressView.setProgress(currentProgress); }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Loading the font needs the activity's assets, so it runs here, after onCreateView has
        // set titleSymbolView.
        Typeface dancingScript = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dancingscript_regular.otf");
        titleSymbolView.setTypeface(dancingScript);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept until onDetach; loadProgress and refreshProgress read experience from these
        // preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reset here because the same instance can get a new view after onDestroyView has set the
        // flag.
        destroyed = false;

        View rootView = inflater.inflate(R.layout.fragment_achievement, container, false);

        progressView = rootView.findViewById(R.id.expCircularProgress);
        // With saved state turned off, the view cannot restore an old progress over the one
        // loadProgress sets in onResume.
        progressView.setSaveEnabled(false);
        titleSymbolView = rootView.findViewById(R.id.titleSymbolTV);
        levelTitleView = rootView.findViewById(R.id.currentLevelAndTitleTV);
        nextRewardView = rootView.findViewById(R.id.nextRewardTV);
        rankUpHintView = rootView.findViewById(R.id.rankUpHintTV);

        LinearLayout group = rootView.findViewById(R.id.achievementGroup);
        group.setOnClickListener(new AchievementClickListener(this));

        handler = new Handler();

        hintRunnable = new RankHintRunnable(this);

        // currentProgress is 0 on a fresh instance; both animate methods replace the values before
        // each start.
        progressAnimator = ObjectAnimator.ofInt(progressView, "progress", currentProgress);
        // A null interpolator makes the animation linear, so the 20 ms per point timing stays
        // even.
        progressAnimator.setInterpolator(null);

        int defaultColor = ContextCompat.getColor(getContext(), R.color.circularProgressBackgroundColor);
        int levelUpColor = ContextCompat.getColor(getContext(), R.color.circularProgressLevelUpBackgroundColor);

        glowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), defaultColor, levelUpColor, defaultColor);
        glowAnimator.setDuration(1250);
        glowAnimator.addUpdateListener(new LevelColorUpdateListener(this));

        animatorListener = new AnimationEndListener(this);

        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        // The flag is set first, so the end callback fired by cancelling the progress animator
        // skips its view work.
        destroyed = true;
        progressAnimator.cancel();
        glowAnimator.cancel();
        // Drops a pending hint restore so it cannot run after the view is gone; onCreateView
        // builds a new handler.
        handler.removeCallbacks(hintRunnable);
        handler = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        // With prefs null, refreshProgress does nothing until the fragment is attached again.
        prefs = null;
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so progress and the level-gain hint include experience earned
        // while the fragment was not visible.
        loadProgress();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
