/*
 * Wraps the store's in-app billing service. startSetup binds to it, and onConnected checks billing
 * support and answers the setup callback. Inventory queries run in an InventoryQueryTask and
 * purchases go through launchPurchaseFlow. handleActivityResult later matches the activity result
 * by request code, answers the stored callback once and keeps the purchase only when its signature
 * verifies. Every store call needs service, which is set only after the connection comes up and
 * cleared by dispose or a lost connection.
 */
package sg.welrelix.notificationbaropener.error;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the store's in-app billing service. Codes are passed on as the store gives
 * them.
 */
public class BillingHelper {

    /**
     * The API version passed with every store call.
     */
    static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";
    static final int RESULT_OK = 0;
    static final int RESULT_SERVICE_UNAVAILABLE = 2;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_ERROR = 6;

    /**
     * Indexed by result code: code 1 is "User cancelled".
     */
    private static final String[] descriptions = {"OK", "User cancelled", "Service unavailable",
            "Billing unavailable", "Item unavailable", "Developer error", "Error",
            "Item already owned", "Item not owned"};

    // The store's public key in parts, with their checksums
    private static final byte[][] keyParts = {};
    private static final byte[] keyChecksums = {};

    final Context context;
    IInAppBillingService service;
    /**
     * Answered by onConnected each time the connection comes up.
     */
    ResponseCallback setupCallback;
    /**
     * Non-null only while bound, so dispose unbinds at most once.
     */
    private BillingConnection connection;
    /**
     * At most one purchase is open at a time; a new launch replaces the stored request code and
     * callback.
     */
    private int purchaseRequestCode;
    private PurchaseCallback purchaseCallback;

    public BillingHelper(Context context) {
        this.context = context;
    }

    public static String describe(int code) {
        // For example 4 gives "4: Item unavailable", while 9 or -1 gives "9: Unknown error".
        if (code >= 0 && code < descriptions.length) {
            return code + ": " + descriptions[code];
        }
        return code + ": Unknown error";
    }

    public void startSetup(ResponseCallback callback) {
        setupCallback = callback;
        connection = new BillingConnection(this);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Fixing the package makes the intent explicit, which binding to a service needs from
        // Lollipop on.
        intent.setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Nothing is bound, so the connection is dropped to keep dispose from unbinding it,
            // and the failure is reported at once.
            connection = null;
            callback.onResult(new Response(RESULT_BILLING_UNAVAILABLE));
        }
    }

    void onConnected(IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        // Billing counts as unavailable unless the service answers; a failed remote call counts as
        // service unavailable.
        int code = RESULT_BILLING_UNAVAILABLE;
        if (service != null) {
            try {
                code = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
            } catch (RemoteException e) {
                code = RESULT_SERVICE_UNAVAILABLE;
            }
        }
        setupCallback.onResult(new Response(code));
    }

    public void dispose() {
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    private static boolean verified(String purchaseData, String signature) {
        // The public key is rebuilt from its parts on each check; the data counts as verified when
        // the verifier returns a non-empty string.
        return !SignatureVerifier.verifySignature(
                SignatureVerifier.generatePublicKey(keyParts, keyChecksums), purchaseData, signature).isEmpty();
    }

    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, InventoryCallback callback) {
        new InventoryQueryTask(this, querySkuDetails, moreSkus, callback).execute();
    }

    /**
     * Fills the inventory with the owned items whose signature verifies and, when asked, the
     * details of the given items. Runs off the main thread.
     */
    Response queryInventory(Inventory inventory, boolean querySkuDetails, List moreSkus) {
        try {
            // A non-OK code ends the query with that code and skips the details query.
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
            int code = owned.getInt("RESPONSE_CODE");
            if (code != RESULT_OK) {
                return new Response(code);
            }
            List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The data and signature lists are parallel, matched by index; entries whose signature
            // does not verify are left out.
            for (int i = 0; i < data.size(); i++) {
                if (verified(data.get(i), signatures.get(i))) {
                    inventory.addDetails(new SkuDetails(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
                }
            }
            if (querySkuDetails) {
                Bundle query = new Bundle();
                // Copies the requested ids into the ArrayList that the Bundle needs.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
                Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
                code = details.getInt("RESPONSE_CODE");
                if (code != RESULT_OK) {
                    return new Response(code);
                }
                for (String json : details.getStringArrayList("DETAILS_LIST")) {
                    inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
                }
            }
            return new Response(RESULT_OK);
        } catch (RemoteException e) {
            return new Response(RESULT_SERVICE_UNAVAILABLE);
        } catch (JSONException e) {
            return new Response(RESULT_ERROR);
        }
    }

    /**
     * Opens the store's purchase screen; its answer comes back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseCallback callback) {
        try {
            // An empty developer payload is sent.
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int code = buy.getInt("RESPONSE_CODE");
            if (code != RESULT_OK) {
                // A refused request is answered at once, with no purchase and no state stored.
                callback.onPurchaseResult(new Response(code), null);
                return;
            }
            // Stored before the screen opens, so that handleActivityResult can recognise its
            // answer.
            purchaseRequestCode = requestCode;
            purchaseCallback = callback;
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // Clears the callback so that a later result is not matched to this failed launch.
            purchaseCallback = null;
            callback.onPurchaseResult(new Response(RESULT_SERVICE_UNAVAILABLE), null);
        }
    }

    /**
     * Hands the store's answer to a purchase to its callback. Returns false when it answers no
     * purchase flow of this helper.
     */
    public boolean handleActivityResult(int requestCode, Intent data) {
        if (purchaseCallback == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseCallback callback = purchaseCallback;
        // Cleared before the call, so each flow is answered only once.
        purchaseCallback = null;
        if (data == null) {
            callback.onPurchaseResult(new Response(RESULT_ERROR), null);
            return true;
        }
        // A missing code counts as OK.
        int code = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        SkuDetails purchase = null;
        // An OK code whose signature does not verify still reports 0, with a null purchase;
        // invalid JSON turns the code into 6.
        if (code == RESULT_OK && verified(purchaseData, signature)) {
            try {
                purchase = new SkuDetails(ITEM_TYPE_INAPP, purchaseData, signature);
            } catch (JSONException e) {
                code = RESULT_ERROR;
            }
        }
        callback.onPurchaseResult(new Response(code), purchase);
        return true;
    }
}
