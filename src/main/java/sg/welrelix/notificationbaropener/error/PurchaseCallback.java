/*
 * Callback delivering a purchase attempt's Response with the SkuDetails involved.
 */
package sg.welrelix.notificationbaropener.error;

public interface PurchaseCallback {
    void onPurchaseResult(Response response, SkuDetails skuDetails);
}
