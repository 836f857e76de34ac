/*
 * Loads an existing invoice header in the background for the androidx loader framework and keeps
 * it for redelivery on later starts. Only a non-zero invoiceId in the Bundle yields an entry; a
 * missing Bundle or id delivers null.
 */
package com.brinerex.sellforge.invoices.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;

public class InvoiceHeaderLoader extends AsyncTaskLoader {

    private Bundle args;
    private InvoiceHeaderEntry entry = null;

    public InvoiceHeaderLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Object loadInBackground() {
        return buildEntry();
    }

    public InvoiceHeaderEntry buildEntry() {
        if (args == null) {
            return null;
        }
        long id = args.getLong("invoiceId");
        // Bundle.getLong returns 0 when invoiceId is absent, and this loader creates no new header
        // for that case.
        if (id != 0L) {
            return new InvoiceHeaderEntry(id);
        }
        return null;
    }

    @Override
    public void deliverResult(Object data) {
        deliverEntry((InvoiceHeaderEntry) data);
    }

    public void deliverEntry(InvoiceHeaderEntry entry) {
        if (isReset()) {
            if (entry != null) {
                return;
            }
        }

        this.entry = entry;

        if (isStarted()) {
            super.deliverResult(this.entry);
        }
    }

    @Override
    protected void onStartLoading() {

        // Reload only when content changed or nothing is cached yet; otherwise the kept header is
        // delivered again.
        if (!takeContentChanged()) {
            if (entry != null) {
                deliverEntry(entry);
                return;
            }
        }

        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Cancels any running load before the cached header is cleared.
        onStopLoading();

        if (entry != null) {
            entry = null;
        }
    }
}
