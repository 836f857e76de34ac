/*
 * An immutable event that carries a parameter string and a text string, read back through getters.
 */
package com.brinerex.sellforge.reports.events;

public class DetailsQueryEvent {
    private final String param;
    private final String text;

    public DetailsQueryEvent(String param, String text) {
        this.param = param;
        this.text = text;
    }

    public String getParam() {
        return param;
    }

    public String getText() {
        return text;
    }
}
