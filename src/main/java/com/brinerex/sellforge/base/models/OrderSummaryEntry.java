/*
 * Runs the orders-by-status query built from the given arguments and spreads its rows into
 * per-status counts and amounts for a summary view. Each row's status picks which pair of fields
 * receives its numreg and grandtotal, and every matched row is also added to the running totals.
 * All of this work happens in the constructor; the getters only return the stored values.
 */
package com.brinerex.sellforge.base.models;

import android.os.Bundle;

import androidx.databinding.Bindable;

import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.utils.AppUtils;

import java.math.BigDecimal;

public class OrderSummaryEntry extends RecyclerListBaseObservable {
    private int     mOpenedCount;
    private int     mNoExportedCount;
    private int     mExportedCount;
    private int     mDeletedCount;
    private int     mTotalCount;
    private BigDecimal mOpenedImport;
    private BigDecimal mNoExportedImport;
    private BigDecimal mExportedImport;
    private BigDecimal mDeletedImport;
    private BigDecimal mTotalImport;

    public OrderSummaryEntry(Bundle args) {
        // Every amount, including the starting zero total, is read at this default scale.
        int importScale = AppUtils.decimals.getDefaultDecimals(0);
        NamedCursor rawList = AppUtils.database.queryRow(ListQueries.buildOrdersStatusQuery(args));

        mTotalCount = 0;
        mTotalImport = BigDecimal.ZERO.setScale(importScale, BigDecimal.ROUND_HALF_UP);

        // A null result leaves every count at zero, every per-status amount null and the total at
        // zero.
        if (rawList != null) {
            for (rawList.moveToFirst(); !rawList.isAfterLast(); rawList.moveToNext()) {
                // Statuses other than 0, 1, 2 and 999 are skipped and never reach the totals. A
                // repeated status overwrites its own count and amount but is added to the totals
                // each time, so two status 0 rows of 3 and 4 leave openedCount at 4 and totalCount
                // at 7.
                switch (rawList.readInt("status")) {
                    case 0:
                        mOpenedCount = rawList.readInt("numreg");
                        mOpenedImport = rawList.readDecimal("grandtotal", importScale);
                        mTotalCount += mOpenedCount;
                        mTotalImport = AppUtils.add(mTotalImport,mOpenedImport);
                        break;
                    case 1:
                        mNoExportedCount = rawList.readInt("numreg");
                        mNoExportedImport = rawList.readDecimal("grandtotal", importScale);
                        mTotalCount += mNoExportedCount;
                        mTotalImport = AppUtils.add(mTotalImport,mNoExportedImport);
                        break;
                    case 2:
                        mExportedCount = rawList.readInt("numreg");
                        mExportedImport = rawList.readDecimal("grandtotal", importScale);
                        mTotalCount += mExportedCount;
                        mTotalImport = AppUtils.add(mTotalImport,mExportedImport);
                        break;
                    case 999:
                        mDeletedCount = rawList.readInt("numreg");
                        mDeletedImport = rawList.readDecimal("grandtotal", importScale);
                        mTotalCount += mDeletedCount;
                        mTotalImport = AppUtils.add(mTotalImport,mDeletedImport);
                        break;
                }
            }
            // Closed after the loop. A status with no row keeps a null amount, so its getter
            // returns null.
            rawList.close();
        }
    }

    @Bindable
    public int getOpenedCount() { return mOpenedCount; }

    @Bindable
    public int getNoExportedCount() { return mNoExportedCount; }

    @Bindable
    public int getExportedCount() { return mExportedCount; }

    @Bindable
    public int getDeletedCount() { return mDeletedCount; }

    @Bindable
    public int getTotalCount() { return mTotalCount; }

    @Bindable
    public BigDecimal getOpenedImport() { return mOpenedImport; }

    @Bindable
    public BigDecimal getNoExportedImport() { return mNoExportedImport; }

    @Bindable
    public BigDecimal getExportedImport() { return mExportedImport; }

    @Bindable
    public BigDecimal getDeletedImport() { return mDeletedImport; }

    @Bindable
    public BigDecimal getTotalImport() { return mTotalImport; }
}
