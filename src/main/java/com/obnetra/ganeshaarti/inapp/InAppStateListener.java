package com.obnetra.ganeshaarti.inapp;

/**
 * What a screen hears of the full-version purchase: the store connection, the ownership query and
 * the purchase flow.
 */
public interface InAppStateListener {

    void onInAppInitialiseSuccess();

    void onInAppInitialiseError();

    void onQueryInventryCompleted();

    void onQueryInventryError(String message);

    void onAlreadyPurchased(String inappItemID);

    void onItemNotPurchased(String inappItemID);

    void onPurchaseSuccessfull(String inappItemID);

    void onPurchaseError(String inappItemID, String message);
}
