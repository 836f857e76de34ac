/*
 * Supplies discount rows to the shared RecyclerListAdapter. The base class receives the tag, the
 * DiscountEntry row type and the selector, image loader, listener and flags. The overrides return
 * the list and count SQL built by ListQueries from the request Bundle, the row and header layouts,
 * the header icon and text, and "discountId" as the parameter name.
 */
package com.brinerex.sellforge.maintenance.adapters;

import android.os.Bundle;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;
import com.brinerex.sellforge.utils.FlexibleSelector;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DiscountsListAdapter extends RecyclerListAdapter {

	public static final String TAG = "DiscountsListAdapter";

	private final int mLayoutId;
	private final int mHeaderLayoutId;

	public DiscountsListAdapter(FlexibleSelector selector,
								ImageResizer imageLoader,
								RecyclerListListeners.PositionListener listener,
								int flags) {

		super(DiscountsListAdapter.TAG, DiscountEntry.class, selector, imageLoader, listener, flags);

		// Compact layout flag
		if ((flags & 0x40) > 0) {

			// With bit 0x40 set the header shrinks to one line, so flags 0x40 gives
			// list_discounts_compact and list_selectitem_1line; otherwise the two-line compact
			// header is used.
			mLayoutId = R.layout.list_discounts_compact;
			mHeaderLayoutId = R.layout.list_selectitem_1line;
		}
		else {

			mLayoutId = R.layout.list_discounts;
			mHeaderLayoutId = R.layout.list_selectitem_2lines_compact;
		}
	}

	@Override
	public String getQuery(Bundle args) {

		return ListQueries.buildDiscountsQuery(args);
	}

	@Override
	public String getCountQuery(Bundle args) {

		return ListQueries.buildDiscountsCountQuery(args);
	}

	@Override
	public int getHeaderLayoutId(){

		return mHeaderLayoutId;
	}

	@Override
	public int getLayoutId(int layoutType) {

		return mLayoutId;
	}

	@Override
	public int getHeaderIconId() {

		return R.drawable.ic_euro_symbol_black_24dp;
	}

	@Override
	public int getHeaderTextId() {

		return R.string.select_discount_line;
	}

	@Override
	public String getParam() {

		return "discountId";
	}
}
