/*
 * Host contract: receives selected product ids and supplies title and description arrays aligned
 * with Constants.productIds.
 */
package sg.welrelix.notificationbaropener.error;

public interface ShopListener {
    void onItemSelected(String productId);

    String[] getIconNames();

    String[] getDescriptions();
}
