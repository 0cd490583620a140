/*
 * Robolectric test that starts MainActivity and checks its tab bar: three tabs with icons, the
 * first page shown, the progress view present, and an unselected icon dimmed to alpha 127.
 * Selecting the second tab must move the pager, raise that icon to 255, dim the first, and leave
 * exactly one hit in the tracker.
 */
package sg.welrelix.notificationbaropener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void showsThreeTabsAndTracksTheShopTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.mainTabLayout);
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertNotNull(activity.findViewById(R.id.expCircularProgress));
        assertEquals(127, tabs.getTabAt(1).getIcon().getAlpha());

        tabs.getTabAt(1).select();
        // Runs pending main-looper tasks so any work posted by the tab selection finishes before
        // the pager and icons are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(255, tabs.getTabAt(1).getIcon().getAlpha());
        assertEquals(127, tabs.getTabAt(0).getIcon().getAlpha());
        assertTrue(((MainApplication) activity.getApplication()).getTracker().getSentHits().size() == 1);
    }
}
