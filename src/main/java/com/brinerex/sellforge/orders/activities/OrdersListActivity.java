/*
 * Lists orders, filters them by status and by navigation options, and loads one selected order,
 * then sends menu and bus actions to the detail, catalogue, finalize, export, send, copy, recover
 * and delete flows. One shared `filters` Bundle holds the status, the chosen ids, the date range,
 * the sort clause and `isFiltered`. Each change restarts loader 101 (totals per status), loader
 * 102 (the current order) or both, then posts a `BundleFlagPair` on the shared bus so list
 * fragments can re-query. Loader 102's result becomes `currentOrder`, which decides which menu
 * items are shown and is broadcast as an `OrderEvent`. Confirmation dialogs report back by tag
 * through `onTaskWarning` and `onTaskMessage`, which start the background tasks; their results
 * arrive in `onTaskData`.
 */
package com.brinerex.sellforge.orders.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.dialog.MessageDialogFragment;
import com.brinerex.sellforge.base.dialog.ProgressTaskDialogFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.EntryLoader;
import com.brinerex.sellforge.base.models.OrderSummaryEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.communication.fragments.DataExportDialogFragment;
import com.brinerex.sellforge.dialogs.DateRangeDialog;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.IntPair;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.maintenance.adapters.CustomersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.SeriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ZonesListAdapter;
import com.brinerex.sellforge.adapter.NavigateAdapter.HeaderItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.NavigateItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.OptionItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.StatusItem;
import com.brinerex.sellforge.orders.adapters.OrderLabelsListAdapter;
import com.brinerex.sellforge.orders.details.OrderLineFragment;
import com.brinerex.sellforge.orders.details.OrdersFragment;
import com.brinerex.sellforge.orders.details.SendOrderDialog;
import com.brinerex.sellforge.orders.events.ActionResult;
import com.brinerex.sellforge.orders.events.HeaderEvent;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.events.ScanEvent;
import com.brinerex.sellforge.orders.loaders.OrderLoader;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.orders.tasks.CopyOrderTask;
import com.brinerex.sellforge.orders.tasks.DeleteOrdersTask;
import com.brinerex.sellforge.orders.tasks.SortOrderLinesTask;
import com.brinerex.sellforge.model.BundleFlagPair;
import com.brinerex.sellforge.tasks.TaskResultListener;
import com.brinerex.sellforge.tasks.TaskStatusListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import com.squareup.otto.Subscribe;
import com.squareup.otto.Produce;

/**
 * Hosts the navigation drawer as `NavigationHost`, receives filter-list picks as
 * `ItemEventListener`, hosts the line editor as `OrderLineFragmentListener`, and receives dialog
 * and task callbacks as `TaskStatusListener` and `TaskResultListener`.
 */
public class OrdersListActivity extends NavigationActivity
		implements NavigationActivity.NavigationHost, RecyclerListListeners.ItemEventListener,
		OrderLineFragment.OrderLineFragmentListener, TaskStatusListener, TaskResultListener {


	//headers
	private Bundle filters;
	/**
	 * Saved across recreation. When it is positive, `setupData` applies it as a filter, and the
	 * FAB passes it to a new order.
	 */
	private long customerId;
	private String customerName;
	/**
	 * Gates `produceHeadersQueryEvent`. It becomes true when an order comes back with a nonzero
	 * id, when a finalize succeeds, or when a customer is preset.
	 */
	private boolean headersQueryReady;

	//order
	private OrderEntry currentOrder;
	/**
	 * Callbacks for loader 101. They feed the per-status counts and amounts into the navigation
	 * drawer.
	 */
	private LoaderManager.LoaderCallbacks<OrderSummaryEntry> summaryLoaderCallbacks;
	/**
	 * Callbacks for loader 102. They turn its result into `currentOrder`.
	 */
	private LoaderManager.LoaderCallbacks<OrderEntry> ordersLoaderCallbacks;
	/**
	 * Holds the ids between a delete prompt and its confirmation. It must be set before the dialog
	 * opens, because `onTaskWarning` and `onTaskMessage` read it later.
	 */
	private long[] selectedIds;
	/**
	 * Assigned in `setupMenu`. Every method that restarts a loader needs it to be set first.
	 */
	private LoaderManager loaderManager;

	public OrdersListActivity() {
		headersQueryReady = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("customerId", customerId);
		outState.putString("customerName", customerName);
		outState.putBundle("headersFilters", filters);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When `AppGlobal.lastRecordId` is positive, the activity closes with `RESULT_CANCELED`
		// whatever the request code was, and all the handling below is skipped.
		if (AppGlobal.lastRecordId > 0) {
			setResult(RESULT_CANCELED);
			ActivityCompat.finishAfterTransition(this);
			return;
		}
		long receivedId, receivedDealerId = 0L, receivedCustomerId = 0L;
		boolean final1, final2, final3, export;
		boolean hasNotes;
		int presenter = 0;
		int lines = 0;
		Bundle extras;
		switch (requestCode) {
			// The detail and catalogue screens share this handling. The flags are tested in the
			// order finalize, finalizeExport, finalizeSend, export, so at most one follow-up runs.
			// For example, finalize false and finalizeExport true starts the finalize screen with
			// 10004.
			case 10001:
			case 10002:
				if (resultCode != RESULT_OK) {
					break;
				}
				receivedId = 0L;
				final1 = final2 = final3 = export = false;
				hasNotes = false;
				// With no extras every local keeps its default: id 0, status 0, zero lines and no
				// notes.
				if ((extras = data.getExtras()) != null) {
					receivedId = extras.getLong("orderId");
					receivedDealerId = extras.getLong("dealerId");
					receivedCustomerId = extras.getLong("customerId");
					presenter = extras.getInt("status", 0);
					lines = extras.getInt("lineCount");
					final1 = extras.getBoolean("finalize", false);
					final2 = extras.getBoolean("finalizeExport", false);
					final3 = extras.getBoolean("finalizeSend", false);
					export = extras.getBoolean("export", false);
					hasNotes = !TextUtils.isEmpty(extras.getString("notes", ""));
					// A list re-query is allowed only once a real order id has come back.
					headersQueryReady = (receivedId != 0L);
				}
				if (final1) {
					startFinalizeActivity(receivedId, receivedDealerId, receivedCustomerId,
							10003);
				} else if (final2) {
					startFinalizeActivity(receivedId, receivedDealerId, receivedCustomerId,
							10004);
				} else if (final3) {
					startFinalizeActivity(receivedId, receivedDealerId, receivedCustomerId,
							10005);
				} else if (export) {
					DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header", new long[]{receivedId}, 1).show(getSupportFragmentManager(),
							"DataExportDialogFragment");
				} else {
					// Passes the order's returned status to `setPresenterId`, so the drawer
					// follows the status the order now has.
					setPresenterId(presenter);
					// An order that came back with no lines, no notes and a status other than 2 is
					// treated as empty: it is deleted at once when deleteZeroOrder is set, the user is
					// asked first when only showDeleteZeroOrder is set, and it is kept when neither is set.
					if (lines == 0 && presenter != 2 && !hasNotes) {
						if (AppUtils.settings.deleteZeroOrder) {
							Bundle args = new Bundle();
							// This path starts `DeleteOrdersTask` directly, without either
							// confirmation dialog.
							args.putLongArray("idsToDelete", new long[]{receivedId});
							ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp, DeleteOrdersTask.class.getName(),
									"DeleteOrdersTask", args).show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
						} else if (AppUtils.settings.showDeleteZeroOrder) {
							// Stored so that the "dialogDeleteOrderId" answer in `onTaskWarning`
							// deletes this order.
							selectedIds = new long[]{receivedId};
							MessageDialogFragment.newInstance("dialogDeleteOrderId", R.drawable.ic_menu_delete_black_24dp, getString(R.string.no_lines_order), android.R.string.yes, android.R.string.no)
									.show(getSupportFragmentManager(), "OutputDialogFragment");
						}
					}
				}
				break;
			case 10003:
				// After a plain finalize, both loaders restart and the filters are posted again,
				// so the totals and the list show the order's new status.
				if (resultCode == RESULT_OK) {
					headersQueryReady = true;
					loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
					loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
					// `isFiltered` is refreshed before the post so that the posted bundle carries
					// the current `isNavigating()` value.
					filters.putBoolean("isFiltered", isNavigating());
					SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
				}
				break;
			case 10004:
				if (resultCode == RESULT_OK) {
					// If there are no extras, the export dialog is opened for order id 0.
					if ((extras = data.getExtras()) != null) {
						receivedId = extras.getLong("orderId", 0);
					} else {
						receivedId = 0L;
					}
					DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header", new long[]{receivedId}, 1).show(getSupportFragmentManager(),
							"DataExportDialogFragment");
				}
				break;
			case 10005:
				if (resultCode == RESULT_OK) {
					// The send dialog opens only when the result carries extras. The ids and names
					// default to 0 and empty text.
					if ((extras = data.getExtras()) != null) {
						receivedId = extras.getLong("orderId", 0);
						receivedDealerId = extras.getLong("dealerId", 0);
						receivedCustomerId = extras.getLong("customerId", 0);
						String dealerName = extras.getString("dealerName", "");
						String customerName = extras.getString("customerName", "");
						SendOrderDialog.newInstance(receivedId, receivedDealerId, dealerName, receivedCustomerId, customerName).show(getSupportFragmentManager(),
								"SendOrderDialog");
					}
				}
				break;
			case 10006:
				if (resultCode == RESULT_OK) {
					// Only the current order reloads here; the per-status totals are left as they
					// are.
					loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
					filters.putBoolean("isFiltered", isNavigating());
					SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("OrderLineFragment");
		if (fragment != null && !fragment.isHidden()) {
			Snacky.builder()
					.setActivity(this)
					.setText(R.string.accept_or_cancel_edit)
					.info()
					.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onNavigationReset() {
		setTitleText(getString(R.string.orders_management));
		setSubtitleText(getPresenterTag(), getPresenterCount(), -1);
	}

	@Override
	public void onBackStackChanged() {
		super.onBackStackChanged();
		onNavigationReset();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_orders_list_menu, menu);
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_continue, R.drawable.ic_menu_edit_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_catalogue, R.drawable.ic_menu_catalogue_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_view, R.drawable.ic_remove_red_eye_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_finish, R.drawable.ic_move_to_inbox_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_finishexport, R.drawable.ic_cloud_upload_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_export, R.drawable.ic_cloud_upload_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_finishsend, R.drawable.ic_send_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_order_send, R.drawable.ic_send_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_recover, R.drawable.ic_undo_variant_black_24dp, getIconTint());
		AppUtils.setMenuItemIcon(this, menu, R.id.action_delete, R.drawable.ic_menu_delete_black_24dp, getIconTint());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		int presenter;
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			boolean valid = currentOrder != null;
			menu.findItem(R.id.action_order_continue).setEnabled(valid);
			// The `valid &&` short-circuit keeps `isLocked()` from being called when there is no
			// order.
			menu.findItem(R.id.action_catalogue).setEnabled(valid && !currentOrder.isLocked());
			menu.findItem(R.id.action_order_view).setEnabled(valid);
			menu.findItem(R.id.action_preview).setEnabled(valid);
			menu.findItem(R.id.action_order_finish).setEnabled(valid);
			menu.findItem(R.id.action_order_finishexport).setEnabled(valid);
			menu.findItem(R.id.action_order_finishsend).setEnabled(valid);
			menu.findItem(R.id.action_order_export).setEnabled(valid);
			menu.findItem(R.id.action_order_send).setEnabled(valid);
			menu.findItem(R.id.action_copy).setEnabled(valid);
			menu.findItem(R.id.action_recover).setEnabled(valid);
			menu.findItem(R.id.action_delete).setEnabled(valid);
			menu.setGroupVisible(R.id.main_options, true);
			presenter = getPresenterId();
			// A nonzero presenter id other than 1, 2 or 999 matches no case, so visibility stays
			// as inflated or as last set.
			if (presenter != 0) switch (presenter) {
				case 1:
					menu.findItem(R.id.action_order_continue).setVisible(true);
					menu.findItem(R.id.action_catalogue).setVisible(true);
					menu.findItem(R.id.action_order_view).setVisible(false);
					menu.findItem(R.id.action_preview).setVisible(true);
					menu.findItem(R.id.action_order_finish).setVisible(false);
					menu.findItem(R.id.action_order_finishexport).setVisible(false);
					menu.findItem(R.id.action_order_finishsend).setVisible(false);
					menu.findItem(R.id.action_order_export).setVisible(true);
					menu.findItem(R.id.action_order_send).setVisible(true);
					menu.findItem(R.id.action_copy).setVisible(true);
					menu.findItem(R.id.action_recover).setVisible(false);
					menu.findItem(R.id.action_delete).setVisible(false);
					break;
				case 2:
					menu.findItem(R.id.action_order_continue).setVisible(false);
					menu.findItem(R.id.action_catalogue).setVisible(false);
					menu.findItem(R.id.action_order_view).setVisible(true);
					menu.findItem(R.id.action_preview).setVisible(true);
					menu.findItem(R.id.action_order_finish).setVisible(false);
					menu.findItem(R.id.action_order_finishexport).setVisible(false);
					menu.findItem(R.id.action_order_finishsend).setVisible(false);
					menu.findItem(R.id.action_order_export).setVisible(false);
					menu.findItem(R.id.action_order_send).setVisible(true);
					menu.findItem(R.id.action_copy).setVisible(true);
					menu.findItem(R.id.action_recover).setVisible(false);
					menu.findItem(R.id.action_delete).setVisible(false);
					break;
				case 999:
					menu.findItem(R.id.action_order_continue).setVisible(false);
					menu.findItem(R.id.action_catalogue).setVisible(false);
					menu.findItem(R.id.action_order_view).setVisible(false);
					menu.findItem(R.id.action_preview).setVisible(false);
					menu.findItem(R.id.action_order_finish).setVisible(false);
					menu.findItem(R.id.action_order_finishexport).setVisible(false);
					menu.findItem(R.id.action_order_finishsend).setVisible(false);
					menu.findItem(R.id.action_order_export).setVisible(false);
					menu.findItem(R.id.action_order_send).setVisible(false);
					menu.findItem(R.id.action_copy).setVisible(false);
					menu.findItem(R.id.action_recover).setVisible(true);
					menu.findItem(R.id.action_delete).setVisible(true);
					break;
			} else {
				// Status 0 (open orders) allows editing and finalizing. The finalize-and-send item
				// appears only when `showFinalizeSend` is on.
				menu.findItem(R.id.action_order_continue).setVisible(true);
				menu.findItem(R.id.action_catalogue).setVisible(true);
				menu.findItem(R.id.action_order_view).setVisible(false);
				menu.findItem(R.id.action_preview).setVisible(true);
				menu.findItem(R.id.action_order_finish).setVisible(true);
				menu.findItem(R.id.action_order_finishexport).setVisible(true);
				menu.findItem(R.id.action_order_finishsend).setVisible(AppUtils.settings.showFinalizeSend);
				menu.findItem(R.id.action_order_export).setVisible(false);
				menu.findItem(R.id.action_order_send).setVisible(false);
				menu.findItem(R.id.action_copy).setVisible(false);
				menu.findItem(R.id.action_recover).setVisible(false);
				menu.findItem(R.id.action_delete).setVisible(false);
			}
			if (currentOrder != null) {
				// Runs after the status rules, so for an order with rounding 1 these items stay
				// hidden whatever its status.
				if (currentOrder.getRounding() == 1) {
					menu.findItem(R.id.action_order_continue).setVisible(false);
					menu.findItem(R.id.action_preview).setVisible(false);
					menu.findItem(R.id.action_order_finishexport).setVisible(false);
					menu.findItem(R.id.action_order_finishsend).setVisible(false);
					menu.findItem(R.id.action_order_export).setVisible(false);
					menu.findItem(R.id.action_order_send).setVisible(false);
					menu.findItem(R.id.action_copy).setVisible(false);
				}
			}
		} else {
			// When a fragment is pushed, the order actions and the whole `main_options` group are
			// hidden.
			menu.findItem(R.id.action_order_continue).setVisible(false);
			menu.findItem(R.id.action_catalogue).setVisible(false);
			menu.findItem(R.id.action_order_view).setVisible(false);
			menu.setGroupVisible(R.id.main_options, false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (super.onOptionsItemSelected(item)) {
			return true;
		}
		Intent resultIntent = null;
		if (currentOrder != null) {
			resultIntent = new Intent();
			resultIntent.putExtra("orderId", currentOrder.getHeaderId());
			resultIntent.putExtra("dealerId", currentOrder.getDealerId());
			resultIntent.putExtra("customerId", currentOrder.getCustomerId());
			// `idsCustomer` is added only for orders whose rounding is 1.
			if (currentOrder.getRounding() == 1) {
				resultIntent.putExtra("idsCustomer", currentOrder.getTaxIds());
			}
		}
		switch (item.getItemId()) {
			case R.id.action_order_view:
			// View and continue both open the detail screen with 10001, so their result goes
			// through the same branch of `onActivityResult`.
			case R.id.action_order_continue:
				if (resultIntent != null) {
					resultIntent.setClass(this, OrderDetailsActivity.class);
					startActivityForResult(resultIntent, 10001);
				}
				break;
			case R.id.action_catalogue:
				if (resultIntent != null) {
					// The catalogue opens only when hasErrors() is false; otherwise the order's
					// errors are shown. The catalogue preferences are cleared each time it is
					// opened from here.
					if (!currentOrder.hasErrors()) {
						getSharedPreferences("catalogue.config", Context.MODE_PRIVATE).edit().clear().apply();
						resultIntent.setClass(this, CatalogueActivity.class);
						startActivityForResult(resultIntent, 10002);
					} else {
						MessageDialogFragment.newInstance(R.drawable.ic_menu_error_black_24dp, currentOrder.getErrorsHtml(), true)
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					}
				}
				break;
			case R.id.action_preview:
				// Preview builds its own `ACTION_VIEW` intent and does not use the extras intent,
				// passing just this order's id in `idFilters`.
				if (currentOrder != null) {
					resultIntent = new Intent();
					resultIntent.setAction(Intent.ACTION_VIEW);
					resultIntent.addCategory("com.brinerex.sellforge.LIST_REPORTS");
					resultIntent.setData(Uri.parse("sellforgereportcat:_orders_detail"));
					resultIntent.putExtra("idFilters", new long[]{currentOrder.getHeaderId()});
					startActivity(resultIntent);
				}
				break;
			case R.id.action_order_finish:
				if (currentOrder != null) {
					// Finalizing is blocked while the header has a warnings message; the warnings
					// are shown instead. The same check guards finalize-export, finalize-send and
					// export below.
					if (!TextUtils.isEmpty(currentOrder.getHeader().getWarningsMessage())) {
						MessageDialogFragment.newInstance(R.drawable.ic_warning_black_24dp, currentOrder.getHeader().getWarningsMessage())
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					} else {
						startFinalizeActivity(currentOrder.getHeaderId(),
								currentOrder.getDealerId(), currentOrder.getCustomerId(),
								10003);
					}
				}
				break;
			case R.id.action_order_finishexport:
				if (currentOrder != null) {
					if (!TextUtils.isEmpty(currentOrder.getHeader().getWarningsMessage())) {
						MessageDialogFragment.newInstance(R.drawable.ic_warning_black_24dp, currentOrder.getHeader().getWarningsMessage())
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					} else {
						startFinalizeActivity(currentOrder.getHeaderId(),
								currentOrder.getDealerId(), currentOrder.getCustomerId(),
								10004);
					}
				}
				break;
			case R.id.action_order_finishsend:
				if (currentOrder != null) {
					if (!TextUtils.isEmpty(currentOrder.getHeader().getWarningsMessage())) {
						MessageDialogFragment.newInstance(R.drawable.ic_warning_black_24dp, currentOrder.getHeader().getWarningsMessage())
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					} else {
						startFinalizeActivity(currentOrder.getHeaderId(),
								currentOrder.getDealerId(), currentOrder.getCustomerId(),
								10005);
					}
				}
				break;
			case R.id.action_order_export:
				if (currentOrder != null) {
					if (!TextUtils.isEmpty(currentOrder.getHeader().getWarningsMessage())) {
						MessageDialogFragment.newInstance(R.drawable.ic_warning_black_24dp,
								currentOrder.getHeader().getWarningsMessage())
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					} else {
						DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header", new long[]{currentOrder.getHeaderId()}, 1).show(getSupportFragmentManager(),
								"DataExportDialogFragment");
					}
				}
				break;
			case R.id.action_order_send:
				if (currentOrder != null) {
					SendOrderDialog.newInstance(currentOrder.getHeaderId(),
							currentOrder.getDealerId(), currentOrder.getReference(),
							currentOrder.getCustomerId(), currentOrder.getNotes()).show(getSupportFragmentManager(),
							"SendOrderDialog");
				}
				break;
			case R.id.action_copy:
				// A demo session is capped at 5 orders in `orders_header`. With 5 rows already
				// present, the copy is refused with a warning.
				if (AppUtils.session.isDemo && AppUtils.database.countRows("orders_header") >= 5) {
					Snacky.builder()
							.setActivity(this)
							.setText(R.string.demo_maxorders_reached)
							.warning()
							.show();
				} else {
					if (currentOrder != null) {
						// The "dialogCopyOrderId" answer comes back through `onTaskWarning`, which
						// starts `CopyOrderTask` for `currentOrder`.
						MessageDialogFragment.newInstance("dialogCopyOrderId", R.drawable.ic_content_copy_black_24dp,
								getString(R.string.copy_order_message), android.R.string.yes, android.R.string.no)
								.show(getSupportFragmentManager(), "OutputDialogFragment");
					}
				}
				break;
			case R.id.action_recover:
				// Recover runs `DeleteOrdersTask` with `recover` set, and shows no confirmation.
				Bundle delArgs = new Bundle();
				delArgs.putLongArray("idsToDelete", new long[]{currentOrder.getHeaderId()});
				delArgs.putBoolean("recover", true);
				ProgressTaskDialogFragment.newInstance(R.drawable.ic_undo_variant_black_24dp, DeleteOrdersTask.class.getName(), "DeleteOrdersTask", delArgs)
						.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
				break;
			case R.id.action_delete:
				// Delete takes two confirmations. "dialogConfirmDeleteOrderId" leads to
				// "dialogReallyDeleteOrderId" in `onTaskWarning`, and that answer leads to the
				// task in `onTaskMessage`.
				this.selectedIds = new long[]{currentOrder.getHeaderId()};
				Resources r = getResources();
				final int count = selectedIds.length;
				// The plural form is chosen from `count`, which is 1 on this path.
				MessageDialogFragment.newInstance("dialogConfirmDeleteOrderId", R.drawable.ic_menu_delete_black_24dp, r.getQuantityString(R.plurals.delete_orders_message, count, count), R.string.delete, android.R.string.cancel)
						.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
		}
		// Returns false even when one of the items above was handled.
		return false;
	}

	@Produce
	public OrderEvent produceOrderEntryEvent() {
		return new OrderEvent(currentOrder != null ? OrderEvent.Kind.LOADED : OrderEvent.Kind.RESET, currentOrder);
	}

	@Produce
	public BundleFlagPair produceHeadersQueryEvent() {
		if (headersQueryReady) {
			return new BundleFlagPair(filters, false);
		}
		return null;
	}

	@Subscribe
	public void onEvent(HeaderEvent event) {
		Intent intent;
		Bundle args = new Bundle();
		args.putLong("orderId", event.getId());
		switch (event.getKind()) {
			case HEADERS_PREVIEW:
				intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addCategory("com.brinerex.sellforge.LIST_REPORTS");
				intent.setData(Uri.parse("sellforgereportcat:_orders_detail"));
				// The multi-selection version of the menu preview: every selected id goes into
				// `idFilters`.
				intent.putExtra("idFilters", event.getIds());
				startActivity(intent);
				break;
			case HEADERS_EXPORT:
				DataExportDialogFragment.newInstance(AppUtils.session.id, "orders_header", event.getIds(), 1).show(getSupportFragmentManager(),
						"DataExportDialogFragment");
				break;
			case HEADERS_RECOVER:
				args = new Bundle();
				args.putLongArray("idsToDelete", event.getIds());
				args.putBoolean("recover", true);
				ProgressTaskDialogFragment.newInstance(R.drawable.ic_undo_variant_black_24dp, DeleteOrdersTask.class.getName(), "DeleteOrdersTask", args)
						.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
				break;
			case HEADERS_DELETE:
				// Starts the same two-step delete confirmation as the menu item, but for all the
				// selected ids. The plural text follows how many there are.
				this.selectedIds = event.getIds();
				Resources r = getResources();
				final int count = selectedIds.length;
				MessageDialogFragment.newInstance("dialogConfirmDeleteOrderId", R.drawable.ic_menu_delete_black_24dp, r.getQuantityString(R.plurals.delete_orders_message, count, count), R.string.delete, android.R.string.cancel)
						.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
			case HEADER_CLICK:
				closeNavigation(false);
				// Restarting loader 102 with the clicked id loads that order.
				// `ordersLoaderCallbacks` then sets `currentOrder` and posts LOADED.
				loaderManager.restartLoader(102, args, ordersLoaderCallbacks);
				break;
			case LINE_CLICK:
				openOrderLine(event.getId());
				break;
			case LINES_DELETE:
				// Deletes the lines directly on the loaded order, with no confirmation from this
				// activity.
				currentOrder.deleteLines(event.getIds());
				break;
			case FAB:
				// A new order uses the same demo cap of 5 as copying. The preset customer is
				// passed along; it is 0 and null when none was given.
				if (AppUtils.session.isDemo && AppUtils.database.countRows("orders_header") >= 5) {
					Snacky.builder()
							.setActivity(this)
							.setText(R.string.demo_maxorders_reached)
							.warning()
							.show();
				} else {
					intent = new Intent(this, OrderDetailsActivity.class);
					intent.putExtra("customerId", customerId);
					intent.putExtra("customerName", customerName);
					startActivityForResult(intent, 10001);
				}
				break;
		}
	}

	@Subscribe
	public void onEvent(ScanEvent event) {
		if (event.getKind() == ScanEvent.Kind.CLICK) {
			setPresenterLabels(event.getCode(), event.getValue());
			filters.putLong(event.getCode(), event.getId());
			getSupportFragmentManager().popBackStack();
			loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
			loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
			filters.putBoolean("isFiltered", isNavigating());
			SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
		}
	}

	@Subscribe
	public void onEvent(ActionResult event) {
		switch (event.getMessage()) {
			case "DataExportDialogFragment":
			case "SendOrderDialog":
				setPresenterId(filters.getInt("status", 0));
				break;
		}
	}

	@Subscribe
	public void onEvent(ReportEntry2 event) {
		String date = "";
		switch (event.getTitle()) {
			case "orderBy":
				switch (event.getTimestamp().intValue()) {
					case 0:
						date = "ORDER BY h.date_order DESC";
						break;
					case 1:
						date = "ORDER BY h.date_order ASC";
						break;
					case 2:
						date = "ORDER BY h.code ASC";
						break;
					case 3:
						date = "ORDER BY h.customers_name ASC";
						break;
					case 4:
						date = "ORDER BY h.dealers_name ASC";
						break;
					case 5:
						date = "ORDER BY z.code ASC, h.customers_name ASC";
						break;
					case 6:
						date = "ORDER BY z.code ASC, h.dealers_name ASC";
						break;
				}
				filters.putString("orderBy", date);
				setPresenterLabels(event.getTitle(), event.getPath());
				break;
			case "date":
				Calendar cal = Calendar.getInstance();
				switch (event.getTimestamp().intValue()) {
					// Zero in both bounds means there is no date limit.
					case 0:
						filters.putInt("dateFrom", 0);
						filters.putInt("dateTo", 0);
						break;
					case 1:
						// Index 1 covers the whole previous calendar year. The day is set before
						// the month, and for the end bound the maximum day is read while the month
						// is still January (31) and then December is set, which gives December 31
						// at 23:59:59 of that year.
						cal.add(Calendar.YEAR, -1);
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
						cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						filters.putInt("dateFrom", (int) AppUtils.toEpochSeconds(cal.getTimeInMillis()));
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
						cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
						cal.set(Calendar.HOUR_OF_DAY, 23);
						cal.set(Calendar.MINUTE, 59);
						cal.set(Calendar.SECOND, 59);
						filters.putInt("dateTo", (int) AppUtils.toEpochSeconds(cal.getTimeInMillis()));
						break;
					case 2:
						// Index 2 runs from the start of the current year with no upper bound.
						cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
						cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						filters.putInt("dateFrom", (int) AppUtils.toEpochSeconds(cal.getTimeInMillis()));
						filters.putInt("dateTo", 0);
						break;
					case 3:
						// Index 3 starts at midnight three months before today, with no upper
						// bound.
						cal.add(Calendar.MONTH, -3);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						filters.putInt("dateFrom", (int) AppUtils.toEpochSeconds(cal.getTimeInMillis()));
						filters.putInt("dateTo", 0);
						break;
					case 4:
						// Index 4 starts at midnight thirty days before today, with no upper
						// bound.
						cal.add(Calendar.DAY_OF_MONTH, -30);
						cal.set(Calendar.HOUR_OF_DAY, 0);
						cal.set(Calendar.MINUTE, 0);
						cal.set(Calendar.SECOND, 0);
						filters.putInt("dateFrom", (int) AppUtils.toEpochSeconds(cal.getTimeInMillis()));
						filters.putInt("dateTo", 0);
						break;
					case 5:
						// Index 5 opens the custom range dialog, seeded with the current bounds.
						// Its answer arrives later as an `IntPair`, so the label is not changed
						// here.
						DateRangeDialog.newInstance(R.drawable.ic_menu_date_black_24dp, filters.getInt("dateFrom"), filters.getInt("dateTo"))
								.show(getSupportFragmentManager(), "FilterDateCustomDialogFragment");
						break;
				}
				// Builds the label: empty when there is no start, "from <start>" when only a start
				// is set, and "<start> - <end>" when both are set.
				if (event.getTimestamp().intValue() != 5) {
					if (filters.getInt("dateFrom") != 0) {
						date = AppUtils.formatDate(filters.getInt("dateFrom"), 2);
						if (filters.getInt("dateTo") == 0) {
							date = getString(R.string.from) + " " + date;
						} else {
							date = date + " - " + AppUtils.formatDate(filters.getInt("dateTo"), 2);
						}
					}
					setPresenterLabels(event.getTitle(), date);
				}
				break;
		}
		// Both loaders restart for every title, including index 5, which reloads with the old
		// range until the dialog answers.
		loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
		loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
		filters.putBoolean("isFiltered", isNavigating());
		SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
	}

	@Subscribe
	public void onEvent(IntPair event) {
		String date = "";
		filters.putInt("dateFrom", event.getFirst());
		filters.putInt("dateTo", event.getSecond());
		if (filters.getInt("dateFrom") != 0) {
			date = AppUtils.formatDate(filters.getInt("dateFrom"), 2);
			if (filters.getInt("dateTo") == 0) {
				date = getString(R.string.from) + " " + date;
			} else {
				date = date + " - " + AppUtils.formatDate(filters.getInt("dateTo"), 2);
			}
		}
		setPresenterLabels("date", date);
		loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
		loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
		filters.putBoolean("isFiltered", isNavigating());
		SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
	}

	@Override
	protected void restoreExtraState(Bundle savedInstanceState) {
		setDefaultTag("OrdersListFragment");
		filters = savedInstanceState.getBundle("headersFilters");
		customerId = savedInstanceState.getLong("customerId");
		customerName = savedInstanceState.getString("customerName");
		if (filters == null) {
			filters = new Bundle();
			filters.putInt("status", 0);
		}
	}

	@Override
	protected void setupListeners(Bundle savedInstanceState) {
		ordersLoaderCallbacks = new LoaderManager.LoaderCallbacks<OrderEntry>() {

			@Override
			public Loader<OrderEntry> onCreateLoader(int id, final Bundle args) {
				return new OrderLoader(OrdersListActivity.this, args);
			}

			@Override
			public void onLoadFinished(Loader<OrderEntry> loader, OrderEntry data) {
				// Results that arrive while the activity is finishing are dropped, so neither
				// `currentOrder` nor the menu changes.
				if (!isFinishing()) {
					currentOrder = data;
					supportInvalidateOptionsMenu();
					// Listening fragments learn about the new order, or that there is none,
					// through this post.
					SharedClientHolder.getClient().post(new OrderEvent(currentOrder != null ? OrderEvent.Kind.LOADED : OrderEvent.Kind.RESET, currentOrder));
				}
			}

			@Override
			public void onLoaderReset(Loader<OrderEntry> loader) {
				if (!isFinishing()) {
					currentOrder = null;
					supportInvalidateOptionsMenu();
					SharedClientHolder.getClient().post(new OrderEvent(OrderEvent.Kind.RESET, currentOrder));
				}
			}
		};

		summaryLoaderCallbacks = new LoaderManager.LoaderCallbacks<OrderSummaryEntry>() {

			@Override
			public Loader<OrderSummaryEntry> onCreateLoader(int id, final Bundle args) {
				return new EntryLoader<OrderSummaryEntry>(OrdersListActivity.this,
						OrderSummaryEntry.class, args);
			}

			@Override
			public void onLoadFinished(Loader<OrderSummaryEntry> loader, OrderSummaryEntry data) {
				// The status keys 0, 1, 2 and 999 match the `StatusItem` ids built in
				// `createPresenterBuilder`. The overall totals become the title of header item 1.
				setPresenterAmount(0, data.getOpenedCount(), data.getOpenedImport());
				setPresenterAmount(1, data.getNoExportedCount(), data.getNoExportedImport());
				setPresenterAmount(2, data.getExportedCount(), data.getExportedImport());
				setPresenterAmount(999, data.getDeletedCount(), data.getDeletedImport());
				setPresenterTitle(1, getResources().getQuantityString(R.plurals.orders_totals, data.getTotalCount(), data.getTotalCount(), data.getTotalImport(), AppUtils.settings.currency));
				onNavigationReset();
			}

			@Override
			public void onLoaderReset(Loader<OrderSummaryEntry> loader) {

			}
		};
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setupContent(Bundle savedInstanceState) {
		if (getSupportFragmentManager().findFragmentByTag("OrdersListFragment") == null) {
			Fragment orderListFragment =
					OrdersFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.contentFrame, orderListFragment, "OrdersListFragment");
			ft.commitNow();
		}
	}

	@Override
	protected void setupData(Bundle savedInstanceState) {
		// A preset customer turns on the re-query flag, labels the drawer option and adds the
		// customer filter before the first post.
		if (customerId > 0) {
			headersQueryReady = true;
			setPresenterLabels("customerId", customerName);
			filters.putLong("customerId", customerId);
			filters.putBoolean("isFiltered", isNavigating());
			SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
		}
	}

	@Override
	protected void setupMenu(Bundle savedInstanceState) {
		// Loader 101 always starts. Loader 102 is re-attached only when it already exists, so a
		// fresh start loads no order until a header is clicked.
		loaderManager = LoaderManager.getInstance(this);
		if (!isFinishing()) {
			loaderManager.initLoader(101, filters, summaryLoaderCallbacks);
			if (loaderManager.getLoader(102) != null) {
				loaderManager.initLoader(102, null, ordersLoaderCallbacks);
			}
		}
	}

	@Override
	protected NavigationBuilder createPresenterBuilder() {
		// Status items use the same ids as the presenter ids. Option item tags are the filter keys
		// used by `onNavigationTagChanged` and `onItemClick`. Dealers appear only with more than
		// one dealer row; zones and labels appear only when their tables have rows.
		ArrayList<NavigateItem> items = new ArrayList<>();
		items.add(new HeaderItem(1, ""));
		items.add(new StatusItem(0, R.drawable.ic_list_black_24dp, R.color.material_colorPrimary, getString(R.string.open_s)));
		items.add(new StatusItem(1, R.drawable.ic_move_to_inbox_black_24dp, R.color.material_green, getString(R.string.no_exported)));
		items.add(new StatusItem(2, R.drawable.ic_cloud_upload_black_24dp, R.color.material_blue, getString(R.string.exported)));
		items.add(new StatusItem(999, R.drawable.ic_menu_delete_black_24dp, R.color.material_red, getString(R.string.deleted)));
		items.add(new HeaderItem(2, getString(R.string.filters)));
		if (AppUtils.database.countRows("dealers") > 1) {
			items.add(new OptionItem("dealerId", R.drawable.ic_business_center_black_24dp,
					getString(R.string.dealers), getString(R.string.all_dealers)));
		}
		items.add(new OptionItem("customerId", R.drawable.ic_menu_customers_black_24dp,
				getString(R.string.customers), getString(R.string.all_customers)));
		items.add(new OptionItem("date", R.drawable.ic_menu_date_black_24dp,
				getString(R.string.dates), getString(R.string.any_date)));
		if (AppUtils.database.countRows("zones") > 0) {
			items.add(new OptionItem("zoneId", R.drawable.ic_map_black_24dp,
					getString(R.string.zones), getString(R.string.all_zones)));
		}
		items.add(new OptionItem("serieId", R.drawable.ic_menu_serie_black_24dp,
				getString(R.string.series), getString(R.string.all_series)));
		if (AppUtils.database.countRows("labels") > 0) {
			items.add(new OptionItem("labelId", R.drawable.ic_label_black_24dp,
					getString(R.string.labels), getString(R.string.all_labels)));
		}
		items.add(new OptionItem("orderBy", R.drawable.ic_menu_sort_black_24dp,
				getString(R.string.sort), ""));
		return new NavigationBuilder(this)
				.setItems(items)
				.setNavigationIcon(0);
	}

	@Override
	public void onNavigationLevelChanged(int level) {
		// The new level becomes the status filter. Then the drawer closes, the title and menu
		// refresh, the order reloads, and the filters are posted.
		filters.putInt("status", level);
		filters.putBoolean("isFiltered", isNavigating());
		closeNavigation(false);
		onNavigationReset();
		supportInvalidateOptionsMenu();
		loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
		SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
	}

	@Override
	public void onNavigationTagChanged(String tag, boolean checked) {
		if (checked) {
			if (tag.compareTo("date") == 0) {
				filters.remove("dateFrom");
				filters.remove("dateTo");
			} else {
				filters.remove(tag);
			}
			loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
			loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
			filters.putBoolean("isFiltered", isNavigating());
			SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
		} else {
			switch (tag) {
				case "dealerId":
					// Each list passes a filter flag and status 1. The customer list below is the
					// exception and takes both from the settings.
					openFilterList(DealersListAdapter.class, true, 1);
					break;
				case "customerId":
					// The status passed depends on the inactive-customers setting: 1 when
					// showInactiveCustomers is false, -1 when it is true.
					openFilterList(CustomersListAdapter.class, AppUtils.settings.showCustomersList, !AppUtils.settings.showInactiveCustomers ? 1 : -1);
					break;
				case "zoneId":
					openFilterList(ZonesListAdapter.class, true, 1);
					break;
				case "labelId":
					openFilterList(OrderLabelsListAdapter.class, true, 1);
					break;
				case "serieId":
					openFilterList(SeriesListAdapter.class, true, 1);
					break;
				case "date":
					ItemPickerDialog.newInstance("date", R.drawable.ic_menu_date_black_24dp,
							R.array.filter_date_drawables, R.array.filter_date_texts).show(getSupportFragmentManager(),
							"ArrayListDialogFragment");
					break;
				case "orderBy":
					ItemPickerDialog.newInstance("orderBy", R.drawable.ic_menu_sort_black_24dp,
							R.array.orders_list_sort_drawables, R.array.orders_list_sort_texts)
							.show(getSupportFragmentManager(), "ArrayListDialogFragment");
					break;
			}
		}
	}

	@Override
	public void onTaskWarning(String tag, String[] argument) {
		Bundle args;
		switch (tag) {
			case "dialogCopyOrderId":
				args = new Bundle();
				args.putLong("orderId", currentOrder.getHeaderId());
				ProgressTaskDialogFragment.newInstance(R.drawable.ic_content_copy_black_24dp, CopyOrderTask.class.getName(), "CopyOrderTask", args)
						.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
				break;
			case "dialogConfirmDeleteOrderId":
				Resources r = getResources();
				final int count = selectedIds.length;
				// The second delete prompt puts cancel first and uses a yellow accent. Its delete
				// answer arrives in `onTaskMessage`.
				MessageDialogFragment.newInstance("dialogReallyDeleteOrderId", R.drawable.ic_menu_delete_black_24dp, r.getQuantityString(R.plurals.confirm_delete_orders_message, count, count),
						android.R.string.cancel, 0, R.string.delete,
						ContextCompat.getColor(this, R.color.material_yellow))
						.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
			case "dialogDeleteOrderId":
				args = new Bundle();
				args.putLongArray("idsToDelete", selectedIds);
				ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp, DeleteOrdersTask.class.getName(), "DeleteOrdersTask", args)
						.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
				break;
			// `argument` holds the fields to sort on. The line count is passed along with them to
			// `SortOrderLinesTask`.
			case "SortLinesDialogFragment":
				args = new Bundle();
				args.putLong("orderId", currentOrder.getHeaderId());
				args.putStringArray("fieldsToSort", argument);
				args.putInt("lineCount", currentOrder.getLineCount());
				ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_sort_black_24dp, SortOrderLinesTask.class.getName(), "SortOrderLinesTask", args)
						.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
				break;
		}
	}

	@Override
	public void onTaskMessage(String tag) {
		Bundle args;
		// `fullDelete` is set only while the deleted status (999) is shown.
		if ("dialogReallyDeleteOrderId".equals(tag)) {
			args = new Bundle();
			args.putLongArray("idsToDelete", selectedIds);
			args.putBoolean("fullDelete", getPresenterId() == 999);
			ProgressTaskDialogFragment.newInstance(R.drawable.ic_menu_delete_black_24dp, DeleteOrdersTask.class.getName(), "DeleteOrdersTask", args)
					.show(getSupportFragmentManager(), "ProgressTaskDialogFragment");
		}
	}

	@Override
	public void onTaskData(String tag, String message) {
		switch (tag) {
			// After a delete or recover, the totals reload and the filters are posted so the lists
			// re-query. Loader 102 is not restarted here.
			case "DeleteOrdersTask":
				filters.putBoolean("isFiltered", isNavigating());
				loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
				SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
				break;
			case "CopyOrderTask":
			case "SortOrderLinesTask":
				// Copy and sort results are shown as an info dialog with the task's message.
				MessageDialogFragment.newInstance("", R.drawable.ic_info_black_24dp, message,
						ContextCompat.getColor(this, R.color.material_blue))
						.show(getSupportFragmentManager(), "OutputDialogFragment");
				break;
		}
	}

	@Override
	public void onTaskStatus(String tag) {

	}

	@Override
	public void onProductChanged(long productId, long sizeId) {
		boolean exists = false;
		Bundle args = new Bundle();
		String dealerId = String.valueOf(currentOrder.getDealerId());
		String fileFolders[] = new String[]{
				AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/files".replace("%ID%", dealerId),
				"from_table#" + AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_alt".replace("%ID%", dealerId),
				AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/media".replace("%ID%", dealerId)
		};
		String mainPath;
		File mainImage;
		if (sizeId != 0) {
			mainPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/sizes_colours/images_main".replace("%ID%", dealerId);
			mainImage = new File(mainPath + "/" + sizeId + ".jpg");
			args.putLong("entryId", sizeId);
		} else {
			mainPath = AppUtils.getCurrentDatasourcePath() + "/" + "dealers/%ID%/products/images_main".replace("%ID%", dealerId);
			mainImage = new File(mainPath + "/" + productId + ".jpg");
			args.putLong("entryId", productId);
		}
		if (!mainImage.exists()) {
			// without a main image, look for extra images in the folders or the alternate images table
			for (String folder : fileFolders) {
				File dir;
				if (folder.startsWith("from_table#")) {
					Integer count = AppUtils.database.selectInteger("_products_images_alt", "COUNT(*)",
							new String[]{
									"dealers_id",
									"products_id"
							},
							new long[]{
									currentOrder.getDealerId(), productId
							}, 0);
					if (count > 0) {
						exists = true;
						break;
					}
				} else {
					dir = new File(folder);
					// `listFiles` returns null when the folder is missing or is not a directory.
					// That case counts as no images and the loop moves to the next folder.
					File[] files = dir.listFiles((imgDir, filename) ->
							matchesImageFile(productId, imgDir, filename));
					if (files != null && files.length > 0) {
						exists = true;
						break;
					}
				}
			}
		} else {
			exists = true;
		}
		if (!exists) {
			Snacky.builder()
					.setActivity(this)
					.setText(R.string.without_images)
					.info()
					.show();
		} else {
			// The viewer gets the same folder list and main path that were searched here.
			args.putLong("dealerId", currentOrder.getDealerId());
			args.putLong("productId", productId);
			args.putString("mainPath", mainPath);
			args.putStringArray("fileFolders", fileFolders);
			args.putBoolean("removeId", true);
			navigateTo(R.id.rootView, ImageFragment.newInstance(args), "", "");
		}
	}

	@Override
	public void onLineChanged() {
		// Closes the pushed line editor once its change is done.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onListChanged(RecyclerListAdapter adapter) {

	}

	@Override
	public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selection) {
		filters.putLong(adapter.getParam(), selection.getId());
		setPresenterLabels(adapter.getParam(), selection.getName());
		getSupportFragmentManager().popBackStack();
		loaderManager.restartLoader(101, filters, summaryLoaderCallbacks);
		loaderManager.restartLoader(102, null, ordersLoaderCallbacks);
		filters.putBoolean("isFiltered", isNavigating());
		SharedClientHolder.getClient().post(new BundleFlagPair(filters, false));
	}

	@Override
	public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable selection) {

	}

	/**
	 * The directory argument is not used. A name must start with the product id followed by an
	 * underscore, so for product 42 "42_a.jpg" matches and "420_a.jpg" does not.
	 */
	private static boolean matchesImageFile(long productId, File file, String name) {
		return name.startsWith(String.valueOf(productId) + "_");
	}

	/**
	 * Passes the current dealer filter (0 when none is set), so the chosen list can use it.
	 * `filter` is passed on as 1 or 0.
	 */
	private void openFilterList(Class adapter, boolean filter, int status) {
		Bundle args = new Bundle();
		args.putLong("dealerId", filters.getLong("dealerId"));
		args.putInt("status", status);
		navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args,
				128, filter ? 1 : 0,
				adapter), "", "");
	}

	private void openOrderLine(long id) {
		// Only one line editor may exist at a time. Unlike `onBackPressed`, this check also counts
		// a hidden editor.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("OrderLineFragment");
		if (fragment != null) {
			Snacky.builder()
					.setActivity(this)
					.setText(R.string.accept_or_cancel_edit)
					.error()
					.show();
		} else if (currentOrder != null) {
			OrderLine2 line = currentOrder.getLine(id);
			// Orders with priority 0 or 1 open the editor in working mode.
			boolean working = currentOrder.getPriority() == 0 || currentOrder.getPriority() == 1;
			boolean isPriceMoved = line.hasSizeColour();
			// `id` is reused: from here on it is the line's product id, and that is what the
			// editor receives.
			id = line.getProductId();
			fragment = OrderLineFragment.newInstance(currentOrder.getDealerId(),
					id, false, false, isPriceMoved, working);
			navigateTo(R.id.rootView, (OrderLineFragment) fragment, "", "");
		}
	}

	private void startFinalizeActivity(long orderId, long dealerId, long customerId, int requestCode) {
		// The request code decides the follow-up in `onActivityResult`: 10003 reloads, 10004 opens
		// the export dialog, and 10005 opens the send dialog.
		Intent intent = new Intent(this, OrdersFinalizeActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("dealerId", dealerId);
		intent.putExtra("customerId", customerId);
		startActivityForResult(intent, requestCode);
	}

}
