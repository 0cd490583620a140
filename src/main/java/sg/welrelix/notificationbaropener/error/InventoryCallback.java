/*
 * Callback delivering a query's Response together with the filled Inventory.
 */
package sg.welrelix.notificationbaropener.error;

public interface InventoryCallback {
    void onInventoryResult(Response response, Inventory inventory);
}
