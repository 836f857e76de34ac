package com.brinerex.sellforge.invoices.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.invoices.models.ChargeTypeEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Written for the build (no adapter of charge types was in the tree): lists the fixed charge types
 * of AdapterHelper.getChargeTypes() in the charge editor's type spinner; no query loads them.
 */
public class ChargeTypesListAdapter extends RecyclerListAdapter {

    public static final String TAG = "ChargeTypesListAdapter";

    public ChargeTypesListAdapter(FlexibleSelector manager,
                                  ImageResizer imageSource,
                                  RecyclerListListeners.PositionListener listener,
                                  int flags) {
        super(TAG, ChargeTypeEntry.class, manager, imageSource, listener, flags);
    }

    @Override
    public String getQuery(Bundle args) {
        // The list is filled by swapList in InvoiceChargeFragment. These empty strings take the
        // place of the SQL that other adapters return.
        return "";
    }

    @Override
    public String getCountQuery(Bundle args) {
        return "";
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.list_charge_type;
    }

    @Override
    public String getParam() {
        // typeCharge is this list's parameter key, as invoiceId and chargeId are for the invoice
        // adapters.
        return "typeCharge";
    }
}
