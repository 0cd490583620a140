/*
 * Robolectric tests of the floating icon. They cover switching it on and off from the settings
 * page, the permission and accessibility prompts, a tap that opens the notification bar, dragging
 * and edge snapping, rotation, and hiding in full screen. switchOn wires a FloatingIconService
 * built by a ServiceController in as the service MainActivity binds and starts, so the test holds
 * the same instance the activity talks to. Touches go straight to the icon's view, and idleFor
 * runs the paused main looper's clock forward to finish timed slides. SettingsTest reuses
 * openSettings and switchOn.
 */
package sg.welrelix.notificationbaropener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import sg.welrelix.notificationbaropener.permissiondialogs.AccessibilityRequestDialog;
import sg.welrelix.notificationbaropener.permissiondialogs.OverlayPermissionDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatingIconTest {

    /**
     * Page 2 of the pager is the settings page; idling lets the pager attach and lay it out before
     * its buttons are looked up.
     */
    static MainActivity openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Grants the overlay permission and taps the power button; the device runs the service that
     * MainActivity starts and binds.
     */
    static ServiceController<FloatingIconService> switchOn(MainActivity activity) {
        // Without this grant the power button opens the permission dialog instead of starting the
        // service.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatingIconService> controller = Robolectric.buildService(FloatingIconService.class).create();
        Intent intent = new Intent(activity, FloatingIconService.class);
        // Makes a bindService call for this intent connect to the controller's own binder, so the
        // activity and the test share one service instance.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(activity, FloatingIconService.class), controller.get().onBind(intent));
        // Clears earlier starts so that getNextStartedService below returns the start caused by
        // the click.
        shadowOf(activity.getApplication()).clearStartedServices();
        activity.findViewById(R.id.powerOnButtonTV).performClick();
        // Robolectric only records the startService call; this hands the recorded intent to
        // onStartCommand of the controller's service.
        controller.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears again so that each test sees only starts that happen after the icon is on.
        shadowOf(activity.getApplication()).clearStartedServices();
        return controller;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the last argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void switchingOnWithoutThePermissionAsksForIt() {
        MainActivity activity = openSettings();
        shadowOf(activity.getApplication()).clearStartedServices();
        activity.findViewById(R.id.powerOnButtonTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(OverlayPermissionDialog.getFragmentTag())
                instanceof OverlayPermissionDialog);
        // No service starts while the permission is missing.
        assertNull(shadowOf(activity).getNextStartedService());

        activity.getSupportFragmentManager().findFragmentByTag("").getView()
                .findViewById(R.id.overlayPermissionDialogButtonTV).performClick();
        // The dialog's button sends the user to the system screen for this package's overlay
        // permission.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());
        assertEquals("package:sg.welrelix.notificationbaropener", request.getDataString());
    }

    @Test
    public void switchingOnShowsTheChosenIconAndSwitchingOffRemovesIt() {
        MainActivity activity = openSettings();
        TextView power = activity.findViewById(R.id.powerOnButtonTV);
        assertEquals(activity.getString(R.string.settings_icon_off), power.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aboutButtonTV).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selectIconButtonTV).getVisibility());
        // The chosen icon is stored as a product id, and the drawable shown is the one at the same
        // index in Constants.iconDrawables.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(".m1PcR9fA", Constants.productIds[1]).apply();
        FloatingIconService service = switchOn(activity).get();

        // The shadow of the service's window manager lists the views added to it, which shows the
        // icon was put on screen.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.windowManager);
        assertTrue(windowManager.getViews().contains(service.floatingView));
        assertEquals(Constants.iconDrawables[1], shadowOf(service.iconView.getDrawable()).getCreatedFromResId());
        assertTrue(activity.serviceBound);
        assertEquals(activity.getString(R.string.settings_icon_on), power.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notiSettingsButtonTV).getVisibility());
        // The accessibility service is off, so the app asks for it
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("") instanceof AccessibilityRequestDialog);

        // A second tap on the same button switches the icon off: the activity unbinds and stops
        // the service.
        power.performClick();
        assertFalse(activity.serviceBound);
        assertEquals(FloatingIconService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.selectIconButtonTV).getVisibility());
    }

    @Test
    public void aTapOpensTheBarThroughTheAccessibilityServiceAndEarnsExperience() {
        MainActivity activity = openSettings();
        ServiceController<FloatingIconService> controller = switchOn(activity);
        View icon = controller.get().floatingView;
        // A down and an up at one point count as a tap, which starts the accessibility service
        // instead of moving the icon.
        touch(icon, MotionEvent.ACTION_DOWN, 100, 100);
        touch(icon, MotionEvent.ACTION_UP, 100, 100);

        Intent open = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(OpenNotificationBarAccessibilityService.class.getName(), open.getComponent().getClassName());
        // Running the started accessibility service performs the global notifications action.
        OpenNotificationBarAccessibilityService accessibility = Robolectric
                .buildService(OpenNotificationBarAccessibilityService.class, open).create().startCommand(0, 1).get();
        assertTrue(shadowOf(accessibility).getGlobalActionsPerformed()
                .contains(android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS));

        // The next start after that is handed to the floating icon service as start id 2, and it
        // adds one point of experience.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedService();
        controller.withIntent(opened).startCommand(0, 2);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt(".wLRzPZtQ", 0));
    }

    @Test
    public void aDragMovesTheIconAndItSnapsToTheNearerEdgeAndKeepsItsPlaceOnRotation() {
        MainActivity activity = openSettings();
        ServiceController<FloatingIconService> controller = switchOn(activity);
        FloatingIconService service = controller.get();
        View icon = service.floatingView;
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        int width = service.screenSize.x;
        assertTrue(icon.getWidth() > 0);

        touch(icon, MotionEvent.ACTION_DOWN, width - 20, 100);
        touch(icon, MotionEvent.ACTION_MOVE, width * 0.3f, 300);
        // x is the width minus the finger's x minus half the icon's width: with a 1000-pixel
        // screen and a 100-pixel icon, a finger at 300 gives 1000 - 300 - 50 = 650.
        assertEquals(width - (int) (width * 0.3f) - icon.getWidth() / 2, params.x);
        touch(icon, MotionEvent.ACTION_UP, width * 0.3f, 300);
        // A drag opens nothing
        assertNull(shadowOf(activity.getApplication()).getNextStartedService());
        // On release the icon slides rather than jumps, so the looper runs for a second before x
        // settles at the width minus the icon's width, with snapLeft false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(width - icon.getWidth(), params.x);
        assertFalse(service.snapLeft);

        touch(icon, MotionEvent.ACTION_DOWN, width * 0.3f, 300);
        touch(icon, MotionEvent.ACTION_MOVE, width * 0.9f, 200);
        touch(icon, MotionEvent.ACTION_UP, width * 0.9f, 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A release at 0.9 of the width settles at x = 0 and sets snapLeft.
        assertEquals(0, params.x);
        assertTrue(service.snapLeft);

        int y = params.y;
        // In landscape, y is set from landscapeFraction times the new screen height rather than
        // kept from portrait.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(service.getResources().getConfiguration());
        assertEquals((int) (service.landscapeFraction * service.screenSize.y), params.y);
        RuntimeEnvironment.setQualifiers("+port");
        // Back in portrait, x stays at 0 and y comes back within one pixel of its earlier value.
        service.onConfigurationChanged(service.getResources().getConfiguration());
        assertEquals(0, params.x);
        assertEquals(y, params.y, 1);

        // Switched off while it still slides: the slide stops with the service
        touch(icon, MotionEvent.ACTION_DOWN, width - 20, 100);
        touch(icon, MotionEvent.ACTION_MOVE, width * 0.3f, 300);
        touch(icon, MotionEvent.ACTION_UP, width * 0.3f, 300);
        // No assertion follows: the test passes if the slide's remaining frames run after
        // onDestroy without throwing.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fullScreenHidesTheIconOnlyWhenSetTo() {
        // Granted before the settings page loads its state
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = openSettings();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        View icon = switchOn(activity).get().floatingView;

        // With the default setting, the full-screen flag leaves the icon shown.
        icon.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, icon.getVisibility());

        TextView button = activity.findViewById(R.id.showIconInFullScreenButtonTV);
        assertEquals(activity.getString(R.string.settings_show_icon_in_full_screen_show), button.getText().toString());
        // The toggle writes false under the key, whose default is read here as true, and switches
        // the label to the hide text.
        button.performClick();
        assertFalse(prefs.getBoolean(".k0m9guJ1", true));
        assertEquals(activity.getString(R.string.settings_show_icon_in_full_screen_hide), button.getText().toString());
        icon.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, icon.getVisibility());

        // Clearing the flags shows the icon again without running the looper.
        icon.dispatchSystemUiVisibilityChanged(0);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }
}
