/*
 * Keeps one analytics tracker for the whole app, made on its first request from bytes decoded with
 * Constants.key; synchronized so two first calls can't create two trackers.
 */
package sg.welrelix.notificationbaropener;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainApplication extends Application {

    private Tracker tracker;

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(XorDecoder.decode(new byte[]{}, Constants.key));
        }
        return tracker;
    }
}
