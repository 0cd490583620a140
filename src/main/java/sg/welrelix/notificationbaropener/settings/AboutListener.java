/*
 * Host contract for AboutDialog: it stores the usage-stats opt-in flag and shows error messages.
 */
package sg.welrelix.notificationbaropener.settings;

public interface AboutListener {
    boolean isUsageStatsOptedIn();
    void setUsageStatsOptedIn(boolean value);
    void showError(String errorMessage);
}
