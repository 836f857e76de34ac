package com.brinerex.sellforge.invoices.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Adapter for the invoice list of InvoicesActivity, built by RecyclerListFragment through its
 * (selector, image loader, listener, flags) constructor; the activity keys it by TAG.
 */
public class InvoiceHeadersListAdapter extends RecyclerListAdapter
{
	/**
	 * InvoicesActivity keys the invoice list by this value, so it must stay distinct from the
	 * charges adapter's TAG.
	 */
	public static final String TAG = "InvoiceHeadersListAdapter";

	public InvoiceHeadersListAdapter( FlexibleSelector selector, ImageResizer imageLoader, RecyclerListListeners.PositionListener listener, int flags )
	{
		super( TAG, InvoiceHeaderEntry.class, selector, imageLoader, listener, flags );
	}

	@Override
	public String getParam()
	{
		// invoiceId is also the key that the charges query filters on.
		return "invoiceId";
	}

	@Override
	public String getQuery( Bundle args )
	{
		return ListQueries.buildInvoicesQuery( args );
	}

	@Override
	public String getCountQuery( Bundle args )
	{
		return ListQueries.buildInvoicesCountQuery( args );
	}

	@Override
	public int getLayoutId( int position )
	{
		return R.layout.list_invoiceheaders;
	}

}
