/*
 * Immutable value that keeps a name, an icon resource id and a title together.
 */
package sg.welrelix.notificationbaropener.settings;

class IconItem {

    final String name;
    final int iconResId;
    final String title;

    IconItem(String name, int iconResId, String title) {
        this.name = name;
        this.iconResId = iconResId;
        this.title = title;
    }
}
