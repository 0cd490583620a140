/*
 * Data source for IconPickerDialog: icon titles, owned icon names, the selected position, and
 * scroll-position updates.
 */
package sg.welrelix.notificationbaropener.settings;

import java.util.List;

public interface IconPickerHost
{
    int getSelectedIndex();
    String[] getIconNames();
    List getOwnedIcons();
    void onScrollPositionChanged(int position);
}
