/*
 * Loads catalogue rows for an order in windows around the row the user reaches, and turns each SQL
 * row into grid items with root and subcategory headers. The index of root items sizes each window
 * so that a root's rows stay together. ranges records the row spans already merged, and bounds
 * holds the part the next query must fetch. invalidateRange widens the window and marks content
 * changed, so a started loader reloads. setResult hands each batch to a single retained ItemBuffer
 * that is sized to the whole catalogue.
 */
package com.brinerex.sellforge.catalogue.loaders;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.catalogue.models.BaseCatalogueItem;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.CompositionPage;
import com.brinerex.sellforge.catalogue.models.ItemBuffer;
import com.brinerex.sellforge.catalogue.models.NamedSwatchEntry;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.catalogue.models.SwatchEntry;
import com.brinerex.sellforge.catalogue.CatalogueFormatter.BasicSwatchSource;
import com.brinerex.sellforge.catalogue.CatalogueFormatter.CatalogueSubitem;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;
import android.util.TimingLogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class CatalogueItemsLoader extends AsyncTaskLoader<ItemBuffer> {

	private OrderEntry order;
	private CatalogueModel spec;
	/**
	 * Supplies the total row count and the root and subcategory items used for window edges and
	 * headers.
	 */
	private ProductCatalogueIndex index;

	/**
	 * The retained buffer, created from the first batch and delivered for every later batch.
	 */
	private ItemBuffer result = null;

	/**
	 * Maps the start row of each loaded span to its end row, with overlapping windows merged into
	 * one entry.
	 */
	private NavigableMap<Integer, Integer> ranges;
	/**
	 * bounds[0] and bounds[1] are the start and end rows of the next query, and the array is the
	 * lock that guards both bounds and ranges between the UI and background threads.
	 */
	private final Integer[] bounds;

	public CatalogueItemsLoader(Context context, OrderEntry order, CatalogueModel spec, ProductCatalogueIndex index) {
		super(context);

		this.order = order;
		this.spec = spec;
		this.index = index;

		ranges = new TreeMap<Integer, Integer>();
		bounds = new Integer[]{null, null, null};

		// Seeds a window around row 0 so the first load has bounds to query.
		ensureRange(0);
	}

	@Override
	public void deliverResult(ItemBuffer result) {
		setResult(result);
	}

	@Override
	public ItemBuffer loadInBackground() {
		return loadItems();
	}

	public ItemBuffer loadItems(){
		// Returns null when a dependency is missing, and an empty buffer with count 0 while no
		// window is set, as when the index has no rows.
		if (order == null || spec == null || index == null){
			return null;
		}

		synchronized (bounds){
			return ((bounds[0] != null && bounds[1] != null)) ? queryItems() : new ItemBuffer(new BaseCatalogueItem[0], 0);
		}
	}

	public void setResult(ItemBuffer result) {
		if (isReset()) {
			return;
		}

		ItemBuffer oldItems = this.result;
		if (oldItems == null){
			// The first batch is wrapped in a buffer sized to the index's total root-type row
			// count. Later batches go to copyInto along with that same buffer, which is the one
			// delivered.
			this.result = new ItemBuffer(result, index.getRowCount(spec.getRootType()));
		}
		else if (oldItems != result) {
			ItemBuffer.copyInto(result, oldItems);
		}

		if (isStarted()) {
			super.deliverResult(this.result);
		}
	}

	@Override
	protected void onStartLoading() {
		if (result != null) {
			setResult(result);
		}

		// Reloads when invalidateRange flagged a change while the loader was stopped, or when
		// nothing has loaded yet.
		if (takeContentChanged() || result == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();

		result = null;
	}

	public void invalidateRange(int row) {
		boolean expanded = ensureRange(row);
		// Only a window that adds unloaded rows triggers a reload.
		if (expanded){
			onContentChanged();
		}
	}

	private boolean ensureRange(int row) {
		if (order == null || spec == null || index == null) {
			return false;
		}

		synchronized (bounds) {
			boolean expanded = false;

			// With no rows, bounds stay null and loadItems returns the empty buffer.
			if (index.getRowCount(spec.getRootType()) > 0){
				expanded = mergeRange(row);
			}

			return expanded;
		}
	}

	/**
	 * Widens row by 200 on each side to whole roots and merges the result with loaded spans; the
	 * caller must hold the bounds lock. For example, with ranges {0→400}, row 500, an item at 290
	 * and an end item at 690 with 15 body and 5 footer rows, the window is [290, 710]. The left
	 * span overlaps, so bounds become [400, 710], the entry becomes 0→710, and the method returns
	 * true.
	 */
	private boolean mergeRange(int row) {
		final int rangeSize = 200;

		ArrayList<Integer> oldRanges = new ArrayList<Integer>();

		BasicSwatchSource rminItem = index.getItemAtRow(row - rangeSize, spec.getRootType());
		BasicSwatchSource rmaxItem = index.getItemAtRow(row + rangeSize, spec.getRootType());

		Integer rmin = rminItem.rowPosition;
		// End row covers the root item's active and inactive product rows, so a root is never cut in half.
		Integer rmax = rmaxItem.rowPosition + rmaxItem.bodyCount + rmaxItem.footerCount;

		Map.Entry<Integer, Integer> left = ranges.floorEntry(rmin);
		Map.Entry<Integer, Integer> right = ranges.floorEntry(rmax);

		//initialize
		bounds[0] = rmin;
		bounds[1] = rmax;

		//merge left range
		if (left != null && rmin <= left.getValue()){
			bounds[0] = left.getValue();
			bounds[1] = Math.max(left.getValue(), rmax);
			rmin = left.getKey();
			rmax = bounds[1]; //bounds[1] may exceed rmax after merge

			oldRanges.add(left.getKey());
		}

		//merge right range
		if (right != null && rmax <= right.getValue()){
			bounds[1] = rmax;
			rmax = right.getValue();

			oldRanges.add(right.getKey());
		}

		// An empty or negative span means the rows are already loaded, so ranges is left
		// unchanged.
		if (bounds[1] - bounds[0] > 0){
			for (Integer r : oldRanges){
				ranges.remove(r);
			}
			oldRanges.clear();

			ranges.put(rmin, rmax);
			return true;
		}
		else {
			return false;
		}
	}

	private ItemBuffer queryItems() {
		TimingLogger timings = new TimingLogger("sellforge", "CatalogueItemsLoader");

		NamedCursor cursor;
		synchronized (bounds) {
			Log.v("sellforge", "CatalogueItemsLoader.loadCatalogue(): [" + bounds[0] + ", " + bounds[1] + "] - " + (bounds[1] - bounds[0]));
			// Uses SQLite's LIMIT offset, count, which is appended straight after the query text,
			// so that text must end in whitespace.
			cursor = AppUtils.database.queryRow(spec.getFullQuery() + "LIMIT " + bounds[0] + ", " + (bounds[1] - bounds[0]));
		}

		timings.addSplit("getData()");

		ArrayList<BaseCatalogueItem> buffer = null;

		int productCount = 0;
		if (cursor != null){
			if (cursor.getCount() > 0){

				BasicSwatchSource source = null;
				int p = 0;

				// the first root only supplies the grid position of the buffer; its header is still added in the loop
				if (!cursor.isAfterLast()){
					BasicSwatchSource first = index.getItem(cursor.readLong("root_id"), spec.getRootType());
					if (first != null) p = first.position;
				}

				buffer = new ArrayList<BaseCatalogueItem>(cursor.getCount());
				CatalogueSubitem subcatSource = null;

				while (!cursor.isAfterLast() && !isLoadInBackgroundCanceled()){
					final long product_id = cursor.readLong("product_id");
					final long composition_id = cursor.readLong("composition_id");
					final long root_id = cursor.readLong("root_id");
					final long subroot_id = cursor.readLong("subroot_id");

					// A new root_id starts a header entry. Rows arrive grouped by root.
					if (source == null || source.id != root_id) {
						source = index.getItem(root_id, spec.getRootType());
						buffer.add(new SwatchEntry(source, order));
					}

					// A subroot_id of 0 means the row has no subcategory, so no subheader is
					// added.
					if (subroot_id != 0 && (subcatSource == null || subcatSource.id != subroot_id)){
						subcatSource = index.getSubcategoryItem(root_id, subroot_id);
						buffer.add(new NamedSwatchEntry(subcatSource, order));
					}

					if (composition_id == 0){
						buffer.add(new OrderLineViewModel(product_id, order, cursor));

						// advance the cursor only when adding an order-line
						cursor.moveToNext();
					}
					else{
						// The cursor is not advanced here, so the loop ends only if building
						// CompositionPage moves it forward.
						CompositionPage vm = new CompositionPage(composition_id, order, cursor);

						if (!vm.isSelectable())
							buffer.add(vm);
					}
				}

				// Passes the first root's grid position, not a count of products, as the buffer's
				// second value.
				productCount = p;
			}

			cursor.close();
		}

		timings.addSplit("generant items");
		timings.dumpToLog();

		// Returns null when cancelled or when the cursor was null or empty.
		return !isLoadInBackgroundCanceled() && buffer != null ? new ItemBuffer(buffer.toArray(new BaseCatalogueItem[0]), productCount) : null;
	}

}
