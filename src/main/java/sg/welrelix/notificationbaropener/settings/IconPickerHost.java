package sg.welrelix.notificationbaropener.settings;

import java.util.List;

public interface IconPickerHost
{
    int getSelectedIndex();
    String[] getIconNames();
    List getSelectedIcons();
    void onScrollPositionChanged(int position);
}
