package com.brinerex.sellforge.catalogue.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.catalogue.events.CatalogueMenuFragmentEvent;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Subscribe;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Bottom menu bar of the catalogue screen. Clicks are posted as CatalogueMenuFragmentEvent on the shared bus, and
 * catalogue and order changes arrive from it to set button tints, visibility and the margin
 * readout.
 */
public class CatalogueMenuFragment extends Fragment {

    private CatalogueModel catalogueModel = null;
    /**
     * Id of the menu whose context items onContextItemSelected handles. Only R.id.menuOptions and
     * R.id.menuSize are acted on there, and any other value makes it return false.
     */
    private int currentMenu;
    private boolean useBluetooth;

    ImageView searchButton;
    ImageView dealersButton;
    ImageView favoritesButton;
    ImageView cataloguesButton;
    ImageView navigateButton ;
    ImageView totalsButton;
    ImageView sizeButton;
    ImageView optionsButton;
    ImageView marginButton;
    MaterialTextView marginText;

    public static CatalogueMenuFragment newInstance() {
        return new CatalogueMenuFragment();
    }

    public CatalogueMenuFragment() {
        currentMenu = 0;
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_menu, container, false);
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchButton =   view.findViewById(R.id.menuSearch);
        dealersButton =  view.findViewById(R.id.menuDealers);
        favoritesButton =  view.findViewById(R.id.menuFavorites);
        cataloguesButton =   view.findViewById(R.id.menuCatalogues);
        navigateButton =  view.findViewById(R.id.menuNavigate);
        totalsButton =  view.findViewById(R.id.menuTotals);
        sizeButton =    view.findViewById(R.id.menuSize);
        optionsButton =  view.findViewById(R.id.menuOptions);
        marginButton =  view.findViewById(R.id.menuMargin);
        marginText = view.findViewById(R.id.textMargin);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.
     * <p>
     * <p>This is called after the host Activity's {@link android.app.Activity#onCreate(android.os.Bundle) Activity.onCreate(Bundle)} method has returned.
     * <p class="note">Calling
     * {@link androidx.fragment.app.FragmentManager#beginTransaction() android.app.FragmentManager operations}
     * in this method inserts the fragments in the Activity immediately after its
     * {@link android.app.Activity#onCreate(Bundle)} and thus the view hierarchy exists at the time.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments. newInstance sets no arguments, so on a first start
        // currentMenu keeps the 0 given by the constructor.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());

        // Must run after onViewCreated has found the buttons, since the listeners are set on those
        // fields without a null check.
        bindClickListeners();
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only while resumed, so catalogue and order events posted while paused are not
        // seen, and the buttons keep their last state until the next event.
        SharedClientHolder.getClient().register(this);
    }

    /**
     * Called when the fragment is no longer visible
     * Touch events are no longer delivered to the view and should
     * no longer dispatch input events to the view.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedClientHolder.getClient().unregister(this);
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance if its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(Bundle)},
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     *
     * <p>This corresponds to {@link android.app.Activity#onSaveInstanceState(Bundle) Activity.onSaveInstanceState(Bundle)} and most of the discussion
     * there applies here as well.  Note however: <em>this method may be called
     * at any time before onDestroy()</em>.  There are many situations where
     * a fragment may be mostly torn down (such as when placed on the back
     * stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentMenu", currentMenu);
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Size items map to a cell count, rows times columns, so mirrored pairs give the same
        // value (two_three and three_two both give 6). Here the size goes out as OPTION_SELECTED,
        // while the popup path posts SIZE_SELECTED.
        switch (currentMenu) {
            case R.id.menuOptions:
                SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.OPTION_SELECTED, item.getItemId(), applyMenuItemState(item)));
                return true;

            case R.id.menuSize:
                // Stays 0 when the item id is not one of the listed sizes, and 0 is still posted.
                int size = 0;
                switch (item.getItemId()) {
                    case R.id.one_one:
                        size = 1;
                        break;
                    case R.id.one_two:
                    case R.id.two_one:
                        size = 2;
                        break;
                    case R.id.two_two:
                        size = 4;
                        break;
                    case R.id.two_three:
                    case R.id.three_two:
                        size = 6;
                        break;
                    case R.id.three_five:
                    case R.id.five_three:
                        size = 15;
                        break;
                    case R.id.four_six:
                    case R.id.six_four:
                        size = 24;
                        break;
                }
                SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.OPTION_SELECTED, size));
                return true;

            default:
                return false;
        }

    }

    /**
     * Called when the current catalogue changes
     *
     * @param evt a ChangeEvent
     */
    @Subscribe
    public void onEvent(ChangeEvent evt) {

        // The model is stored before the null check, so a null catalogue also clears it for
        // bindClickListeners and showSizeMenu.
        catalogueModel = evt.getCatalogue();
        if (catalogueModel == null) {
            return; // Do nothing if no catalogue
        }

        // The value is shared between buttons. If the view type is not 0, 1 or 2, the size button
        // takes the tint just chosen for the search button.
        int color = 0;

        if (searchButton != null) {
            if (catalogueModel.getFilter().isEmpty()) {
                color = R.color.material_secondary_text_default_dark;
            } else {
                color = R.color.material_colorAccent;
            }
            AppUtils.setTintedImage(requireActivity(), searchButton, R.drawable.ic_search_black_24dp, color);
        }

        // Unknown view types keep the color of the search button
        if (sizeButton != null) {
            switch (catalogueModel.getViewMode()) {
                case 0:
                    color = R.color.material_secondary_text_default_dark;
                    break;
                case 1:
                    color = R.color.material_colorAccent;
                    break;
                case 2:
                    color = R.color.material_green;
                    break;
                default:
                    break;
            }
            AppUtils.setTintedImage(requireActivity(), sizeButton, R.drawable.ic_remove_red_eye_black_24dp, color);
        }

        // A button shows and hides with its word: the cell holding both is shown or hidden.
        if (favoritesButton != null) {
            ((View) favoritesButton.getParent()).setVisibility(AppUtils.settings.showFavorites ? View.VISIBLE : View.GONE);
        }

        if (cataloguesButton != null) {
            // Shown only for a non-fixed catalogue with more than one catalogue.
            // bindClickListeners uses a count different from zero, so a single catalogue shows the
            // button until the first ChangeEvent arrives.
            ((View) cataloguesButton.getParent()).setVisibility(!catalogueModel.isCustomCatalogue() && catalogueModel.getCatalogueCount()>1? View.VISIBLE : View.GONE);
        }

        if (dealersButton != null) {
            ((View) dealersButton.getParent()).setVisibility(catalogueModel.getOrderCount()>1? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called when the current order change
     *
     * @param evt an OrderEvent
     */
    @Subscribe
    public void onEvent(OrderEvent evt) {

        OrderEntry order = evt.getOrder();

        // The margin is hidden when no minimum margin is set (zero), or when
        // AppGlobal.lastRecordId is positive, the same condition that shows the unlock option.
        if ((AppUtils.settings.marginPercent.compareTo(BigDecimal.ZERO) == 0) || (AppGlobal.lastRecordId > 0)) {
            requireActivity().runOnUiThread(this::hideMargin);
        } else if ((order != null) && (marginButton != null)) {
            BigDecimal amount = order.getTotal();
            BigDecimal total = order.getHeader().getTotal();
            BigDecimal margin = BigDecimal.ZERO;

            if (total.compareTo(BigDecimal.ZERO) != 0) {
                // Margin percent = (1 - cost / total) * 100, scaled to 2 places. The quotient is
                // computed with DECIMAL64 precision, whatever the scale of the cost amount.
                // For example, cost 60.00 and total 100.00 give 0.60 and a margin of 40.00, and a
                // scale-0 cost, such as 60 over 100, gives the same margin.
                // A zero total skips the division and leaves the margin at 0.
                margin = BigDecimal.ONE.subtract(amount.divide(total, MathContext.DECIMAL64)).multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP);
            }

            // Show button in green, if meet minimum margin
            if (margin.compareTo(AppUtils.settings.marginPercent) >= 0) {
                // Tinting runs on the calling thread, while the text update is posted to the UI
                // thread.
                AppUtils.setTintedImage(requireActivity(), marginButton, R.drawable.ic_check_circle_black_24dp, R.color.material_green);
            } else {
                AppUtils.setTintedImage(requireActivity(), marginButton, R.drawable.ic_cancel_grey600_24dp, R.color.material_red);
            }

            // Update button text
            final BigDecimal shownMargin = margin;
            requireActivity().runOnUiThread(() -> updateMarginText(shownMargin));
        }
    }

    private void hideMargin() {
        marginButton.setVisibility(View.GONE);
        marginText.setVisibility(View.GONE);
    }

    private void updateMarginText(BigDecimal margin) {

        marginButton.setVisibility(View.VISIBLE);

        // Mode 1 shows only the icon. Mode 2 shows the margin. Mode 3 shows the shortfall against
        // the minimum, which is negative: a margin of 12.50 with a minimum of 15 shows -2.50. Any
        // other mode leaves the text as it was.
        switch (AppUtils.settings.marginMarker) {
            case 1:
                marginText.setText("");
                marginText.setVisibility(View.GONE);
                break;

            case 2:
                marginText.setText(margin.toPlainString());
                marginText.setVisibility(View.VISIBLE);
                break;

            case 3:
                if (margin.compareTo(AppUtils.settings.marginPercent) >= 0) {
                    marginText.setText("");
                    marginText.setVisibility(View.GONE);
                } else {
                    marginText.setText(margin.subtract(AppUtils.settings.marginPercent).toPlainString());
                    marginText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Restore fragment state
     */
    private void restoreState(Bundle savedInstanceState) {
        int position;

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("currentMenu");
        } else {
            position = currentMenu;
        }

        currentMenu = position;

        // Controllo se usare o meno il Bluetooth
        useBluetooth = AppUtils.database.selectInteger("parameters", "value", "parameter", "useBluetooth", 0) == 1;
    }

    /**
     * Bind events
     */
    private void bindClickListeners() {

        View.OnClickListener clickListener = v -> CatalogueMenuFragment.this.dispatchMenuClick(v);

        if (getView() != null) {
            // The bar background turns blue when highlighting is on or a highlight count is still
            // pending.
            if (AppUtils.settings.menuHighlighted || AppUtils.settings.menuHighlightCount > 0) {
                getView().setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.material_blue));
            }
        }

        searchButton.setOnClickListener(clickListener);
        dealersButton.setOnClickListener(clickListener);
        favoritesButton.setOnClickListener(clickListener);
        cataloguesButton.setOnClickListener(clickListener);
        navigateButton.setOnClickListener(clickListener);
        totalsButton.setOnClickListener(clickListener);
        // Size and options open popups instead of posting a CatalogueMenuFragmentEvent directly.
        sizeButton.setOnClickListener(v -> CatalogueMenuFragment.this.showSizeMenu(v));
        optionsButton.setOnClickListener(v -> CatalogueMenuFragment.this.showOptionsMenu(v));

        // Usually null here, because the model only arrives through ChangeEvent after onResume
        // registers the fragment.
        if (catalogueModel != null) {
            if (favoritesButton != null) {
                ((View) favoritesButton.getParent()).setVisibility(AppUtils.settings.showFavorites ? View.VISIBLE : View.GONE);
            }
            ((View) cataloguesButton.getParent()).setVisibility(!catalogueModel.isCustomCatalogue() && (catalogueModel.getCatalogueCount() != 0) ? View.VISIBLE : View.GONE);
            ((View) dealersButton.getParent()).setVisibility(catalogueModel.getOrderCount() > 1 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Dispatch menu selection events
     */
    private static void dispatchMenuClick(View v) {
        SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.MENU_SELECTED, v.getId()));
    }

    /**
     * Show dropdown submenu - Size
     */
    private void showSizeMenu(View view) {
        PopupMenu popup;

        popup = new PopupMenu(getActivity(), view);
        popup.getMenuInflater().inflate(R.menu.catalogue_size, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onSizeItemSelected);

        // Check selected
        if (catalogueModel != null) {
            int selected;

            // The view type maps to the checked radio item: 1 gives compositions, 2 gives products
            // without compositions, and any other value gives products. applyMenuItemState maps
            // these ids back to the same numbers.
            switch (catalogueModel.getViewMode()) {
                case 1:
                    selected = R.id.view_compositions;
                    break;

                case 2:
                    selected = R.id.view_products_without_compositions;
                    break;

                default:
                    selected = R.id.view_products;
                    break;
            }

            popup.getMenu().findItem(selected).setChecked(true);
            popup.getMenu().findItem(R.id.show_composition_shape).setChecked(catalogueModel.isGrouped());
            popup.getMenu().findItem(R.id.show_orderall_button).setChecked(catalogueModel.isShowOrderAll());
            popup.show();
        }
    }

    private boolean onSizeItemSelected(MenuItem item) {
        int size = 0;
        switch (item.getItemId()) {
            case R.id.one_one:
                size = 1;
                break;

            case R.id.two_one:
            case R.id.one_two:
                size = 2;
                break;

            case R.id.two_two:
                size = 4;
                break;

            case R.id.two_three:
            case R.id.three_two:
                size = 6;
                break;

            case R.id.three_five:
            case R.id.five_three:
                size = 15;
                break;

            case R.id.four_six:
            case R.id.six_four:
                size = 24;
                break;

            // Any item that is not a size, such as the view type and the toggles in the same menu,
            // is forwarded as an option with its new state.
            default:
                SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.OPTION_SELECTED, item.getItemId(), applyMenuItemState(item)));
                return true;
        }

        SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.SIZE_SELECTED, size));
        return true;
    }


    /**
     * Show dropdown submenu - Options
     */
    private void showOptionsMenu(View view) {
        PopupMenu popup;

        popup = new PopupMenu(requireActivity(), view);
        popup.getMenuInflater().inflate(R.menu.catalogue_options, popup.getMenu());
        popup.setOnMenuItemClickListener(this::onOptionItemSelected);

        popup.getMenu().findItem(R.id.connectBluetooth).setVisible(useBluetooth);
        // Lock and unlock are exclusive: unlock is shown only when AppGlobal.lastRecordId is
        // positive, and lock otherwise.
        popup.getMenu().findItem(R.id.lock).setVisible(!(AppGlobal.lastRecordId > 0));
        popup.getMenu().findItem(R.id.unlock).setVisible(!(AppGlobal.lastRecordId <= 0));
        popup.show();
    }

    private boolean onOptionItemSelected(MenuItem item) {
        SharedClientHolder.getClient().post(new CatalogueMenuFragmentEvent(CatalogueMenuFragmentEvent.Type.OPTION_SELECTED, item.getItemId(), applyMenuItemState(item)));
        return true;
    }

    /**
     * Returns the view type number (0, 1 or 2) for the viewType group, the new checked flag for
     * the two toggles, and -1 for any other item. The toggles flip their own check mark because a
     * popup does not do it by itself.
     */
    private Object applyMenuItemState(MenuItem item) {
        Object value = -1;

        if (item.getGroupId() == R.id.viewType) {
            item.setChecked(true);

            switch (item.getItemId()) {
                case R.id.view_compositions:
                    value = 1;
                    break;

                case R.id.view_products_without_compositions:
                    value = 2;
                    break;

                default:
                    value = 0;
                    break;
            }
        } else if (item.getItemId() == R.id.show_composition_shape) {
            item.setChecked(!item.isChecked());
            value = item.isChecked();
        } else if (item.getItemId() == R.id.show_orderall_button) {
            item.setChecked(!item.isChecked());
            value = item.isChecked();
        }
        return value;
    }
}
