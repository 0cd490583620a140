/*
 * Robolectric tests of the achievement page. Each launch writes the experience and the last level
 * shown into the default preferences before MainActivity is built, so the page reads them on its
 * first layout. The tests check the rank title, the progress ring and the rank-up hint, and they
 * run the paused main looper's clock forward to see timed changes. They also test LevelTable's
 * level and percentage math directly.
 */
package sg.welrelix.notificationbaropener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sg.welrelix.notificationbaropener.achievement.AchievementDialog;
import sg.welrelix.notificationbaropener.achievement.LevelTable;

@RunWith(RobolectricTestRunner.class)
public class AchievementTest {

    // Level 12 runs from 32 to 38 experience
    private static MainActivity launchWith(int experience, int lastLevelShown) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt(".wLRzPZtQ", experience).putInt(".e4HuMX6P", lastLevelShown).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelRankAndTheGainedLevelsHint() {
        // Level 12 starts at 32, so 33 gives round(1 / 6 * 100) = 17 percent, and a last shown
        // level of 9 means three levels gained.
        MainActivity activity = launchWith(33, 9);
        assertEquals(String.format(activity.getString(R.string.achievement_rank_1), 12),
                text(activity, R.id.currentLevelAndTitleTV));
        assertEquals(activity.getString(R.string.achievement_rank_symbol_1), text(activity, R.id.titleSymbolTV));
        assertEquals(17, ((DonutProgress) activity.findViewById(R.id.expCircularProgress)).getProgress());
        assertEquals(Html.fromHtml(String.format(activity.getString(R.string.achievement_gained_levels), 3)).toString(),
                text(activity, R.id.rankUpHintTV));
        // Opening the page records the current level as the last one shown.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(activity).getInt(".e4HuMX6P", 0));

        // The gained-levels hint is timed: within 13 seconds of looper time it gives way to the
        // generic rank-up hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(activity.getString(R.string.achievement_rankup_hint), text(activity, R.id.rankUpHintTV));

        // At the top level the hint goes back to the top rank's message
        MainActivity top = launchWith(12275, 99);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(top.getString(R.string.achievement_next_rank_max), text(top, R.id.rankUpHintTV));
    }

    @Test
    public void anExperienceGainMovesTheRing() {
        MainActivity activity = launchWith(33, 12);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        DonutProgress ring = activity.findViewById(R.id.expCircularProgress);

        // 36 is four points into level 12, and 4 / 6 of the way gives 67.
        prefs.edit().putInt(".wLRzPZtQ", 36).apply();
        activity.refreshAchievementPage();
        // refreshAchievementPage re-reads the preference, but the ring moves by animation, so the
        // looper has to run before the value is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(67, ring.getProgress());

        prefs.edit().putInt(".wLRzPZtQ", 38).apply();
        activity.refreshAchievementPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 38 is the first point of level 13, so the ring starts over at 0 and the title moves to
        // 13.
        assertEquals(0, ring.getProgress());
        assertEquals(String.format(activity.getString(R.string.achievement_rank_1), 13),
                text(activity, R.id.currentLevelAndTitleTV));
    }

    @Test
    public void aTapOnTheRankOpensTheAchievementDialog() {
        MainActivity activity = launchWith(0, 1);
        activity.findViewById(R.id.achievementGroup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(AchievementDialog.dialogTag())
                instanceof AchievementDialog);
        // Opening the dialog sends exactly one analytics hit through the application's tracker.
        assertEquals(1, ((MainApplication) activity.getApplication()).getTracker().getSentHits().size());
    }

    @Test
    public void levelTableBoundaries() {
        // Each pair brackets a boundary: 22 is the last point of level 9 and 23 the first of 10.
        // Experience past 12275, up to Integer.MAX_VALUE, stays at level 100.
        assertEquals(1, LevelTable.levelForExp(0));
        assertEquals(2, LevelTable.levelForExp(1));
        assertEquals(9, LevelTable.levelForExp(22));
        assertEquals(10, LevelTable.levelForExp(23));
        assertEquals(99, LevelTable.levelForExp(12274));
        assertEquals(100, LevelTable.levelForExp(12275));
        assertEquals(100, LevelTable.levelForExp(Integer.MAX_VALUE));
        // progressWithinLevel takes a level and an experience and gives a whole percentage: level
        // 12 with 37 is 5 / 6 of the way, or 83, and the top level gives 100.
        assertEquals(0, LevelTable.progressWithinLevel(1, 0));
        assertEquals(33, LevelTable.progressWithinLevel(5, 7));
        assertEquals(83, LevelTable.progressWithinLevel(12, 37));
        assertEquals(100, LevelTable.progressWithinLevel(100, 12275));
    }
}
