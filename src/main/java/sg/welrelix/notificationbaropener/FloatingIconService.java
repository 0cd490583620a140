/*
 * Draws the chosen icon in a system overlay window above other apps and keeps itself in the
 * foreground with an ongoing notification. MainActivity binds to it and calls the refresh methods
 * after a setting changes; each one reads its value from shared preferences. A start command that
 * carries the bar-opened extra bumps a counter and asks an attached activity to redraw its
 * achievement page. The touch, full-screen and hide listeners call back into the package-private
 * methods, which share floatingView, iconView, screenSize and snapTimer. iconView exists only
 * after showIcon, so the refresh methods may run only while isIconShown is true.
 */
package sg.welrelix.notificationbaropener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Shows the floating icon over other apps while the icon is switched on, in the foreground with an
 * ongoing notification.
 */
public class FloatingIconService extends Service {

    /**
     * Used by startForeground; the same id keeps one notification for the service.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Used both for the channel created on O and later and for the builder, so the two must stay
     * equal.
     */
    private static final String CHANNEL_ID = "floating_icon";

    View floatingView;
    ImageView iconView;
    WindowManager windowManager;
    /**
     * Filled by placeIcon and then read by clampY and snapSide, so those see the size from the
     * last placement.
     */
    final Point screenSize = new Point();
    SharedPreferences prefs;
    Animation pressAnimation;
    Animation releaseAnimation;
    Animation hideAnimation;
    /**
     * Holds the running snap so that onDestroy can cancel it.
     */
    CountDownTimer snapTimer;
    boolean dragging;
    boolean skipTouch;
    boolean useActivity;
    boolean hideRandomly;
    boolean snapLeft = true;
    /**
     * The icon's height on the screen as a share of its height, 0 to 1; with 0.3 on a 1920 px
     * screen the icon sits at y = 576.
     */
    float portraitFraction = 0.3f;
    float landscapeFraction = 0.3f;
    /**
     * Set only while MainActivity is attached; it is null otherwise, so it is checked before each
     * use.
     */
    private MainActivity activity;

    /**
     * Scales around the view's centre in 100 ms; fill-after keeps the end scale, so a pressed icon
     * stays at 85% until the release animation runs.
     */
    private static Animation scaleAnimation(float from, float to) {
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        pressAnimation = scaleAnimation(1f, 0.85f);
        releaseAnimation = scaleAnimation(0.85f, 1f);
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(300);
        // The end of the 300 ms fade is handled by HideAnimationListener.
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started by BarOpener or the accessibility service after the bar was opened
        if (intent != null && intent.hasExtra("sg.welrelix.notificationbaropener.ybJFMUbg")) {
            // The counter starts at 0 when it is missing, so the first opening stores 1.
            prefs.edit().putInt(".wLRzPZtQ", prefs.getInt(".wLRzPZtQ", 0) + 1).apply();
            if (activity != null) {
                activity.refreshAchievementPage();
            }
        }
        // The null check keeps repeated start commands from adding a second overlay view. The icon
        // is shown only while the saved switch is on.
        if (floatingView == null && prefs.getBoolean(".h7TzW2xe", false)) {
            showIcon();
        }
        return START_STICKY;
    }

    private void showIcon() {
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_icon, null);
        iconView = floatingView.findViewById(R.id.floatingIconIV);
        floatingView.setOnTouchListener(new FloatingIconTouchListener(this));
        floatingView.setOnSystemUiVisibilityChangeListener(new FullScreenListener(this));
        // These read prefs and need iconView, so they run after inflation and before the view is
        // added.
        refreshIcon();
        refreshSize();
        refreshOpacity();

        // Overlays need TYPE_APPLICATION_OVERLAY from O on and TYPE_PHONE before. Not focusable
        // lets keys keep going to the app below, and translucent lets the image alpha show.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // x counts from the right edge, as the touch listener computes it
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        placeIcon(params);
        windowManager.addView(floatingView, params);

        // Notification channels exist only from O on. Creating an existing channel again does
        // nothing, so each showIcon may call this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel), NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.chevron)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notification_text))
                .setOngoing(true)
                .build();
        // Keeps the service and its overlay running while no activity is bound.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Puts the icon on its side at the saved fraction of the screen's height.
     */
    private void placeIcon(WindowManager.LayoutParams params) {
        // Re-read on each placement, because the size swaps on rotation.
        windowManager.getDefaultDisplay().getSize(screenSize);
        float fraction = getOrientation() == Configuration.ORIENTATION_PORTRAIT ? portraitFraction : landscapeFraction;
        // With snapLeft set, x is 0; otherwise it is the screen width minus the view width, for
        // example 1080 - 96 = 984.
        params.x = snapLeft ? 0 : screenSize.x - floatingView.getWidth();
        params.y = (int) (fraction * screenSize.y);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatingView != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatingView.getLayoutParams();
            // A rotation changes the screen size and which fraction applies, so the icon is placed
            // again and its window updated.
            placeIcon(params);
            windowManager.updateViewLayout(floatingView, params);
        }
    }

    @Override
    public void onDestroy() {
        // The snap is cancelled before the view is removed, so no timer goes on moving a view that
        // has left the window.
        if (snapTimer != null) {
            snapTimer.cancel();
        }
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            // Clearing the view makes isIconShown false and lets a later start show the icon
            // again.
            floatingView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is made for each bind.
        return new LocalBinder(this);
    }

    void attachActivity(MainActivity activity) {
        this.activity = activity;
    }

    void detachActivity() {
        activity = null;
    }

    /**
     * @return whether the icon is shown
     */
    boolean isIconShown() {
        return floatingView != null;
    }

    void refreshIcon() {
        // An empty or unknown id leaves the default chevron. For example, "icon_square" matches
        // index 1 and picks R.drawable.icon_square.
        String name = prefs.getString(".m1PcR9fA", "");
        int icon = R.drawable.chevron;
        for (int i = 0; i < Constants.productIds.length; i++) {
            if (Constants.productIds[i].equals(name)) {
                icon = Constants.iconDrawables[i];
            }
        }
        iconView.setImageResource(icon);
    }

    void refreshSize() {
        // The saved size is in dp and is converted to px: with the default 48 at density 2.0 the
        // icon is 96 px square.
        int size = Math.round(prefs.getInt(".4Zqd5Uzr", 48) * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = size;
        params.height = size;
        iconView.setLayoutParams(params);
    }

    void refreshOpacity() {
        // The alpha runs from 0 to 255, and the default 225 leaves the icon slightly see-through.
        iconView.setImageAlpha(prefs.getInt(".QYfswJ8G", 225));
    }

    /**
     * Hides the icon while an app is in full screen, unless it is to be shown there.
     */
    void setFullScreen(boolean fullScreen) {
        // The setting defaults to true, so by default the icon stays visible in full screen; it
        // fades only when the user turned that off.
        if (fullScreen && !prefs.getBoolean(".k0m9guJ1", true)) {
            iconView.startAnimation(hideAnimation);
        } else {
            floatingView.setVisibility(View.VISIBLE);
        }
    }

    int statusBarHeight() {
        // Looks up the platform dimension by name and gives 0 when the lookup finds nothing.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * @return y, kept inside the screen
     */
    int clampY(int y) {
        // Clamps y to 0 through the screen height minus the view height. On a 1920 px screen with
        // a 96 px view, 2000 becomes 1824 and -5 becomes 0; if the view is taller than the screen,
        // the result is 0.
        return Math.max(0, Math.min(y, screenSize.y - floatingView.getHeight()));
    }

    boolean fractionValid(float fraction) {
        // Both ends count as valid.
        return fraction >= 0f && fraction <= 1f;
    }

    /**
     * The distance still to go at a step (0..100) of a snap that started at start: easing out
     * from start at step 0 to 0 at step 100.
     */
    float computeOffset(long step, int start) {
        // Steps past 100 count as 100, so the offset ends at 0. Step 50 with start 200 gives 0.5 *
        // 0.5 * 200 = 50.
        float remaining = 1f - Math.min(step, 100L) / 100f;
        return start * remaining * remaining;
    }

    /**
     * Slides the icon to the nearer edge.
     *
     * @param x the icon's distance from the right edge
     * @return true when it snaps to x = 0
     */
    boolean snapSide(int x) {
        // The largest x that keeps the whole icon on screen.
        int farEdge = screenSize.x - floatingView.getWidth();
        // Compares x with half of the far edge. With a 1080 px screen and a 96 px icon, farEdge is
        // 984: x = 300 snaps to 0 and travels 300, while x = 700 snaps to 984 and travels 284.
        if (x < farEdge / 2) {
            // Each timer gets 500 and 10 along with the distance between x and its target edge.
            snapTimer = new LeftSnapTimer(this, 500, 10, x).start();
            return true;
        }
        snapTimer = new RightSnapTimer(this, 500, 10, farEdge - x).start();
        return false;
    }
}
