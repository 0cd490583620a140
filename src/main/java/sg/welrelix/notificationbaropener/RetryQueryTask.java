/*
 * Retries the inventory query: it counts the attempt, doubles the delay and, if a billing helper
 * exists, queries Constants.productIds again with inventoryListener.
 */
package sg.welrelix.notificationbaropener;

class RetryQueryTask implements Runnable {

    final MainActivity activity;

    RetryQueryTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inventoryAttempts += 1;
        activity.inventoryRetryDelay *= 2;
        if (activity.billingHelper != null) {
            activity.billingHelper.queryInventoryAsync(true, activity.keys(Constants.productIds), activity.inventoryListener);
        }
    }
}
