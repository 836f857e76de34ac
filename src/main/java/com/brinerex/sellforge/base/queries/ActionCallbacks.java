/*
 * Callback pair for reacting to an accept or a dismiss action.
 */
package com.brinerex.sellforge.base.queries;

public interface ActionCallbacks {
    void onAccept();
    void onDismiss();
}
