/*
 * Handles the billing setup result for MainActivity. On failure it schedules a setup retry while
 * fewer than two attempts are counted, and after that stores the response code as errorDetail. On
 * success it runs any queued purchase once and starts an inventory query over
 * Constants.productIds.
 */
package sg.welrelix.notificationbaropener;

import sg.welrelix.notificationbaropener.error.Response;
import sg.welrelix.notificationbaropener.error.ResponseCallback;

class BillingResultCallback implements ResponseCallback {

    final MainActivity activity;

    BillingResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Response result) {
        if (activity.billingHelper == null) {
            return;
        }
        if (result.isFailure()) {
            if (activity.setupAttempts < 2) {
                activity.scheduleSetupRetry();
            } else {
                activity.errorDetail = String.valueOf(result.getCode());
            }
        } else {
            if (activity.pendingPurchase != null) {
                activity.pendingPurchase.run();
                // Cleared after running so the same queued purchase cannot fire again on a later
                // successful setup.
                activity.pendingPurchase = null;
            }
            activity.billingHelper.queryInventoryAsync(true, activity.keys(Constants.productIds), activity.inventoryListener);
        }
    }
}
