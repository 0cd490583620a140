/*
 * Links the store's service binding to BillingHelper: connecting hands the binder to onConnected,
 * and losing the connection clears the helper's service reference.
 */
package sg.welrelix.notificationbaropener.error;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class BillingConnection implements ServiceConnection {

    final BillingHelper helper;

    BillingConnection(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.onConnected(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.service = null;
    }
}
