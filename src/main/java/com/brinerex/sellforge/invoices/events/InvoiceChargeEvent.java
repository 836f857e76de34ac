package com.brinerex.sellforge.invoices.events;

import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;

/**
 * Posted on the bus by InvoicesActivity when its charge loader finishes (LOADED) or is reset
 * (RESET, with a null charge); the charge edit fragment shows the charge it carries.
 */
public class InvoiceChargeEvent {
    public enum EventType {
        LOADED,
        RESET
    }

    /**
     * For RESET the header is null.
     */
    private final EventType type;
    private final InvoiceChargeEntry charge;

    /**
     * For RESET the charge is null, and subscribers pass it straight to the binding.
     */
    public InvoiceChargeEvent(EventType type, InvoiceChargeEntry charge) {
        this.type = type;
        this.charge = charge;
    }

    public EventType getType() {
        return type;
    }

    public InvoiceChargeEntry getCharge() {
        return charge;
    }
}
