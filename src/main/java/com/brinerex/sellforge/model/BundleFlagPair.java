/*
 * Pairs a Bundle with a boolean flag, both fixed when constructed. The constructor takes a
 * primitive boolean and boxes it, so getFlag never returns null.
 */
package com.brinerex.sellforge.model;

import android.os.Bundle;

public class BundleFlagPair {

    private final Bundle bundle;
    private final Boolean flag;

    public BundleFlagPair(final Bundle bundle,
                          final boolean isForeignOrder) {

        this.bundle = bundle;
        this.flag = isForeignOrder;
    }

    public Bundle getBundle() {
        return this.bundle;
    }

    public Boolean getFlag() {
        return this.flag;
    }
}
