/*
 * Immutable holder for one shop row: product id, drawable resource id, title and description text,
 * read by ShopAdapter.bindItem.
 */
package sg.welrelix.notificationbaropener.error;

public class ShopItem {

    private String productId;
    private int iconRes;
    private String title;
    private String description;


    /**
     * The header row is built with empty strings and icon 0.
     */
    public ShopItem(String productId, int iconRes, String title, String description) {
        this.productId = productId;
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


}
