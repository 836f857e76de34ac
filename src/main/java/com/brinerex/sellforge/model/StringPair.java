/*
 * Holds an immutable pair of name and value strings, each set once by the constructor and returned
 * unchanged by its getter.
 */
package com.brinerex.sellforge.model;

public class StringPair {

    private final String name;

    private final String value;

    public StringPair(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
