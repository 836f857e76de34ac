/*
 * Hands out BarcodeReaders unparcelled from a Parcel holding the executor's binder and refuses
 * once close() has nulled the executor; create() here never constructs one.
 */
package com.honeywell.aidc;

import android.content.Context;
import android.os.Parcel;

import com.honeywell.ipc.IExecutor;
import com.honeywell.events.BarcodeReader;

/**
 * Stands in for the Honeywell AIDC SDK's AidcManager (a device SDK no registry serves): the
 * connection to the scanner service of a Honeywell handheld, which hands out BarcodeReaders (the
 * reader itself is vendored in the tree as com.honeywell.events.BarcodeReader). This machine is no
 * such device and runs no scanner service, so create() never reports a manager.
 */
public final class AidcManager {

    public interface CreatedCallback {
        void onCreated(AidcManager manager);
    }

    private IExecutor executor;

    AidcManager(IExecutor executor) {
        this.executor = executor;
    }

    /**
     * Connects to the device's scanner service and calls back with the manager once connected.
     * Without the service (any machine but a Honeywell handheld) it never calls back.
     */
    public static void create(Context context, CreatedCallback callback) {
        // no scanner service here: nothing to connect to
    }

    /** A reader talking to the service through this manager's connection. */
    public BarcodeReader createBarcodeReader() {
        if (executor == null) {
            throw new IllegalStateException("AidcManager is closed");
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeStrongBinder(executor.asBinder());
            parcel.setDataPosition(0);
            return BarcodeReader.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public void close() {
        executor = null;
    }
}
