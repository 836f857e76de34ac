package com.brinerex.sellforge.utils;

public final class SharedClientHolder {
    /**
     * A single instance built at class load and shared by all callers.
     */
    private static final com.d.a.b_2 client = new com.d.a.b_2(com.d.a.i.a);

    public static com.d.a.b_2 getClient() {
        return client;
    }
}
