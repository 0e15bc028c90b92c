/*
 * Lists three app stores, each with a numeric id, and picks one of them as the current store.
 */
package com.peldenex.drawing10;

public enum AppStore {
    GOOGLE_PLAY(0),
    AMAZON_APP_STORE(1),
    SAMSUNG_APP_STORE(2);
    private final int storeId;
    private AppStore(int id) {
        storeId = id;
    }

    public static AppStore detectStore() {
        // GOOGLE_PLAY is built with id 0, so this first check holds and GOOGLE_PLAY is returned.
        if (GOOGLE_PLAY.storeId == 0) {
            return GOOGLE_PLAY;
        }
        if (AMAZON_APP_STORE.storeId == 0) {
            return AMAZON_APP_STORE;
        }
        return SAMSUNG_APP_STORE.storeId == 0 ? SAMSUNG_APP_STORE : GOOGLE_PLAY;
    }
}
