package com.brinerex.sellforge.orders.events;

/**
 * Immutable result of a dialog. The tag tells receivers which dialog sent it, because OK, NO and
 * ERROR alone do not.
 */
public class DialogFragmentEvent {

    public enum Type {
        OK,
        NO,
        ERROR
    }

    private final String dialogTag;
    private final Type type;
    /**
     * Untyped and possibly null. Receivers must know, from the tag, what to cast it to.
     */
    private final Object data;

    /**
     * Constructor
     * @param type - type of event
     */
    public DialogFragmentEvent(final Type type, final String dialogTag, final Object data) {
        this.type = type;
        this.dialogTag = dialogTag;
        this.data = data;
    }

    /**
     * Method to obtain custom event data if any
     * @return - custom event data
     */
    public Object getData() {
        return this.data;
    }

    /**
     * Method to obtain the dialog tag
     * @return - dialog tag
     */
    public String getDialogTag() {
        return this.dialogTag;
    }

    /**
     * Method to obtain type of event
     * @return - type of event
     */
    public Type getType() {
        return this.type;
    }

}
