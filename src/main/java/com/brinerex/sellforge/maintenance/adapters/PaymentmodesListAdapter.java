/*
 * Supplies payment-mode rows to the shared RecyclerListAdapter, with layouts chosen from the
 * compact bit in flags, a header icon and text, and "paymentmodeId" as the parameter name. Its
 * loader override builds the bundle that AdapterListLoader receives. Normally that bundle holds
 * one list query and one count query from ListQueries. When the arguments carry both a dealer and
 * a customer, it holds a list of two queries instead.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.loader.AdapterListLoader;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

import java.util.ArrayList;

public class PaymentmodesListAdapter extends RecyclerListAdapter {

	public static final String TAG = "PaymentmodesListAdapter";

	private final int mLayoutId;
	private final int mHeaderLayoutId;

	public PaymentmodesListAdapter(FlexibleSelector selector,
								   ImageResizer imageLoader,
								   RecyclerListListeners.PositionListener listener,
								   int flags) {

		super(PaymentmodesListAdapter.TAG, PaymentmodeEntry.class, selector, imageLoader, listener, flags);

		// Compact layout flag
		if ((flags & 0x40) > 0) {

			// Bit 0x40 set gives the compact row with a one-line header; otherwise the full row
			// comes with the two-line compact header.
			mLayoutId = R.layout.list_paymentmodes_compact;
			mHeaderLayoutId = R.layout.list_selectitem_1line;
		}
		else {

			mLayoutId = R.layout.list_paymentmodes;
			mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
		}
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildPaymentmodesQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildPaymentmodesCountQuery(args);
	}

	@Override
	public int getHeaderLayoutId() {

		return mHeaderLayoutId;
	}

	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public AsyncTaskLoader<EntryList> getLoader(Context context, int loaderType, Bundle args) {

		ArrayList<String> list = new ArrayList<String>();
		// Working copy, so putting and removing keys for the loader leaves the caller's args
		// unchanged.
		Bundle bundle = new Bundle(args);

		long dealerId = args.getLong("dealerId");
		long customerId = args.getLong("customerId");

		setLoaderId(loaderType);

		// With both a dealer and a customer, query once with and once
		// without the customer filter and load both results

		if (dealerId != 0L && customerId != 0L) {

			list.add(ListQueries.buildPaymentmodesQuery(bundle));

			// The first query kept the customer; for example, dealerId 5 and customerId 12 give
			// one query for both and a second for dealer 5 alone.
			bundle.remove("customerId");

			list.add(ListQueries.buildPaymentmodesQuery(bundle));

			// The single-query keys are emptied so no rawQuery or countQuery copied from args
			// travels with the two queries.
			bundle.putString("rawQuery", "");
			bundle.putString("countQuery", "");
			bundle.putStringArrayList("multipleQuery", list);
		}
		else {

			bundle.putString("rawQuery", getQuery(args));
			bundle.putString("countQuery", getCountQuery(args));
		}

		return new AdapterListLoader(context, PaymentmodeEntry.class, bundle);
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_cash_multiple_black_24dp;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_paymentmode;
	}

	@Override
	public String getParam() {

		return "paymentmodeId";
	}
}
