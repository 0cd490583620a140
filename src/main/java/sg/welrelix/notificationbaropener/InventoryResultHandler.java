package sg.welrelix.notificationbaropener;

class InventoryResultHandler implements sg.welrelix.notificationbaropener.error.InventoryCallback {

    final MainActivity activity;

    InventoryResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryResult(sg.welrelix.notificationbaropener.error.Response result, sg.welrelix.notificationbaropener.error.Inventory inventory) {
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
        activity.setupComplete = true;
    }
}
