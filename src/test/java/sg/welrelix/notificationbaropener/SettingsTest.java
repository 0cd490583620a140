/*
 * Robolectric tests of the settings page and its dialogs: the size and opacity seek bars, the icon
 * picker, the usage-statistics toggle in the about dialog, feedback, and the notification settings
 * link. They reuse FloatingIconTest's openSettings and switchOn, and they find each dialog by the
 * tag it was shown under once the looper has run.
 */
package sg.welrelix.notificationbaropener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the button, idles so the dialog fragment's transaction commits, and then returns the
     * dialog's view.
     */
    private static View openDialog(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("")).getView();
    }

    @Test
    public void seekBarsStoreSizeAndOpacityAndReachTheIcon() {
        MainActivity activity = FloatingIconTest.openSettings();
        FloatingIconService service = FloatingIconTest.switchOn(activity).get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SeekBar size = activity.findViewById(R.id.sizeSeekBar);
        SeekBar opacity = activity.findViewById(R.id.opacitySeekBar);
        float density = activity.getResources().getDisplayMetrics().density;

        // The size bar maps progress 0 to 24 dp and 100 to 72 dp, and the running icon's view is
        // resized to dp times density, rounded to whole pixels.
        size.setProgress(100);
        assertEquals(72, prefs.getInt(".4Zqd5Uzr", 0));
        assertEquals(Math.round(72 * density), service.iconView.getLayoutParams().width);
        size.setProgress(0);
        assertEquals(24, prefs.getInt(".4Zqd5Uzr", 0));
        assertEquals(Math.round(24 * density), service.iconView.getLayoutParams().height);

        // Opacity maps progress 0 to alpha 70 and 100 to 255, and the stored alpha reaches the
        // icon's image at once.
        opacity.setProgress(100);
        assertEquals(255, prefs.getInt(".QYfswJ8G", 0));
        opacity.setProgress(0);
        assertEquals(70, prefs.getInt(".QYfswJ8G", 0));
        assertEquals(70, service.iconView.getImageAlpha());
    }

    @Test
    public void theIconPickerListsOwnedIconsAndStoresThePick() {
        MainActivity activity = FloatingIconTest.openSettings();
        // Owning productIds[2] gives the picker three rows: the default icon, that owned icon, and
        // a last row with a button for more icons.
        activity.addPurchased(Constants.productIds[2]);
        RecyclerView list = openDialog(activity, R.id.selectIconButtonTV).findViewById(R.id.iconPickerRecyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.default_icon_title), ((TextView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iconPickerItemNameTV)).getText().toString());
        // The owned icon's title comes from getIconNames at the same index as its product id.
        assertEquals(activity.getIconNames()[2], ((TextView) list.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.iconPickerItemNameTV)).getText().toString());

        // Picking a row stores its product id and dismisses the dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.productIds[2], PreferenceManager.getDefaultSharedPreferences(activity).getString(".m1PcR9fA", ""));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));

        list = openDialog(activity, R.id.selectIconButtonTV).findViewById(R.id.iconPickerRecyclerView);
        // The last row's button moves the pager to the shop, page 1.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.getMoreIconsButtonTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void theAboutToggleFlipsTheOptOutAndStrikesTheText() {
        MainActivity activity = FloatingIconTest.openSettings();
        View about = openDialog(activity, R.id.aboutButtonTV);
        TextView usage = about.findViewById(R.id.usageStatisticsBodyTV);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);

        // Each tap flips Google Analytics' app opt-out and strikes through the usage text while
        // the app is opted out.
        about.findViewById(R.id.usageStatisticsOptInOrOutTV).performClick();
        assertTrue(analytics.getAppOptOut());
        assertTrue((usage.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        about.findViewById(R.id.usageStatisticsOptInOrOutTV).performClick();
        assertFalse(analytics.getAppOptOut());
        assertEquals(0, usage.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Test
    public void feedbackWithNoAppToOpenItShowsTheFallback() {
        MainActivity activity = FloatingIconTest.openSettings();
        // With activity checks on, Robolectric throws when no activity resolves the intent, so the
        // feedback button falls back to a toast of the feedback_url_fallback text.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.feedbackButtonTV).performClick();
        assertEquals(activity.getString(R.string.feedback_url_fallback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationSettingsButtonOpensTheAppsNotificationSettings() {
        MainActivity activity = FloatingIconTest.openSettings();
        openDialog(activity, R.id.notiSettingsButtonTV).findViewById(R.id.notiSettingsDialogButtonTV).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent names the system Settings app's notification screen explicitly and passes
        // this package under the app_package extra.
        assertEquals("com.android.settings.Settings$AppNotificationSettingsActivity", intent.getComponent().getClassName());
        assertEquals("sg.welrelix.notificationbaropener", intent.getStringExtra("app_package"));
    }
}
