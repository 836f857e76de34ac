package com.brinerex.sellforge.invoices.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Adapter for the charges of one invoice (filters "invoiceId"), shown by InvoiceChargesFragment.
 * InvoicesActivity tells the charges list from the invoice list by the tag "RecyclerListAdapter".
 */
public class InvoiceChargesListAdapter extends RecyclerListAdapter
{
	/**
	 * InvoicesActivity matches on this exact value. Changing it to the class name would make the
	 * charges list look like another list.
	 */
	public static final String TAG = "RecyclerListAdapter";

	public InvoiceChargesListAdapter( FlexibleSelector selector, ImageResizer imageLoader, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, InvoiceChargeEntry.class, selector, imageLoader, listener, flags );
	}

	@Override
	public String getParam()
	{
		// Each charge row is identified by chargeId, while the list itself is filtered by the
		// invoiceId in the arguments.
		return "chargeId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildInvoiceChargesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildInvoiceChargesCountQuery( args );
	}

	@Override
	public int getLayoutId( int position )
	{
		return R.layout.list_invoicecharges;
	}

}
