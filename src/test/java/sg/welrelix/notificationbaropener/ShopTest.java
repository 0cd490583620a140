/*
 * Robolectric tests of the shop page, which lists a header and one row per product and buys or
 * selects icons through BillingHelper. openShop installs UnpaidBillingService before MainActivity
 * is built, so the billing bind reaches it, and then turns the pager to page 1. Several tests run
 * the paused looper's clock forward to let the activity's timed retries happen, then read its
 * retry counters and fields.
 */
package sg.welrelix.notificationbaropener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private static MainActivity openShop() {
        // The binding is registered before the activity exists, so its bind to the store finds a
        // service.
        StartApp.installStore();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View item(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.shopRecyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void listsHeaderAndIconsWithHintOnFirstVisitOnly() {
        MainActivity activity = openShop();
        RecyclerView list = activity.findViewById(R.id.shopRecyclerView);
        assertEquals(1 + Constants.productIds.length, list.getAdapter().getItemCount());
        View hint = activity.findViewById(R.id.shopMoreIconsLinearLayout);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // Scrolling hides the first-visit hint, and a second launch in the same test keeps it
        // hidden because the preferences outlast the activity.
        list.scrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hint.getVisibility());

        MainActivity second = openShop();
        assertEquals(View.GONE, second.findViewById(R.id.shopMoreIconsLinearLayout).getVisibility());
    }

    @Test
    public void setupGivesUpAfterItsRetriesAndATapShowsTheError() {
        MainActivity activity = openShop();
        item(activity, 1).performClick();
        // A tap before setup finishes is kept as pendingPurchase rather than dropped.
        assertNotNull(activity.pendingPurchase);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Within ten seconds the setup has tried twice and stopped, keeping the store's code as
        // the error detail.
        assertEquals(2, activity.setupAttempts);
        // The store's OK (0) counts as a failure: see NOTES
        assertEquals("0", activity.errorDetail);

        item(activity, 1).performClick();
        // Once setup has given up, a tap shows the unavailable toast with that detail.
        assertEquals(activity.getString(R.string.shop_unavailable, "0"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedInventoryQueryIsRetriedOnce() {
        // Runs AsyncTask background work on the calling thread, so the inventory query needs no
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = openShop();
        // After the setup's own retries
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        activity.billingHelper.queryInventoryAsync(true, activity.keys(Constants.productIds), activity.inventoryListener);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // After 1.5 seconds one failed attempt is counted and the next retry is set for 2000 ms.
        // Ten more seconds leave the count at 1 and setup still incomplete.
        assertEquals(1, activity.inventoryAttempts);
        assertEquals(2000, activity.inventoryRetryDelay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, activity.inventoryAttempts);
        assertFalse(activity.setupComplete);
    }

    @Test
    public void aTapOnAnOwnedIconSelectsIt() {
        MainActivity activity = openShop();
        activity.addPurchased(Constants.productIds[2]);
        // Position 0 is the header, so position 3 is product index 2; an owned icon is chosen at
        // once and no purchase is left pending.
        item(activity, 3).performClick();
        assertEquals(Constants.productIds[2],
                PreferenceManager.getDefaultSharedPreferences(activity).getString(".m1PcR9fA", ""));
        assertNull(activity.pendingPurchase);
    }

    @Test
    public void aStoreAnswerThatFailsVerificationGrantsNothing() {
        MainActivity activity = openShop();
        // Marks setup done by hand, so the tap launches the store's buy intent sender instead of
        // waiting.
        activity.setupComplete = true;
        item(activity, 1).performClick();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());

        // This answer's signature does not verify, so no icon is granted and no toast appears.
        Intent answer = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + Constants.productIds[0] + "\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        activity.onActivityResult(MainActivity.PURCHASE_REQUEST, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getOwnedIcons().isEmpty());
        // Handing the same answer to handleActivityResult again returns false.
        assertFalse(activity.billingHelper.handleActivityResult(MainActivity.PURCHASE_REQUEST, answer));
        assertNull(ShadowToast.getLatestToast());
    }
}
