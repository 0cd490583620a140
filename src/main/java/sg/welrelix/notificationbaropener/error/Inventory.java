/*
 * Collects SKU details and purchases in two maps keyed by product id and answers lookups over
 * them; callers fill it through addDetails and addPurchase before reading.
 */
package sg.welrelix.notificationbaropener.error;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    private Map purchases = new HashMap();
    private Map details = new HashMap();

    Inventory() {
    }

    /**
     * Returns a fresh list of ids that have details, not purchases; its order follows the HashMap
     * and is unspecified.
     */
    public List getSkus() {
        return new ArrayList(details.keySet());
    }

    /**
     * Returns null when no purchase was added for this id.
     */
    public Purchase getPurchase(String sku) {
        return (Purchase) purchases.get(sku);
    }

    /**
     * A second entry with the same product id replaces the first; the same holds in addPurchase.
     */
    public void addDetails(SkuDetails skuDetails) {
        details.put(skuDetails.getProductId(), skuDetails);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getProductId(), purchase);
    }

    /**
     * Keeps only details whose type equals the argument exactly; yields an empty list when none
     * match.
     */
    public List getSkusByType(String type) {
        List skus = new ArrayList();
        for (SkuDetails d : (Collection<SkuDetails>) details.values()) {
            if (d.getType().equals(type)) {
                skus.add(d.getProductId());
            }
        }
        return skus;
    }
}
