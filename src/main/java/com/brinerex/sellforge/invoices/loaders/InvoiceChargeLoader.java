/*
 * Loads one invoice charge off the main thread for the androidx loader framework and keeps it
 * cached between starts. The Bundle picks the case: a non-zero chargeId reads that saved charge,
 * otherwise a new unsaved charge is prepared for the given invoice, dealer and customer with the
 * next free line number.
 */
package com.brinerex.sellforge.invoices.loaders;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.utils.AppUtils;

public class InvoiceChargeLoader extends AsyncTaskLoader {

    private Bundle args;
    private InvoiceChargeEntry entry = null;

    public InvoiceChargeLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    @Override
    public Object loadInBackground() {
        return buildEntry();
    }

    public InvoiceChargeEntry buildEntry() {
        if (args == null) {
            return null;
        }
        long invoiceId = args.getLong("invoiceId");
        long chargeId = args.getLong("chargeId");
        long dealerId = args.getLong("dealerId");
        long customerId = args.getLong("customerId");
        // Bundle.getLong gives 0 for an absent key, so a Bundle without chargeId always leads to a
        // new charge.
        if (chargeId != 0L) {
            return new InvoiceChargeEntry(chargeId);
        }
        int lineNumber = AppUtils.database.selectInteger("invoices_charge", "MAX(line)", "invoices_header_id", invoiceId, 0) + 1;
        return new InvoiceChargeEntry(invoiceId, dealerId, customerId, lineNumber);
    }

    @Override
    public void deliverResult(Object data) {
        deliverEntry((InvoiceChargeEntry) data);
    }

    public void deliverEntry(InvoiceChargeEntry entry) {
        // Once the loader is reset, a loaded entry is dropped rather than cached; a null still
        // passes through.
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

        // The cached charge is handed back without a query unless content changed; a change, or an
        // empty cache, forces a fresh background load.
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
        // Any running load is cancelled before the cache is cleared.
        onStopLoading();

        if (entry != null) {
            entry = null;
        }
    }
}
