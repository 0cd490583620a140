/*
 * Runnable that hands a stored activity result, its request code and intent, to the activity's
 * billing helper when run. The helper is read at run time rather than when the task is built, so
 * the task does nothing if the helper is null at that moment.
 */
package sg.welrelix.notificationbaropener;

import android.content.Intent;

class ActivityResultTask implements Runnable {

    final MainActivity activity;
    final int requestCode;
    final Intent data;

    ActivityResultTask(MainActivity activity, int requestCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void run() {
        if (activity.billingHelper != null) {
            activity.billingHelper.handleActivityResult(requestCode, data);
        }
    }
}
