/*
 * Opens the notification bar through BarOpener as soon as it is created, then finishes at once so
 * no screen stays behind.
 */
package sg.welrelix.notificationbaropener;

import android.app.Activity;
import android.os.Bundle;

/**
 * Translucent activity that opens the notification bar and finishes.
 */
public class OpenNotificationBarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarOpener.open(this);
        finish();
    }
}
