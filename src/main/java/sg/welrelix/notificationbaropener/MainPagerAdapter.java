/*
 * Supplies three pages to a ViewPager, achievement, shop and settings, and keeps references to the
 * fragment instances actually attached. getItem only builds new fragments. instantiateItem records
 * whatever instance FragmentPagerAdapter returns, which may be one restored by the FragmentManager
 * rather than one getItem built, so the getters return the live fragment. Each getter returns null
 * until its page has been instantiated.
 */
package sg.welrelix.notificationbaropener;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import sg.welrelix.notificationbaropener.achievement.AchievementFragment;
import sg.welrelix.notificationbaropener.error.ShopFragment;
import sg.welrelix.notificationbaropener.settings.SettingsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private AchievementFragment achievementFragment;
    private ShopFragment shopFragment;
    private SettingsFragment settingsFragment;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public AchievementFragment getAchievementFragment() {
        return achievementFragment;
    }

    public ShopFragment getShopFragment() {
        return shopFragment;
    }

    public SettingsFragment getSettingsFragment() {
        return settingsFragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = AchievementFragment.newInstance();
                break;
            case 1:
                fragment = ShopFragment.newInstance();
                break;
            case 2:
                fragment = SettingsFragment.newInstance();
                break;
        }
        // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass reuses a fragment already held by the FragmentManager for this position
        // and calls getItem only when none exists.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                achievementFragment = (AchievementFragment) fragment;
                break;
            case 1:
                shopFragment = (ShopFragment) fragment;
                break;
            case 2:
                settingsFragment = (SettingsFragment) fragment;
                break;
        }
        return fragment;
    }
}
