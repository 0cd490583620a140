/*
 * Parses a purchase JSON string into fields and keeps the raw text for toString; the JSON key
 * names come from XorDecoder.decode calls with keyBytes.
 */
package sg.welrelix.notificationbaropener.error;

import org.json.JSONException;
import org.json.JSONObject;

import sg.welrelix.notificationbaropener.XorDecoder;

public class Purchase {
    private static final byte[] keyBytes = {
    };
    private String type;
    private String json;
    private String productId;
    private String description;
    private String price;
    private String title;
    private String currency;

    public Purchase(String type, String json) throws JSONException {
        this.type = type;
        this.json = json;
        // Malformed JSON makes the constructor throw JSONException; a missing key leaves its field
        // as an empty string, because optString returns "" by default.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString(XorDecoder.decode(new byte[]{}, keyBytes));
        this.description = o.optString(XorDecoder.decode(new byte[]{}, keyBytes));
        this.price = o.optString(XorDecoder.decode(new byte[]{}, keyBytes));
        this.title = o.optString(XorDecoder.decode(new byte[]{}, keyBytes));
        this.currency = o.optString(XorDecoder.decode(new byte[]{}, keyBytes));
    }

    public String getProductId() {
        return this.productId;
    }

    public String getPrice() {
        return this.price;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Returns the original JSON text unchanged, not a formatted summary.
        return this.json;
    }

}
