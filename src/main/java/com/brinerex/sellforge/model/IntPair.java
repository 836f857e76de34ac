/*
 * Immutable pair of ints, boxed once at construction and returned as the same Integer objects by
 * the two getters.
 */
package com.brinerex.sellforge.model;

public class IntPair {
    private final Integer firstValue;
    private final Integer secondValue;
    public IntPair(int first, int second) {
        firstValue = Integer.valueOf(first);
        secondValue = Integer.valueOf(second);
    }

    public Integer getFirst() {
        return firstValue;
    }

    public Integer getSecond() {
        return secondValue;
    }
}
