package com.brinerex.sellforge.orders.events;

/**
 * The click constructor always sets type CLICK and fills id, code and name. The other constructor
 * leaves those three null.
 */
public class SearchFragmentEvent {

    public enum Type {
        CLICK,
        BARCODE_READ
    }

    private final Type type;
    private final String param;
    /**
     * Boxed so that null can mark "no ID". Assigning getId() to a primitive long throws
     * NullPointerException when it is null.
     */
    private final Long id;
    private final String code;
    private final String name;

    /**
     * Constructor
     * @param param - parameter read
     */
    public SearchFragmentEvent(final Type type, String param) {
        // The type is caller-chosen here, so even a CLICK built this way has a null id, code and
        // name.
        this.type = type;
        this.param = param;
        this.id = null;
        this.code = null;
        this.name = null;
    }

    public String getCode() {
        return this.code;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Method to obtain parameter passed
     * @return - parameter passed
     */
    public String getParam() {
        return this.param;
    }

    public Type getType() {
        return this.type;
    }

    /**
     * Constructor for click events
     * @param id - ID of the clicked item
     */
    public SearchFragmentEvent(String param, long id, String code, String name) {
        this.type = Type.CLICK;
        this.param = param;
        this.id = id;
        this.code = code;
        this.name = name;
    }

}
