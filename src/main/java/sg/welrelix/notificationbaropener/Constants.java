/*
 * Holds the shop's product ids and the drawables shown for them; the two arrays match by index.
 */
package sg.welrelix.notificationbaropener;

public final class Constants {

    public static final byte[] key = {};

    // The shop's product ids, one per icon
    public static final String[] productIds = {"icon_circle", "icon_square", "icon_diamond"};

    // The icons' drawables, in the same order
    public static final int[] iconDrawables = {R.drawable.icon_circle, R.drawable.icon_square, R.drawable.icon_diamond};
}
