package sg.welrelix.notificationbaropener.achievement;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Maps total experience to levels 1 to 100 through a table of the experience each level starts at.
 */
public class LevelTable
{
    private static final TreeMap levelThresholds = buildLevelThresholds();

    /**
     * Determines the user's level based on the current exp.
     * @param currentExp the user's current exp
     * @return the current level
     */
    public static int levelForExp(int currentExp)
    {
        // TreeMap iterates keys in ascending order, so the first threshold above currentExp marks
        // the next level.
        Set set = levelThresholds.entrySet();
        Iterator i = set.iterator();

        while (i.hasNext())
        {
            Map.Entry entry = (Map.Entry) i.next();
            int key = (Integer) entry.getKey();
            int nextLevelExp = (int) entry.getValue();

            // For example, 0 exp is below level 2's threshold of 1, so it gives level 1.
            // currentExp is expected to be non-negative; a negative value gives 0, which has no
            // table entry.
            if (currentExp < nextLevelExp)
            { return key - 1; }
        }

        // Experience at or above level 100's threshold.
        return 100;
    }

    /**
     * Gets the progress into the next level as a percentage.
     * For the max level it returns 100.
     *
     * @param currentLevel the user's current level
     * @param currentExp the user's current exp
     * @return the progress percentage
     */
    public static int progressWithinLevel(int currentLevel, int currentExp)
    {
        if (currentLevel != 100)
        {
            // Needs currentLevel from 1 to 99 so that both it and the next level have entries.
            int startingExp = (int) levelThresholds.get(currentLevel);

            int levelDifference = (int) levelThresholds.get(currentLevel + 1) - startingExp;

            // For level 5 (starts at 6) and level 6 (starts at 9), 7 exp gives 100 / 3 = 33.3,
            // rounded to 33.
            float percentage = (currentExp - startingExp) * 100.0F / levelDifference;
            return Math.round(percentage);
        }
        else
        { return 100; }
    }

    private static TreeMap buildLevelThresholds()
    {
        TreeMap<Integer, Integer> treeMap = new TreeMap<>();

        int expIncrement = 2;

        treeMap.put(1, 0);
        treeMap.put(2, 1);
        treeMap.put(3, 2);

        int previousLevelExp = 2;

        // The increment is added before it is recomputed, so each level uses the step worked out
        // one level earlier. Level 4 gets 2 + 2 = 4, and the step becomes round(0.7 * (ln 4 + 2))
        // = 2. Level 5 gets 6, and the step becomes round(0.7 * (ln 5 + 2)) = 3. Level 6 gets 9.
        for (int i = 4; i <= 100; i++)
        {
            previousLevelExp += expIncrement;
            expIncrement = (int) Math.round(getLevelMultiplier(i) * (Math.log(i) + expIncrement));
            treeMap.put(i, previousLevelExp);
        }

        return treeMap;
    }

    /**
     * Step growth factor. Higher level bands widen each step faster.
     */
    private static float getLevelMultiplier(int index)
    {
        if (index <= 10)
        { return 0.7F; }
        else if (index <= 20)
        { return 0.8F; }
        else if (index <= 40)
        { return 0.9F; }
        else if (index <= 80)
        { return 1.0F; }
        else
        { return 1.05F; }
    }
}
