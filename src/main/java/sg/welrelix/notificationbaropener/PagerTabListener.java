/*
 * Links tab selection to MainActivity's ViewPager and screen tracking. A selected tab moves the
 * pager to its position, makes its icon fully opaque and reports a screen name for that tab. An
 * unselected tab dims its icon to 127 of 255, about half opacity.
 */
package sg.welrelix.notificationbaropener;

import android.support.design.widget.TabLayout;

class PagerTabListener implements TabLayout.OnTabSelectedListener {

    final MainActivity activity;

    PagerTabListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        activity.viewPager.setCurrentItem(position);
        // getIcon() is dereferenced here and in onTabUnselected, so every tab must have an icon
        // set.
        tab.getIcon().setAlpha(255);
        switch (position) {
            case 0:
                activity.trackScreen(XorDecoder.decode(new byte[]{}, Constants.key));
                break;
            case 1:
                activity.trackScreen(XorDecoder.decode(new byte[]{}, Constants.key));
                break;
            case 2:
                activity.trackScreen(XorDecoder.decode(new byte[]{}, Constants.key));
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        tab.getIcon().setAlpha(127);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
