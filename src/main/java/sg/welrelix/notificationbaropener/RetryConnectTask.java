/*
 * Retries billing setup. It counts the attempt, doubles the delay for any later retry, and, if a
 * helper exists, disposes it and starts setup again on a new BillingHelper with the activity's
 * setupListener.
 */
package sg.welrelix.notificationbaropener;

import sg.welrelix.notificationbaropener.error.BillingHelper;

class RetryConnectTask implements Runnable {

    final MainActivity activity;

    RetryConnectTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupAttempts += 1;
        // Doubling gives exponential backoff, e.g. a delay of 1000 becomes 2000 for the next
        // retry.
        activity.setupRetryDelay *= 2;
        if (activity.billingHelper != null) {
            activity.billingHelper.dispose();
            activity.billingHelper = new BillingHelper(activity);
            activity.billingHelper.startSetup(activity.setupListener);
        }
    }
}
