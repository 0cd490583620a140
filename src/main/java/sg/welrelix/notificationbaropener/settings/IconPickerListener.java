/*
 * Receives icon picks and get-more-icons requests from picker rows; each is sent before the dialog
 * is dismissed.
 */
package sg.welrelix.notificationbaropener.settings;

public interface IconPickerListener
{
    void onMoreIconsRequested();
    void onIconSelected(String name);
}
