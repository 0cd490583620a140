/*
 * Callbacks the settings screen needs from its host; onAttach requires the attaching context to
 * implement them.
 */
package sg.welrelix.notificationbaropener.settings;

public interface SettingsFragmentListener {

    void refreshSize();
    void refreshOpacity();

    boolean isIconShown();
    void setOverlayEnabled(boolean enable);
    boolean isOverlayEnabled();
}
