/*
 * Hosts three pages (achievements, shop and settings) in a ViewPager linked to tabs, and answers
 * the callbacks of the settings, shop and permission dialogs. It starts and binds
 * FloatingIconService when the overlay switch is on and permitted, and passes setting changes to
 * it while the icon is shown. Billing starts in onCreate: the result handlers update
 * setupComplete, errorDetail and the owned items and schedule retries through the handler.
 * Purchases come back through onActivityResult. The owned icons live in prefs as a string set, and
 * ownedIcons mirrors that set in shop order for the pages to read.
 */
package sg.welrelix.notificationbaropener;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.welrelix.notificationbaropener.error.BillingHelper;
import sg.welrelix.notificationbaropener.error.Inventory;
import sg.welrelix.notificationbaropener.error.ShopListener;
import sg.welrelix.notificationbaropener.permissiondialogs.AccessibilityRequestDialog;
import sg.welrelix.notificationbaropener.permissiondialogs.AccessibilityRequestListener;
import sg.welrelix.notificationbaropener.permissiondialogs.OverlayPermissionDialog;
import sg.welrelix.notificationbaropener.permissiondialogs.OverlayPermissionListener;
import sg.welrelix.notificationbaropener.settings.AboutListener;
import sg.welrelix.notificationbaropener.settings.IconPickerHost;
import sg.welrelix.notificationbaropener.settings.IconPickerListener;
import sg.welrelix.notificationbaropener.settings.NotificationSettingsListener;
import sg.welrelix.notificationbaropener.settings.SettingsFragment;
import sg.welrelix.notificationbaropener.settings.SettingsFragmentListener;

public class MainActivity extends AppCompatActivity implements ShopListener, SettingsFragmentListener,
        IconPickerHost, IconPickerListener, AboutListener, NotificationSettingsListener,
        OverlayPermissionListener, AccessibilityRequestListener {

    /**
     * The same code is passed to every purchase launch, so handleActivityResult can match the
     * store's answer.
     */
    static final int PURCHASE_REQUEST = 1001;

    ViewPager viewPager;
    BillingHelper billingHelper;
    /**
     * Created once in onCreate and reused, so that retries answer the same handlers.
     */
    BillingResultCallback setupListener;
    InventoryResultHandler inventoryListener;
    PurchaseResultHandler purchaseHandler;
    // Retries of the billing setup and of the inventory query, and their delays in ms
    int setupAttempts;
    int inventoryAttempts;
    long setupRetryDelay = 1000;
    long inventoryRetryDelay = 1000;
    /**
     * Once it is set, a shop tap shows the unavailable message instead of waiting for setup.
     */
    String errorDetail;
    /**
     * Holds a tap made before setup finished, so that the purchase can be launched later.
     */
    Runnable pendingPurchase;
    boolean setupComplete;
    /**
     * Both are filled and cleared through the ServiceConnectionHandler.
     */
    FloatingIconService iconService;
    boolean serviceBound;

    /**
     * Created during construction on the main thread, so posted tasks run there.
     */
    private final Handler handler = new Handler();
    private final ServiceConnectionHandler connection = new ServiceConnectionHandler(this);
    // The owned icons' ids, in shop order
    private final List<String> ownedIcons = new ArrayList<>();
    /**
     * The icon picker's scroll position, kept here so the picker can restore it.
     */
    private int selectedIndex;
    private SharedPreferences prefs;
    private Tracker tracker;
    private MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tracker = ((MainApplication) getApplication()).getTracker();
        // Fills ownedIcons from prefs before the pages are created, so they can read it.
        sortIcons(null);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.mainViewPager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.mainTabLayout);
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_achievement));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_shop));
        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.tab_settings));
        // Half alpha dims the two tabs that are not selected at start.
        tabLayout.getTabAt(1).getIcon().setAlpha(127);
        tabLayout.getTabAt(2).getIcon().setAlpha(127);
        tabLayout.addOnTabSelectedListener(new PagerTabListener(this));
        // The tab listener and this page listener link pager and tabs both ways.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        setupListener = new BillingResultCallback(this);
        inventoryListener = new InventoryResultHandler(this);
        purchaseHandler = new PurchaseResultHandler(this);
        billingHelper = new BillingHelper(this);
        // Billing starts last, when its handlers exist; the answer arrives through setupListener.
        billingHelper.startSetup(setupListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service is restarted only while permission is granted and the switch is on.
        if (isOverlayEnabled() && prefs.getBoolean(".h7TzW2xe", false)) {
            startIconService();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the binding is dropped; the started service goes on showing the icon.
        unbindIconService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the store binding; clearing the field leaves no helper behind.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled in a later pass of the main loop, not inside this callback.
        handler.post(new ActivityResultTask(this, requestCode, data));
    }

    private void startIconService() {
        Intent intent = new Intent(this, FloatingIconService.class);
        // Started before binding, because a bind with flags 0 does not create the service, and a
        // started service outlives the binding.
        startService(intent);
        bindService(intent, connection, 0);
    }

    private void unbindIconService() {
        if (serviceBound) {
            unbindService(connection);
            // The system does not call onServiceDisconnected on an explicit unbind, so it is
            // called here to run the handler's own cleanup.
            connection.onServiceDisconnected(null);
        }
    }

    void trackScreen(String screenName) {
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    void showHint(String hint, boolean longer) {
        Toast.makeText(this, hint, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    void refreshAchievementPage() {
        if (pagerAdapter.getAchievementFragment() != null) {
            pagerAdapter.getAchievementFragment().refreshProgress();
        }
    }

    void refreshSettingsPage() {
        // The switch shows on only while permission is still granted and the icon is shown.
        setIconEnabled(isOverlayEnabled() && isIconShown());
    }

    void setIconEnabled(boolean enabled) {
        SettingsFragment page = pagerAdapter.getSettingsFragment();
        // The page may not exist yet, because the pager creates its fragments lazily.
        if (page != null) {
            page.setIconEnabled(enabled);
        }
    }

    // Floating icon

    @Override
    public boolean isOverlayEnabled() {
        // Before M, overlay permission comes with installation.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    @Override
    public boolean isIconShown() {
        return iconService != null && iconService.isIconShown();
    }

    @Override
    public void setOverlayEnabled(boolean enable) {
        // Without permission, the dialog is shown and the switch is not saved, so the user has to
        // turn it on again after granting.
        if (enable && !isOverlayEnabled()) {
            OverlayPermissionDialog.newInstance().show(getSupportFragmentManager(),
                    OverlayPermissionDialog.getFragmentTag());
            return;
        }
        prefs.edit().putBoolean(".h7TzW2xe", enable).apply();
        if (enable) {
            startIconService();
            // Checks by substring whether the flattened component name of the accessibility
            // service appears among the enabled ones, and asks for it when it does not.
            String enabledServices = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            String accessibilityService = new ComponentName(this,
                    OpenNotificationBarAccessibilityService.class).flattenToString();
            if (enabledServices == null || !enabledServices.contains(accessibilityService)) {
                AccessibilityRequestDialog.newInstance().show(getSupportFragmentManager(),
                        AccessibilityRequestDialog.getFragmentTag());
            }
        } else {
            // Unbinds first, since a service still bound does not stop on stopService.
            unbindIconService();
            stopService(new Intent(this, FloatingIconService.class));
        }
        setIconEnabled(enable);
    }

    @Override
    public void onPermissionRequested() {
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())));
    }

    @Override
    public void onGranted() {
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @Override
    public void refreshSize() {
        // The service's icon view exists only while the icon is shown, so it is checked first.
        if (isIconShown()) {
            iconService.refreshSize();
        }
    }

    @Override
    public void refreshOpacity() {
        if (isIconShown()) {
            iconService.refreshOpacity();
        }
    }

    // Icons

    @Override
    public String[] getIconNames() {
        return getResources().getStringArray(R.array.icon_names);
    }

    @Override
    public String[] getDescriptions() {
        return getResources().getStringArray(R.array.icon_descriptions);
    }

    @Override
    public List getOwnedIcons() {
        // Returns the live list, which sortIcons changes in place, not a copy.
        return ownedIcons;
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onScrollPositionChanged(int position) {
        selectedIndex = position;
    }

    @Override
    public void onIconSelected(String name) {
        // The choice is saved first, so that refreshIcon reads the new id.
        prefs.edit().putString(".m1PcR9fA", name).apply();
        if (isIconShown()) {
            iconService.refreshIcon();
        }
    }

    @Override
    public void onMoreIconsRequested() {
        // Tab 1 is the shop.
        tabLayout.getTabAt(1).select();
    }

    @Override
    public boolean isUsageStatsOptedIn() {
        // Analytics stores an opt-out flag, so its value is inverted both ways.
        return !GoogleAnalytics.getInstance(this).getAppOptOut();
    }

    @Override
    public void setUsageStatsOptedIn(boolean value) {
        GoogleAnalytics.getInstance(this).setAppOptOut(!value);
    }

    // Shop

    @Override
    public void onItemSelected(String productId) {
        // An owned item is just selected. Otherwise it is bought once setup is done, an error
        // message is shown once setup failed, or the tap is kept for later while setup is still
        // running.
        if (ownedIcons.contains(productId)) {
            onIconSelected(productId);
        } else if (setupComplete) {
            billingHelper.launchPurchaseFlow(this, productId, PURCHASE_REQUEST, purchaseHandler);
        } else if (errorDetail != null) {
            showError(getString(R.string.shop_unavailable, errorDetail));
        } else {
            pendingPurchase = new PendingPurchaseTask(this, productId);
        }
    }

    List keys(String[] ids) {
        // A fixed-size list view over the array.
        return Arrays.asList(ids);
    }

    void scheduleSetupRetry() {
        handler.postDelayed(new RetryConnectTask(this), setupRetryDelay);
    }

    void scheduleInventoryRetry() {
        handler.postDelayed(new RetryQueryTask(this), inventoryRetryDelay);
    }

    /**
     * Marks the items that the store says are owned as purchased here.
     */
    void activateOwned(Inventory inventory) {
        // The set holds the store's ids as objects, so each one is cast back to String.
        for (Object id : inventory.getSkusByType(BillingHelper.ITEM_TYPE_INAPP)) {
            addPurchased((String) id);
        }
    }

    /**
     * Lists the purchased icons in shop order. The inventory's owned items are already among them
     * (activateOwned).
     */
    void sortIcons(Inventory inventory) {
        // The order follows Constants.productIds, not the purchase order: a saved set of
        // icon_diamond and icon_circle lists circle, then diamond. Ids that are not in productIds
        // are dropped.
        Set<String> purchased = prefs.getStringSet(".u6KbN3sD", new HashSet<String>());
        ownedIcons.clear();
        for (String id : Constants.productIds) {
            if (purchased.contains(id)) {
                ownedIcons.add(id);
            }
        }
    }

    void addPurchased(String id) {
        // The set from getStringSet must not be modified, so a copy is changed and saved, and
        // ownedIcons is rebuilt from it.
        Set<String> purchased = new HashSet<>(prefs.getStringSet(".u6KbN3sD", new HashSet<String>()));
        purchased.add(id);
        prefs.edit().putStringSet(".u6KbN3sD", purchased).apply();
        sortIcons(null);
    }
}
