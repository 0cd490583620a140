/*
 * Handles a finished purchase for MainActivity. It ignores failures, null details and product ids
 * not found in Constants.productIds. For a known product it records the purchase, selects the
 * bought icon, refreshes the settings page and shows a purchased hint.
 */
package sg.welrelix.notificationbaropener;

import sg.welrelix.notificationbaropener.error.PurchaseCallback;
import sg.welrelix.notificationbaropener.error.Response;
import sg.welrelix.notificationbaropener.error.SkuDetails;

class PurchaseResultHandler implements PurchaseCallback {

    final MainActivity activity;

    PurchaseResultHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseResult(Response result, SkuDetails info) {
        if (activity.billingHelper == null) {
            return;
        }
        if (result.isFailure() || info == null) {
            return;
        }
        // getProductId must not return null, because equals is called on it.
        String id = info.getProductId();
        // find item
        int index = -1;
        // Linear search by string equality; index serves only to tell a known product from an
        // unknown one.
        for (int i = 0; i < Constants.productIds.length; i++) {
            if (id.equals(Constants.productIds[i])) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        activity.addPurchased(id);
        activity.onIconSelected(id);
        activity.refreshSettingsPage();
        activity.showHint(activity.getString(R.string.item_purchased), true);
    }
}
