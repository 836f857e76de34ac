/*
 * Exposes a scan or click by its kind, code, id and value through getters only.
 */
package com.brinerex.sellforge.orders.events;

public class ScanEvent {

    private Kind kind;
    private String code;
    private Long id;
    private String value;

    public Kind getKind() {
        return kind;
    }

    public String getCode() {
        return code;
    }

    /**
     * A boxed Long, so callers must check for null before unboxing it.
     */
    public Long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public enum Kind {
        CLICK,
        BARCODE_READ
    }

}
