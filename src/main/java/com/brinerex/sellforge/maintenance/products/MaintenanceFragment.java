/*
 * Shows a product list child fragment and, in multi-pane layouts, a ProductDetailsFragment beside
 * it, and drives what the details side shows. The list adapter callbacks route through
 * showProductDetail, which toggles the empty placeholder and posts a ProductItem on the shared bus
 * client. produceProductEntryEvent replays the current selection to subscribers that register
 * later. A long click starts an action mode for multi-selection, and selectedCount, the last
 * reported entry count, serves as the total when deciding whether everything is selected.
 * onListChanged opens a ScannerFragment on the activity back stack, and onCodeScanned feeds the
 * scanned code back as the list's search text.
 */
package com.brinerex.sellforge.maintenance.products;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.BaseFragment;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.camera.scanner.ScannerFragment;
import com.brinerex.sellforge.camera.scanner.ScannerFragment.ScannerListener;
import com.brinerex.sellforge.maintenance.adapters.DealersListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.maintenance.wrappers.ProductItem;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents.OrderAdapterListener;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Produce;

public class MaintenanceFragment extends BaseFragment implements ScannerListener, OrderAdapterListener {
  /**
   * Child list fragment, either found by its tag or built in onSetupAdapter; it stays null until
   * then, which is why some callers check for null first.
   */
  private ExtendedListFragment productsFragment;
  private View emptyView;

  /**
   * Entry count from the last onAdapterStateChanged, reset to 0 by onAdapterCleared; it is the
   * total shown in the action mode and compared against the checked count in isAllSelected.
   */
  private int selectedCount;
  /**
   * Select flag of the last posted ProductItem, kept so the producer repeats the same flag to late
   * subscribers.
   */
  private boolean showDetails = false;

  @NonNull
  public static MaintenanceFragment newInstance(@NonNull Bundle arguments) {
    MaintenanceFragment fragment = new MaintenanceFragment();
    Bundle bundle = new Bundle();
    bundle.putBundle("headersFilters", arguments);
    fragment.setArguments(bundle);
    return fragment;
  }
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_maintenance, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = view.findViewById(R.id.emptyLayout);
  }

  /**
   * Otto calls this producer when a subscriber registers; returning null delivers nothing, so a
   * new subscriber only gets an event while a product is selected.
   */
  @Produce
  public ProductItem produceProductEntryEvent() {
    if (productsFragment != null) {
      ProductEntry product = (ProductEntry) productsFragment.getSelectedItem();
      if (product != null) return new ProductItem(product, showDetails);
    }
    return null;
  }

  @Override
  protected void onSetupAdapter(@Nullable Bundle savedInstance) {
    // One transaction collects both possible child additions so they are committed together.
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    // Looking the child up by tag first reuses a fragment restored by the fragment manager instead
    // of adding a second copy.
    productsFragment = (ExtendedListFragment) getChildFragmentManager().findFragmentByTag("ProductsListAdapter");
    if (productsFragment == null) { // add the fragment to the stack
      productsFragment = new ExtendedListFragment.Builder()
              .setClass(ProductsListAdapter.class)
              .setParentClass(DealersListAdapter.class)
              .setFilters(savedInstance.getBundle("headersFilters"))
              .setLoadOnInit()
              .setShowSearch()
              .setSearchShowBarcodeButton()
              .build();
      ft.add(R.id.headersLayout, productsFragment, "ProductsListAdapter");
    }
    // The details pane is added only in a multi-pane layout, and only when no fragment with that
    // tag exists yet.
    if (isMultiPane() && getChildFragmentManager().findFragmentByTag("ProductFragment") == null)
      ft.add(R.id.detailsLayout, ProductDetailsFragment.newInstance(), "ProductFragment");
    // Committing only a non-empty transaction means that on recreation, when both children already
    // exist, nothing is committed.
    if (!ft.isEmpty()) ft.commit();
  }

  @Override
  protected void onSetupViews(@Nullable Bundle savedInstanceState) {
    // The empty layout is reused as a transparent "select a product" hint with an arrow icon
    // tinted in the primary colour.
    if (emptyView != null) {
      TextView tvEmpty =  emptyView.findViewById(R.id.emptyLayout_text);
      ImageView imgEmpty =  emptyView.findViewById(R.id.emptyLayout_image);
      emptyView.setBackgroundColor(Color.TRANSPARENT);
      tvEmpty.setText(R.string.select_product);
      AppUtils.setTintedImage(getContext(), imgEmpty, R.drawable.ic_arrow_back_black_24dp, R.color.material_colorPrimary);
    }
  }

  @Override
  public void onAdapterStateChanged(@Nullable RecyclerListAdapter adapter, @Nullable EntryList entries) {
    selectedCount = entries.getCount();
    showProductDetail((ProductEntry) productsFragment.getSelectedItem(), false);
  }

  @Override
  public void onAdapterCleared(@Nullable RecyclerListAdapter adapter) {
    selectedCount = 0;
  }

  @Override
  public void onItemMoved(@Nullable RecyclerListAdapter adapter, @Nullable RecyclerListBaseObservable item) {
    finishActionMode();
  }

  @Override
  public void onItemClick(@Nullable RecyclerListAdapter adapter, @Nullable RecyclerListBaseObservable item) {
    if (isActionModeFor(adapter.getTag())) updateActionMode();
    else {
      finishActionMode();
      showProductDetail((ProductEntry) item, true);
    }
  }

  @Override
  public void onItemLongClick(@Nullable RecyclerListAdapter adapter, @Nullable RecyclerListBaseObservable item) {
    String tag = adapter.getTag();
    if (!isActionModeFor(tag)) {
      finishActionMode();
      startActionMode(tag, productsFragment.getTag());
      showProductDetail((ProductEntry) null, true);
    }
    updateActionMode();
  }

  @Override
  public void onListChanged(RecyclerListAdapter adapter) {
    FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
    ScannerFragment scanner = ScannerFragment.newInstance(R.string.center_barcode);
    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if ((imm != null) && imm.isActive()) imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
    scanner.setTargetFragment(this, 0);
    ft.add(R.id.rootView, scanner, "ScannerFragment");
    ft.addToBackStack(null);
    ft.commit();
  }

  @Override // get scanned barcode and pass it to the products fragment
  public void onCodeScanned(String code) {
    requireActivity().getSupportFragmentManager().popBackStack();
    AppUtils.vibrate(25);
    if (productsFragment != null) productsFragment.setSearchText(code);
  }

  @Override
  public void populateActionMenu(@NonNull String actionMode, @NonNull MenuInflater inflater, @NonNull Menu menu, @Nullable ColorStateList tint) {
    FragmentActivity activity = requireActivity();
    inflater.inflate(R.menu.fragment_products_cab, menu);
    AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_report, R.drawable.ic_file_document_black_24dp, tint);
    AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_selectall, R.drawable.ic_menu_select_all_black_24dp, tint);
    AppUtils.setMenuItemIcon(activity, menu, R.id.action_cab_unselectall, R.drawable.ic_menu_unselect_all_black_24dp, tint);
  }

  @Override
  public boolean isAllSelected(String actionMode, Menu menu) {
    return (productsFragment.getSelectedCount() == selectedCount);
  }

  @Override
  public void onActionModeDestroyed(String actionMode) {
    productsFragment.clearSelection();
    if (isMultiPane()) emptyView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onActionItemSelected(String actionMode, int resId) {
    switch (resId) {
      case R.id.action_cab_selectall:
        productsFragment.selectAll();
        updateActionMode();
        break;
      case R.id.action_cab_unselectall:
        finishActionMode();
        break;
    }
  }

  public void clearSelection() {
    if (productsFragment != null) productsFragment.clearSelection();
  }

  /**
   * productsFragment is used without a null check here, so this must only be called after
   * onSetupAdapter has run.
   */
  public void applyFilters(@NonNull Bundle arguments, boolean force) {
    productsFragment.reloadWithFilters(arguments, force);
  }

  private void updateActionMode() {
    // The title comes from a plural resource, for example 3 checked gives the "products" quantity
    // string for 3, shown against selectedCount.
    int checked = productsFragment.getSelectedCount();
    String title = getResources().getQuantityString(R.plurals.products, checked, checked);
    updateActionMode(checked, selectedCount, new SpannableString(title));
  }

  /**
   * In multi-pane layouts the placeholder shows only when there is no entry, no action mode and
   * the list is not empty; in every other case it is hidden, for example while an action mode is
   * active.
   */
  private void showProductDetail(ProductEntry entry, boolean select) {
    if (isMultiPane()) {
      if ((entry == null) && !isActionModeActive() && (selectedCount != 0)) emptyView.setVisibility(View.VISIBLE);
      else emptyView.setVisibility(View.GONE);
    }
    // Stored before posting so produceProductEntryEvent repeats the same flag.
    showDetails = select;
    SharedClientHolder.getClient().post(new ProductItem(entry, select));
  }
}
