package com.brinerex.sellforge.invoices.events;

import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

/**
 * Posted on the bus by InvoicesActivity when its invoice loader finishes (LOADED) or is reset
 * (RESET, with a null header); the charges pane follows the invoice it carries.
 */
public class InvoiceHeaderEvent {
    public enum EventType {
        LOADED,
        RESET
    }

    private final EventType type;
    private final InvoiceHeaderEntry header;

    public InvoiceHeaderEvent(EventType type, InvoiceHeaderEntry header) {
        this.type = type;
        this.header = header;
    }

    public EventType getType() {
        return type;
    }

    public InvoiceHeaderEntry getHeader() {
        return header;
    }
}
