/*
 * Opens the notification bar through reflection. It looks up a system service and a class by
 * decoded name, then calls a no-argument method on that service, picking the method name by SDK
 * level. On success it starts FloatingIconService with the flag set to true. If any step throws,
 * it starts OpenNotificationBarAccessibilityService instead and returns without starting the
 * floating service.
 */
package sg.welrelix.notificationbaropener;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public class BarOpener {

    private static final byte[] xorKey = {};

    public static void open(Context context) {
        Object statusBarService = null;
        try {
            statusBarService = context.getSystemService(XorDecoder.decode(new byte[]{}, xorKey));
            Class statusbarManager = Class.forName(XorDecoder.decode(new byte[]{}, xorKey));
            Method expand_settings;
            // API 17 (JELLY_BEAN_MR1) and later resolve a different method name from earlier
            // releases; in both cases getMethod is called with no parameter types, so the method
            // found takes no arguments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                expand_settings = statusbarManager.getMethod(XorDecoder.decode(new byte[]{}, xorKey));
            } else {
                expand_settings = statusbarManager.getMethod(XorDecoder.decode(new byte[]{}, xorKey));
            }
            expand_settings.invoke(statusBarService);
        } catch (Exception e) {
            // Reflection failed: fall back to the accessibility service
            Intent intent = new Intent(context, OpenNotificationBarAccessibilityService.class);
            context.startService(intent);
            return;
        }
        startFloatingService(true, context);
    }

    private static void startFloatingService(boolean fromStandard, Context context) {
        Intent intent = new Intent(context, FloatingIconService.class);
        // The extra tells FloatingIconService that the reflection path opened the bar; open is the
        // only caller shown, and it always passes true.
        intent.putExtra("sg.welrelix.notificationbaropener.ybJFMUbg", fromStandard);
        context.startService(intent);
    }
}
