/*
 * Groups the flag constants and listener interfaces used by the recycler list adapters and their
 * hosts. The constant holders are annotations with source retention, so they leave nothing at
 * runtime, while their int constants are still compiled into callers.
 */
package com.brinerex.sellforge.base.models;

import com.google.android.gms.maps.model.LatLng;
import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecyclerListHelper
{
	/**
	 * Each value is a distinct single bit, so several can be combined with bitwise OR and tested
	 * with AND.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SearchType
	{
		int SEARCH_FIXED          = 0x0001;
		int SEARCH_SCROLLABLE     = 0x0004;
		int SEARCH_INVISIBLE      = 0x0040;
		int SEARCH_HIDDEN         = 0x0020;
		int SEARCH_CARDVIEW       = 0x0080;
		int SEARCH_CARDVIEW_MULTI = 0x0100;
	}

	/**
	 * These are also single bits, but their bit positions overlap SearchType, for example
	 * SHOW_HEADER and SEARCH_FIXED are both 0x0001. A mask must be read against the group it was
	 * built from.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SearchOptions
	{
		int SHOW_HEADER     = 0x0001;
		int SHOW_SEARCH     = 0x0002;
		int PADDING_TOP     = 0x0010;
		int SCROLLABLE      = 0x0008;
		int MAX_WIDTH       = 0x0040;
		int MULTISELECT     = 0x0020;
		int LAYOUT_CARDVIEW = 0x0080;
	}

	/**
	 * Seven distinct bits from 0x0001 to 0x0040, combinable like the groups above.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface AdapterOptions
	{
		int LOAD_ON_INIT        = 0x0001;
		int IS_LONGCLICKABLE    = 0x0002;
		int SHOW_BARCODE_BUTTON = 0x0004;
		int SHOW_SELECT_ITEM    = 0x0008;
		int FROM_ARRAY          = 0x0010;
		int SPINNER             = 0x0020;
		int SPINNER_COMPACT     = 0x0040;
	}

	@Retention(RetentionPolicy.SOURCE)
	public @interface AdapterActions
	{
		int REMOVE = 2;
		int ADD    = 1;
	}

	/**
	 * Item callbacks here pass only the adapter and the item, with no position.
	 */
	public interface OnItemsListener
	{
		void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
		void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
		void onBarcodeRequest(RecyclerListAdapter adapter);
	}

	public interface OnLoaderListener
	{
		void onLoaded(RecyclerListAdapter adapter, AdapterList adapterlist, RecyclerListBaseObservable item);
		void onReset(RecyclerListAdapter adapter);
	}

	/**
	 * Item callbacks here carry the adapter position, and onItemAction passes an int action code
	 * along with it.
	 */
	public interface OnRecyclerListAdapterListener
	{
		void onNewItemsRequested(RecyclerListAdapter adapter);
		void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
		void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
		void onItemAction(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item, int action);
	}

	public interface OnMultiorderListener
	{
		void onMultiorder(long[] items, RecyclerListBaseObservable adapter);
	}

	/**
	 * Declares the same methods as the first three of OnRecyclerListAdapterListener, without
	 * onItemAction.
	 */
	public interface OnAdapterListener
	{
		void onNewItemsRequested(RecyclerListAdapter adapter);
		void onItemClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
		void onItemLongClick(RecyclerListAdapter adapter, int position, RecyclerListBaseObservable item);
	}

	/**
	 * Like OnItemsListener, item callbacks carry no position; onMultiselect passes the chosen ids
	 * as a long array.
	 */
	public interface OnDialogListener
	{
		void onMultiselect(RecyclerListAdapter adapter, long[] ids);
		void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
		void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item);
	}

	/**
	 * Image clicks identify the image by a document string and an id; map clicks pass a LatLng
	 * together with an address and a color string.
	 */
	public interface OnImageListener
	{
		void onImageClick(String doc, long imageId);
		void onMapClick(LatLng position, String address, String color);
	}
}
