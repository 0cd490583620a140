/*
 * Runs BillingHelper.queryInventory on a background thread and hands its response and the filled
 * inventory to the callback on the main thread. Each task owns a fresh Inventory. The callback
 * also receives the inventory when the response is a failure, holding whatever was added before
 * the failure.
 */
package sg.welrelix.notificationbaropener.error;

import android.os.AsyncTask;

import java.util.List;

/**
 * Queries the store off the main thread and answers the callback on it.
 */
class InventoryQueryTask extends AsyncTask<Void, Void, Response> {

    final BillingHelper helper;
    final boolean querySkuDetails;
    final List moreSkus;
    final InventoryCallback callback;
    final Inventory inventory = new Inventory();

    InventoryQueryTask(BillingHelper helper, boolean querySkuDetails, List moreSkus, InventoryCallback callback) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.callback = callback;
    }

    @Override
    protected Response doInBackground(Void... params) {
        // Runs off the main thread, because the store calls block.
        return helper.queryInventory(inventory, querySkuDetails, moreSkus);
    }

    @Override
    protected void onPostExecute(Response response) {
        // Runs on the main thread, so the callback can touch the views.
        callback.onInventoryResult(response, inventory);
    }
}
