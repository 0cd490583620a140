/*
 * Handles an inventory query result for MainActivity. A failure or a null inventory schedules a
 * retry only while inventoryAttempts is below 1, and otherwise gives up silently. On success it
 * activates owned items, sorts the icons, refreshes the achievement and settings pages, and then
 * marks setup complete.
 */
package sg.welrelix.notificationbaropener;

import sg.welrelix.notificationbaropener.error.Inventory;
import sg.welrelix.notificationbaropener.error.InventoryCallback;
import sg.welrelix.notificationbaropener.error.Response;

class InventoryResultHandler implements InventoryCallback {

    final MainActivity activity;

    InventoryResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryResult(Response result, Inventory inventory) {
        if (activity.billingHelper == null) {
            return;
        }
        if (result.isFailure() || inventory == null) {
            if (activity.inventoryAttempts < 1) {
                activity.scheduleInventoryRetry();
            }
            return;
        }
        activity.activateOwned(inventory);
        activity.sortIcons(inventory);
        activity.refreshAchievementPage();
        activity.refreshSettingsPage();
        // Set last, so setupComplete becomes true only after both pages have been refreshed.
        activity.setupComplete = true;
    }
}
