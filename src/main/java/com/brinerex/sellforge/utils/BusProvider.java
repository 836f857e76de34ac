/*
 * Holds one shared Otto event bus for the whole app, and ThreadEnforcer.ANY lets any thread post
 * or register.
 */
package com.brinerex.sellforge.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusProvider {
    
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);
    
    private BusProvider() {
    }
    
    public static Bus getInstance() {
        return bus;
    }
}
