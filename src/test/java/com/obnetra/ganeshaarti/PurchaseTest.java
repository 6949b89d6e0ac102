/*
 * Drives the purchase path from the main screen under Robolectric and checks the toast and the
 * "status" value kept in the "MyPrefsFile" preferences. Each test launches MainActivity, opens the
 * recommendation list, taps the first row's download and answers Yes. One test uses the default
 * store with the item marked owned. The other installs a store whose buy intent succeeds, then
 * hands results to the activity under request code 10001, first a cancel and then a bought item.
 */
package com.obnetra.ganeshaarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.vending.billing.StoreBillingService;
import com.obnetra.ganeshaarti.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Must match the product the main screen asks the store for: the default store reports
     * item-already-owned only when getBuyIntent receives a SKU that markOwned added.
     */
    private static final String SKU = "ganeshmantraandaarti_30dec";
    /**
     * Set by buyFromTheHomeScreen; the tests read it only after calling that.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.boot();
    }

    /** Launches, opens the recommendations and taps the first row's download, then Yes. */
    private void buyFromTheHomeScreen() {
        main = Phone.launch().get();
        main.findViewById(R.id.btn_recommandationlist).performClick();
        Phone.settle();
        HomeTest.row((ListView) main.findViewById(R.id.list_user_favourites_songs), 0)
                .findViewById(R.id.download).performClick();
        Phone.settle();
    }

    private String status() {
        // A missing key reads as "free", so a never-saved status and an unpaid one look the same.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).getString("status", "free");
    }

    @Test
    public void anOwnedItemIsReportedSavedAndTheBannerGoes() {
        // Marked before launch, so the store answers the buy with RESULT_ITEM_ALREADY_OWNED (7)
        // rather than RESULT_ERROR.
        Phone.store.markOwned(SKU);
        buyFromTheHomeScreen();
        assertEquals("Item already Purchased.", ShadowToast.getTextOfLatestToast());
        assertEquals("purchased", status());
        // The banner stays in this already-built activity; only a MainActivity created after the
        // status is saved leaves it out.
        assertNotNull(main.findViewById(R.id.adView));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        assertNull(again.findViewById(R.id.adView));
    }

    @Test
    public void theStoresPurchaseResultReachesTheScreenThatAskedForIt() {
        // A test's own store that sells: its buy intent is answered through the activity result.
        Phone.install(new StoreBillingService() {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                Bundle answer = new Bundle();
                // RESPONSE_CODE 0 with a BUY_INTENT lets the app go on to start the purchase flow;
                // the intent's action plays no part in the checks.
                answer.putInt("RESPONSE_CODE", 0);
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                        new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
                return answer;
            }
        });
        buyFromTheHomeScreen();
        HomeTest.answer(true);
        // Starting the buy intent alone saves nothing; status changes only when a result arrives.
        assertEquals("free", status());

        // A cancelled result with no data under request code 10001 gives "Purchase Error" and
        // leaves the status free.
        shadowOf(main).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals("Purchase Error", ShadowToast.getTextOfLatestToast());

        // The first attempt ended in an error, so tapping download and answering Yes again starts
        // a new purchase.
        HomeTest.row((ListView) main.findViewById(R.id.list_user_favourites_songs), 0)
                .findViewById(R.id.download).performClick();
        Phone.settle();
        HomeTest.answer(true);
        Intent bought = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + SKU + "\",\"purchaseState\":0}");
        shadowOf(main).callOnActivityResult(10001, Activity.RESULT_OK, bought);
        assertEquals("Purchase Successful", ShadowToast.getTextOfLatestToast());
        assertEquals("purchased", status());
    }
}
