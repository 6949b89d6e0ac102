package com.obnetra.ganeshaarti.android.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Client side of the store's billing service (version 3): binds to it, asks what the user owns,
 * starts the purchase flow and reads the purchase result that comes back to the activity.
 */
public class IabHelper {

    static final String TAG = "IabHelper";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(boolean success, String message);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(int response, List<String> ownedSkus);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(int response, String sku);
    }

    private final Context mContext;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone;
    private int mRequestCode;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        mContext = ctx;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    if (mService == null) {
                        listener.onIabSetupFinished(false, "Billing service unavailable on device.");
                    } else if (mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP)
                            != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(false, "Billing v3 not supported.");
                    } else {
                        mSetupDone = true;
                        listener.onIabSetupFinished(true, "Setup successful.");
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(false, "RemoteException while setting up billing.");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                mSetupDone = false;
            }
        };
        Intent serviceIntent = new Intent(BIND_ACTION);
        serviceIntent.setPackage(STORE_PACKAGE);
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(false, "Billing service unavailable on device.");
        }
    }

    public void queryInventory(OnQueryInventoryFinishedListener listener) {
        List<String> owned = new ArrayList<String>();
        int response = BILLING_RESPONSE_RESULT_ERROR;
        if (mSetupDone) {
            try {
                Bundle items = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                response = items.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    owned.addAll(items.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
                }
            } catch (RemoteException e) {
                Log.d(TAG, "getPurchases failed", e);
            }
        }
        listener.onQueryInventoryFinished(response, owned);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        if (!mSetupDone) {
            listener.onIabPurchaseFinished(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, sku);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = buyIntentBundle.getInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(response, sku);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchasingSku = sku;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(BILLING_RESPONSE_RESULT_ERROR, sku);
        }
    }

    /** Takes the result of the purchase flow; answers false for any other request. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
        if (resultCode == Activity.RESULT_CANCELED) {
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        } else if (response == BILLING_RESPONSE_RESULT_OK) {
            try {
                String bought = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId");
                if (!mPurchasingSku.equals(bought)) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
            } catch (JSONException | NullPointerException e) {
                response = BILLING_RESPONSE_RESULT_ERROR;
            }
        }
        listener.onIabPurchaseFinished(response, mPurchasingSku);
        return true;
    }
}
