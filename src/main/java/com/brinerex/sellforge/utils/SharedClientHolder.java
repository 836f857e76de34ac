/*
 * Hands out the single Otto event bus, obtained from BusProvider when the class loads.
 */
package com.brinerex.sellforge.utils;

public final class SharedClientHolder {
    private static final com.squareup.otto.Bus client = BusProvider.getInstance();

    public static com.squareup.otto.Bus getClient() {
        return client;
    }
}
