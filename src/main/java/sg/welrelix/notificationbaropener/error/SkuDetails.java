/*
 * Parses a product-details JSON string into fields, keeping the type, the raw JSON and the given
 * signature; Inventory indexes these by getProductId and filters them by getType.
 */
package sg.welrelix.notificationbaropener.error;

import org.json.JSONException;
import org.json.JSONObject;

import sg.welrelix.notificationbaropener.XorDecoder;

public class SkuDetails {
    private static final byte[] saltBytes = {
    };
    private String type;
    private String json;
    private String title;
    private String description;
    private String productId;
    private long priceMicros;
    private int quantity;
    private String currency;
    private String price;
    private String signature;

    public SkuDetails(String type, String json, String signature) throws JSONException {
        this.type = type;
        this.json = json;
        // Malformed JSON throws JSONException; missing keys give "" for the string fields and 0
        // for priceMicros and quantity.
        JSONObject o = new JSONObject(this.json);
        this.title = o.optString(XorDecoder.decode(new byte[]{}, saltBytes));
        this.description = o.optString(XorDecoder.decode(new byte[]{}, saltBytes));
        this.productId = o.optString(XorDecoder.decode(new byte[]{}, saltBytes));
        this.priceMicros = o.optLong(XorDecoder.decode(new byte[]{}, saltBytes));
        this.quantity = o.optInt(XorDecoder.decode(new byte[]{}, saltBytes));
        this.currency = o.optString(XorDecoder.decode(new byte[]{}, saltBytes));
        // price takes the first key's value, falls back to the second key's value, and becomes ""
        // when both are absent.
        this.price = o.optString(XorDecoder.decode(new byte[]{}, saltBytes), o.optString(XorDecoder.decode(new byte[]{}, saltBytes)));
        this.signature = signature;
    }

    public String getType() {
        return this.type;
    }

    public String getProductId() {
        return this.productId;
    }

    @Override
    public String toString() {
        // Returns the type and the raw JSON joined by a comma and space.
        return this.type + ", " + this.json;
    }

}
