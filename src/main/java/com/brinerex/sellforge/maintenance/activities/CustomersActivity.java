/*
 * Runs the customer maintenance screen: a customer list filtered by a shared Bundle, a navigation
 * drawer showing per-status counts and filter options, and detail, contact, dealer, image and map
 * screens pushed on top. Filter changes from the drawer, picker dialogs (arriving as bus events)
 * and list pickers all end in applyFilters, which restarts loader 101 to recount customers per
 * status and hands the same Bundle to the list fragment. Bus selection events set customerEntry,
 * contactEntry and dealerEntry, which decide which screen opens and whose address the mail and
 * call actions use. setupContent and setupMenu read filters, so they rely on restoreExtraState
 * having set it.
 */
package com.brinerex.sellforge.maintenance.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.adapter.NavigateAdapter.HeaderItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.NavigateItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.OptionItem;
import com.brinerex.sellforge.adapter.NavigateAdapter.StatusItem;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.maintenance.adapters.CountriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ZonesListAdapter;
import com.brinerex.sellforge.maintenance.models.CustomerContactEntry;
import com.brinerex.sellforge.maintenance.models.CustomerDealerEntry;
import com.brinerex.sellforge.maintenance.models.CustomerEntry;
import com.brinerex.sellforge.maintenance.products.CustomerContactFragment;
import com.brinerex.sellforge.maintenance.products.CustomerDealerFragment;
import com.brinerex.sellforge.maintenance.products.CustomerDetailsFragment;
import com.brinerex.sellforge.maintenance.products.CustomersFragment;
import com.brinerex.sellforge.maintenance.wrappers.CustomerContactItem;
import com.brinerex.sellforge.maintenance.wrappers.CustomerDealerItem;
import com.brinerex.sellforge.maintenance.wrappers.CustomerItem;
import com.brinerex.sellforge.utils.AppUtils;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.io.FilenameFilter;
import java.math.BigDecimal;
import java.util.ArrayList;

public class CustomersActivity extends NavigationActivity implements NavigationActivity.NavigationHost,
        RecyclerListListeners.MapLocationListener, RecyclerListListeners.ItemEventListener {

    /**
     * Current filter set, shared by the status loader and the list fragment; keys are "status",
     * "orderBy", "taxesType" and adapter params such as "zoneId" or "countryId". It is saved under
     * "headersFilters" and rebuilt with status -1 when absent.
     */
    private Bundle filters;
    LoaderManager loaderManager;
    /**
     * Callbacks for loader 101, which counts customers per status to fill the drawer's status
     * items.
     */
    private LoaderManager.LoaderCallbacks<ResultCursor> loaderCallbacks;
    private CustomersFragment customersFragment;
    /**
     * Selected customer; contactEntry and dealerEntry below belong to it, and mail and call prefer
     * contactEntry when it is set.
     */
    private CustomerEntry customerEntry;
    private CustomerContactEntry contactEntry;
    private CustomerDealerEntry dealerEntry;

    /**
     * Stores the filters so restoreExtraState rebuilds the same filtered list after recreation.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("headersFilters", filters);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // In multipane the list stays visible, so the selection is kept; in single pane, getting
        // back to the bare list drops all three selections and the list highlight, so the menu
        // actions no longer point at a customer that is off screen.
        if (!isMultipane()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                customerEntry = null;
                contactEntry = null;
                dealerEntry = null;
                if (customersFragment != null) customersFragment.clearSelection();
            }
        }
    }

    /**
     * Resets the toolbar to the list title, with the drawer's current tag and count as subtitle.
     */
    @Override
    protected void onNavigationReset() {
        setTitleText(getString(R.string.customers));
        setSubtitleText(getPresenterTag(), getPresenterCount(), -1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_customers_menu, menu);
        AppUtils.setMenuItemIcon(this, menu, R.id.action_mail, R.drawable.ic_mail_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(this, menu, R.id.action_voicecall, R.drawable.ic_call_black_24dp, getIconTint());
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * With a screen stacked in multipane, mail and call are hidden outright; otherwise they are
     * shown but enabled only while a customer is selected, because the mail and call handlers fall
     * back to customerEntry when no contact is selected.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount != 0 && isMultipane()) {
            menu.findItem(R.id.action_mail).setVisible(false);
            menu.findItem(R.id.action_voicecall).setVisible(false);
        } else {
            boolean hasCustomer = customerEntry != null;
            menu.findItem(R.id.action_mail).setEnabled(hasCustomer);
            menu.findItem(R.id.action_voicecall).setEnabled(hasCustomer);
        }
        return true;
    }

    /**
     * The base class gets the item first. For mail and call, a selected contact's data is used,
     * else the customer's. When both values are present, a popup anchored on the toolbar item
     * lists them as titles and the tapped title becomes the URI; otherwise the first value opens a
     * chooser directly. Example: a contact with email1 "a@x" and an empty email2 gives a chooser
     * for "mailto:a@x".
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        final int itemId = item.getItemId();
        if (itemId == R.id.action_mail) {
            Intent intent;
            if (contactEntry != null) {
                if (!TextUtils.isEmpty(contactEntry.getEmail1()) && !TextUtils.isEmpty(contactEntry.getEmail2())) {
                    // popup_mail_menu needs at least two items, since indices 0 and 1 receive the
                    // two addresses as titles.
                    PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.action_mail));
                    popupMenu.inflate(R.menu.popup_mail_menu);
                    popupMenu.getMenu().getItem(0).setTitle(contactEntry.getEmail1());
                    popupMenu.getMenu().getItem(1).setTitle(contactEntry.getEmail2());
                    popupMenu.setOnMenuItemClickListener(this::sendEmailToContact);
                    popupMenu.show();
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contactEntry.getEmail1()));
                    startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
                }
            } else {
                if (!TextUtils.isEmpty(customerEntry.getEmail1()) && !TextUtils.isEmpty(customerEntry.getEmail2())) {
                    PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.action_mail));
                    popupMenu.inflate(R.menu.popup_mail_menu);
                    popupMenu.getMenu().getItem(0).setTitle(customerEntry.getEmail1());
                    popupMenu.getMenu().getItem(1).setTitle(customerEntry.getEmail2());
                    popupMenu.setOnMenuItemClickListener(this::sendEmailToCustomer);
                    popupMenu.show();
                } else {
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + customerEntry.getEmail1()));
                    startActivity(Intent.createChooser(intent, getString(R.string.send_mail)));
                }
            }
        } else if (itemId == R.id.action_voicecall) {
            Intent intent1;
            if (contactEntry != null) {
                if (!TextUtils.isEmpty(contactEntry.getPhone1()) && !TextUtils.isEmpty(contactEntry.getPhone2())) {
                    // The same two-entry popup pattern as for mail, here with popup_voicecall_menu
                    // holding the two phone numbers.
                    final PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.action_voicecall));
                    popupMenu.inflate(R.menu.popup_voicecall_menu);
                    popupMenu.getMenu().getItem(0).setTitle(contactEntry.getPhone1());
                    popupMenu.getMenu().getItem(1).setTitle(contactEntry.getPhone2());
                    popupMenu.setOnMenuItemClickListener(this::callContact);
                    popupMenu.show();
                } else {
                    intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactEntry.getPhone1()));
                    startActivity(Intent.createChooser(intent1, getString(R.string.call)));
                }
            } else {
                if (!TextUtils.isEmpty(customerEntry.getPhone1()) && !TextUtils.isEmpty(customerEntry.getPhone2())) {
                    PopupMenu popupMenu = new PopupMenu(this, findViewById(R.id.action_voicecall));
                    popupMenu.inflate(R.menu.popup_voicecall_menu);
                    popupMenu.getMenu().getItem(0).setTitle(customerEntry.getPhone1());
                    popupMenu.getMenu().getItem(1).setTitle(customerEntry.getPhone2());
                    popupMenu.setOnMenuItemClickListener(this::callCustomer);
                    popupMenu.show();
                } else {
                    intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerEntry.getPhone()));
                    startActivity(Intent.createChooser(intent1, getString(R.string.call)));
                }
            }
        }
        return false;
    }

    /**
     * Builds the mailto URI from the tapped popup item's title, which holds the address set in
     * onOptionsItemSelected; returning true consumes the click.
     */
    @SuppressWarnings("SameReturnValue")
    private boolean sendEmailToContact(MenuItem item) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" +
                item.getTitle())), getString(R.string.send_mail)));
        return true;
    }

    @SuppressWarnings("SameReturnValue")
    private boolean sendEmailToCustomer(MenuItem item) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" +
                item.getTitle())), getString(R.string.send_mail)));
        return true;
    }

    /**
     * ACTION_DIAL opens the dialer with the number prefilled from the item title; it does not
     * place the call itself.
     */
    @SuppressWarnings("SameReturnValue")
    private boolean callContact(MenuItem item) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                item.getTitle())), getString(R.string.call)));
        return true;
    }

    @SuppressWarnings("SameReturnValue")
    private boolean callCustomer(MenuItem item) {
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                item.getTitle())), getString(R.string.call)));
        return true;
    }

    /**
     * level is the id of the tapped StatusItem (-1 all, 1 active, 0 inactive) and is stored under
     * "status"; a non-virtual apply then clears the selections and reloads both the counts and the
     * list.
     */
    @Override
    public void onNavigationLevelChanged(int level) {
        filters.putInt("status", level);
        customersFragment.clearSelection();
        closeNavigation(false);
        applyFilters(filters, false);
    }

    /**
     * toggle true means an active filter was switched off, so its key is removed and the list
     * reloaded; otherwise a picker for that tag opens and its choice arrives later through onEvent
     * or onItemClick.
     */
    @Override
    public void onNavigationTagChanged(String tag, boolean toggle) {
        customersFragment.clearSelection();
        if (toggle) {
            filters.remove(tag);
            applyFilters(filters, false);
        } else {
            showFilterDialog(tag);
        }
    }

    /**
     * Receives an ItemPickerDialog choice: the title is the filter key and the timestamp holds the
     * chosen index. Index 0 removes the filter and leaves path empty so the drawer label resets.
     * Example: orderBy with index 2 stores "ORDER BY cc.city ASC" and shows the event's path as
     * the label. For taxesType the index itself is stored as an int.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ReportEntry2 event) {
        String path = "";
        switch (event.getTitle()) {
            case "orderBy":
                // Each sort index maps to a literal ORDER BY clause that the query builders
                // receive through the filters Bundle; an orderBy index above 3 leaves the filters
                // unchanged but still reapplies them.
                switch (event.getTimestamp().intValue()) {
                    case 0:
                        filters.remove("orderBy");
                        break;
                    case 1:
                        path = event.getPath();
                        filters.putString("orderBy", "ORDER BY c.code ASC");
                        break;
                    case 2:
                        path = event.getPath();
                        filters.putString("orderBy", "ORDER BY cc.city ASC");
                        break;
                    case 3:
                        path = event.getPath();
                        filters.putString("orderBy", "ORDER BY cc.state ASC");
                        break;
                }
                break;
            case "taxesType":
                if (event.getTimestamp() == 0) {
                    filters.remove("taxesType");
                } else {
                    path = event.getPath();
                    filters.putInt("taxesType", event.getTimestamp().intValue());
                }
                break;
        }
        // The drawer label is set for any title, including titles that neither case matched, in
        // which case path stays empty.
        setPresenterLabels(event.getTitle(), path);
        applyFilters(filters, false);
    }

    /**
     * The entry can be null when the list reports a deselection. A selection hides the keyboard
     * and refreshes the menu's enabled state. In single pane a selected customer opens the details
     * screen, skipped when a fragment tagged "CustomerFragment" is already registered.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(CustomerItem event) {
        customerEntry = event.getEntry();
        if (event.isSelected()) {
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }
        if (customerEntry != null && !isMultipane()) {
            if (getSupportFragmentManager().findFragmentByTag("CustomerFragment") == null) {
                navigateTo(R.id.contentFrame, CustomerDetailsFragment.newInstance(), getString(R.string.details),
                        customerEntry.getName());
            }
        }
    }

    /**
     * The contact screen's subtitle is the customer's name, so this expects customerEntry to be
     * set by an earlier CustomerItem event. A selected contact pushes the contact screen; an
     * unselected non-null entry only restores the contact title and subtitle.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(CustomerContactItem event) {
        contactEntry = event.getEntry();
        if (contactEntry != null) {
            if (event.isSelected()) {
                navigateTo(R.id.contentFrame, CustomerContactFragment.newInstance(), getString(R.string.contact),
                        customerEntry.getName());
            } else {
                setTitleText(getString(R.string.contact));
                setSubtitleText(customerEntry.getName(), -1, -1);
            }
        }
        if (event.isSelected()) {
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Mirrors the contact handler for dealers: a selected dealer pushes the dealer screen under
     * the customer's name, an unselected one only resets the title.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(CustomerDealerItem event) {
        dealerEntry = event.getEntry();
        if (dealerEntry != null) {
            if (event.isSelected()) {
                navigateTo(R.id.contentFrame, CustomerDealerFragment.newInstance(), getString(R.string.dealer),
                        customerEntry.getName());
            } else {
                setTitleText(getString(R.string.dealer));
                setSubtitleText(customerEntry.getName(), -1, -1);
            }
        }
        if (event.isSelected()) {
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * The StatusItem ids -1, 1 and 0 match the values stored under "status" and the status column
     * read back in publishResults, so setPresenterAmount can address each item. Each OptionItem
     * tag is a filter key that onNavigationTagChanged and showFilterDialog receive back.
     */
    @Override
    protected NavigationBuilder createPresenterBuilder() {
        NavigationBuilder builder = new NavigationBuilder(this);
        ArrayList<NavigateItem> navigateItems = new ArrayList<>();
        navigateItems.add(new HeaderItem(1, ""));
        navigateItems.add(new StatusItem(-1, R.drawable.ic_list_black_24dp,
                R.color.material_colorPrimary, getString(R.string.all_statuses)));
        navigateItems.add(new StatusItem(1, R.drawable.ic_menu_done_black_24dp,
                R.color.material_green, getString(R.string.active_plural)));
        navigateItems.add(new StatusItem(0, R.drawable.ic_clear_black__24dp,
                R.color.material_red, getString(R.string.inactive_plural)));
        navigateItems.add(new HeaderItem(2, getString(R.string.filters)));
        // The zone filter is offered only when the zones table has at least one row.
        if (AppUtils.database.countRows("zones") > 0L) {
            navigateItems.add(new OptionItem("zoneId", R.drawable.ic_map_black_24dp,
                    getString(R.string.zones), getString(R.string.all_zones)));
        }
        navigateItems.add(new OptionItem("countryId", R.drawable.ic_public_black_24dp,
                getString(R.string.countries), getString(R.string.all_countries)));
        navigateItems.add(new OptionItem("taxesType", R.drawable.ic_account_balance_black_24dp,
                getString(R.string.taxes), getString(R.string.all_taxes)));
        navigateItems.add(new OptionItem("orderBy", R.drawable.ic_menu_sort_black_24dp,
                getString(R.string.sort), getString(R.string.name)));

        return builder
                .setItems(navigateItems)
                .setNavigationIcon(-1);
    }

    /**
     * Without saved filters the activity starts with status -1, matching the "all statuses" drawer
     * item.
     */
    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        setDefaultTag("CustomersFragment");
        filters = savedInstanceState.getBundle("headersFilters");
        if (filters == null) {
            filters = new Bundle();
            filters.putInt("status", -1);
        }
    }

    @Override
    protected void setupData(Bundle arguments) {
        // nothing
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // The loader's query is built from the args Bundle, which is the filters passed to
        // initLoader or restartLoader.
        loaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {
            @NonNull
            @Override
            public Loader<ResultCursor> onCreateLoader(int id, final Bundle args) {
                return new ObservableQueryLoader(CustomersActivity.this, ListQueries.buildCustomersStatusQuery(args));
            }

            @Override
            public void onLoadFinished(@NonNull Loader<ResultCursor> loader, ResultCursor data) {
                publishResults(loader, data);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<ResultCursor> ignored) {
            }

            // Skipped once the activity is finishing. The three status slots are zeroed first, so
            // a status missing from the result shows 0 instead of an old count. Each row adds its
            // numreg to its status slot and to the total, which goes to the "all" slot. Example:
            // rows (status 1, 12) and (status 0, 3) give active 12, inactive 3, all 15, and the
            // plural title for 15.
            private void publishResults(Loader<ResultCursor> loader, ResultCursor data) {
                if (!isFinishing()) {
                    setPresenterAmount(-1, 0, BigDecimal.ZERO);
                    setPresenterAmount(1, 0, BigDecimal.ZERO);
                    setPresenterAmount(0, 0, BigDecimal.ZERO);
                    int total = 0;
                    if (data != null && data.moveToFirst()) {
                        do {
                            int counter = data.getIntValue("numreg");
                            total += counter;
                            setPresenterAmount(data.getIntValue("status"), counter, null);
                        } while (data.moveToNext());
                    }
                    setPresenterAmount(-1, total, null);
                    setPresenterTitle(1, getResources().getQuantityString(R.plurals.customers, total, total));
                    // The toolbar title is refreshed only while nothing is stacked, so a reload
                    // does not overwrite a detail screen's title.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 0) onNavigationReset();
                }
            }
        };
    }

    /**
     * After recreation the existing list fragment is found by tag and reused; otherwise one is
     * created with the current filters. commitNow runs the add synchronously, so the fragment is
     * attached before any later applyFilters reaches it.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        customersFragment = (CustomersFragment) getSupportFragmentManager().
                findFragmentByTag("CustomersFragment");
        if (customersFragment == null) {
            customersFragment = CustomersFragment.newInstance(filters);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, customersFragment,
                    "CustomersFragment");
            transaction.commitNow();
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // nothing
    }

    /**
     * initLoader reuses loader 101 if it already exists, keeping its data across recreation;
     * applyFilters uses restartLoader with the same id to discard it. loaderManager must be set
     * here before applyFilters can run.
     */
    @Override
    protected void setupMenu(Bundle savedInstanceState) {
        loaderManager = LoaderManager.getInstance(this);
        if (!isFinishing()) loaderManager.initLoader(101, filters, loaderCallbacks);
    }

    /**
     * Replaces the stored filters, restarts the status count and forwards the same Bundle to the
     * list. With isVirtual false the three selections are cleared and the menu refreshed; with
     * true the selection and menu are left as they are.
     */
    public void applyFilters(Bundle filters, boolean isVirtual) {
        this.filters = filters;
        loaderManager.restartLoader(101, filters, loaderCallbacks);
        if (customersFragment != null) customersFragment.applyFilters(this.filters, isVirtual);
        if (!isVirtual) {
            customerEntry = null;
            contactEntry = null;
            dealerEntry = null;
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Checks whether any image or file exists for entry id before opening the viewer: the main
     * image is "<id>.jpg" in mainPath, and the others are names starting with "<id>_" in the two
     * folders. Example: id 42 matches "42_1.jpg" but not "420_1.jpg". If nothing is found, a
     * snackbar reports it; otherwise ImageFragment gets the paths with removeId set.
     */
    @Override
    public void onLocationSaved(String adapterName, long id) {
        Bundle bundle = new Bundle();
        boolean exists = false;
        String mainPath = "";
        String[] fileFolders = new String[2];
        // For other adapter names mainPath stays empty and both folder entries stay null; the loop
        // below skips null folders.
        switch (adapterName) {
            case "CustomersListAdapter":
                mainPath = AppUtils.getCurrentDatasourcePath() + "/customers/images_main";
                fileFolders[0] = AppUtils.getCurrentDatasourcePath() + "/customers/images_alt";
                fileFolders[1] = AppUtils.getCurrentDatasourcePath() + "/customers/files";
                break;
            case "CustomerContactsListAdapter":
                mainPath = AppUtils.getCurrentDatasourcePath() + "/customers/contacts/images_main";
                fileFolders[0] = AppUtils.getCurrentDatasourcePath() + "/customers/contacts/images_alt";
                fileFolders[1] = AppUtils.getCurrentDatasourcePath() + "/customers/contacts/files";
                break;
        }
        if (new File(mainPath + "/" + id + ".jpg").exists()) {
            exists = true;
        } else {
            for (String fileFolder : fileFolders) {
                // listFiles returns null when the folder does not exist: a datasource holds these
                // folders (the download makes them, the demo datasource's zips bring them).
                FilenameFilter filter = (file, name) -> name.startsWith(id + "_");
                File[] found = fileFolder == null ? null : new File(fileFolder).listFiles(filter);
                if (found != null && found.length > 0) {
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            Snacky.builder().setActivity(this).setText(R.string.without_images).info().show();
        } else {
            bundle.putLong("entryId", id);
            bundle.putString("mainPath", mainPath);
            bundle.putStringArray("fileFolders", fileFolders);
            bundle.putBoolean("removeId", true);
            navigateTo(R.id.rootView, ImageFragment.newInstance(bundle), "", "");
        }
    }

    /**
     * The map opens at zoom 10 on the location; once the map is ready, it adds a marker with the
     * name and address and animates to zoom 15 over 1000 ms. The map is added over rootView with
     * the contact screen hidden, and the back stack entry means back removes the map and reverses
     * the hide.
     */
    @Override
    public void onLocationPicked(LatLng location, String customerName, String address) {
        GoogleMapOptions options = new GoogleMapOptions();
        options.camera(CameraPosition.fromLatLngZoom(location, 10));
        SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);
        mapFragment.getMapAsync(googleMap -> {
            googleMap.addMarker(new MarkerOptions()
                    .position(location)
                    .title(customerName)
                    .snippet(address));
            // Zoom in, animating the camera.
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 1000, null);
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CustomerContactFragment");
        if (fragment != null) ft.hide(fragment);
        ft.add(R.id.rootView, mapFragment, "MapFragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {
        // nothing
    }

    /**
     * Called by the zone and country list pickers: the adapter's param is the filter key and the
     * entry's id its value, the drawer label shows the entry's name, and the picker is popped
     * before the filters are applied.
     */
    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        filters.putLong(adapter.getParam(), entry.getId());
        setPresenterLabels(adapter.getParam(), entry.getName());
        getSupportFragmentManager().popBackStack();
        applyFilters(filters, false);
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // nothing
    }

    /**
     * Zones and countries open a RecyclerListFragment whose args carry status 1, and its tap
     * returns through onItemClick. Taxes and sort open an ItemPickerDialog whose choice returns as
     * a ReportEntry2 event handled by onEvent.
     */
    private void showFilterDialog(String param) {
        Bundle args = new Bundle();
        args.putInt("status", 1);
        switch (param) {
            case "zoneId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args, 128,
                        1, ZonesListAdapter.class), "", "");
                break;
            case "countryId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args, 128,
                        1, CountriesListAdapter.class), "", "");
                break;
            case "taxesType":
                ItemPickerDialog.newInstance("taxesType", R.drawable.ic_account_balance_black_24dp,
                        R.array.filter_taxes_type_drawables, R.array.filter_taxes_type_texts
                ).show(getSupportFragmentManager(), "ArrayListDialogFragment");
                break;
            case "orderBy":
                ItemPickerDialog.newInstance("orderBy", R.drawable.ic_menu_sort_black_24dp,
                        R.array.customers_sort_drawables, R.array.customers_sort_texts
                ).show(getSupportFragmentManager(), "ArrayListDialogFragment");
                break;
        }
    }
}
