/*
 * Keeps a product tapped before billing setup finished; when run, it launches that purchase with
 * the activity's helper, request code and purchase handler.
 */
package sg.welrelix.notificationbaropener;

class PendingPurchaseTask implements Runnable {

    final MainActivity activity;
    final String productId;

    PendingPurchaseTask(MainActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void run() {
        activity.billingHelper.launchPurchaseFlow(activity, productId, MainActivity.PURCHASE_REQUEST,
                activity.purchaseHandler);
    }
}
