/*
 * Runs the dealer maintenance screen: a dealer list fragment, a navigation drawer with per-status
 * counts and filter options, and detail, contact, map and image views pushed over the list. The
 * current filters live in the headerFilters bundle. It is saved across recreation, passed as args
 * to loader 101 (which counts dealers per status for the drawer), and handed to the list fragment
 * by applyFilters. Otto events (DealerItem, DealerContactItem, ReportEntry2) set the dealer and
 * dealerContact selection, and that selection drives the mail and call toolbar actions.
 * setupContent and setupMenu read headerFilters, and setupMenu also needs loaderCallbacks, so
 * restoreExtraState and setupListeners must have run before them.
 */
package com.brinerex.sellforge.maintenance.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.squareup.otto.Subscribe;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.adapter.NavigateAdapter;
import com.brinerex.sellforge.base.activity.NavigationActivity;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.database.ResultCursor;
import com.brinerex.sellforge.base.dialog.ImageFragment;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.loader.ObservableQueryLoader;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.base.queries.ListQueries;
import com.brinerex.sellforge.dialogs.ItemPickerDialog;
import com.brinerex.sellforge.model.ReportEntry2;
import com.brinerex.sellforge.maintenance.adapters.CountriesListAdapter;
import com.brinerex.sellforge.maintenance.adapters.ZonesListAdapter;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.maintenance.models.DealerEntry;
import com.brinerex.sellforge.maintenance.products.DealerContactFragment;
import com.brinerex.sellforge.maintenance.products.DealerFragment;
import com.brinerex.sellforge.maintenance.products.DealersFragment;
import com.brinerex.sellforge.maintenance.wrappers.DealerContactItem;
import com.brinerex.sellforge.maintenance.wrappers.DealerItem;
import com.brinerex.sellforge.utils.AppUtils;

import de.mateware.snacky.Snacky;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class DealersActivity extends NavigationActivity implements NavigationActivity.NavigationHost
        ,RecyclerListListeners.MapLocationListener, RecyclerListListeners.ItemEventListener {

    /**
     * Built in setupListeners; creates the status-count query loader and spreads each result row
     * over the drawer's status items.
     */
    private LoaderManager.LoaderCallbacks<ResultCursor> loaderCallbacks;
    /**
     * Assigned in setupMenu; applyFilters restarts loader 101 through it, so applyFilters needs
     * setupMenu to have run first.
     */
    LoaderManager loaderManager;

    /**
     * Either found by the tag "DealersFragment" or created in setupContent; its selection is
     * cleared whenever the drawer level or a filter changes.
     */
    private DealersFragment dealersFragment;
    /**
     * Holds "status" (-1 all, 1 active, 0 inactive, matching the drawer status item ids), the
     * optional "zoneId" and "countryId" longs, and "orderBy" as a ready SQL clause string.
     */
    private Bundle headerFilters;

    /**
     * Dealer picked in the list, or null when none is picked; enables the mail and call actions
     * and supplies the name for subtitles and the id for contact image folders.
     */
    private DealerEntry dealer;
    /**
     * Selected contact of the current dealer; when non-null, the mail and call actions use it
     * instead of the dealer.
     */
    private DealerContactEntry dealerContact;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key "headersFilters" must match the one restoreExtraState reads, or the filters
        // reset to "status" -1 after recreation.
        outState.putBundle("headersFilters", headerFilters);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        if (!isMultipane() && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            dealer = null;
            dealerContact = null;
            if (dealersFragment != null) {
                dealersFragment.clearSelection();
            }
        }
    }

    @Override
    protected void onNavigationReset() {
        setTitleText(getString(R.string.dealers));
        setSubtitleText(getPresenterTag(),getPresenterCount(),-1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_dealers_menu, menu);

        AppUtils.setMenuItemIcon(this, menu, R.id.action_mail, R.drawable.ic_mail_black_24dp, getIconTint());
        AppUtils.setMenuItemIcon(this, menu, R.id.action_voicecall, R.drawable.ic_call_black_24dp, getIconTint());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getSupportFragmentManager().getBackStackEntryCount() != 0 && isMultipane()){
            menu.findItem(R.id.action_mail).setVisible(false);
            menu.findItem(R.id.action_voicecall).setVisible(false);
        }else{
            boolean hasSelection = dealer != null;
            menu.findItem(R.id.action_mail).setEnabled(hasSelection);
            menu.findItem(R.id.action_voicecall).setEnabled(hasSelection);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item))
            return true;

        int id = item.getItemId();
        if (id == R.id.action_mail) {
            if (dealerContact != null) {
                if (!TextUtils.isEmpty(dealerContact.getEmail1()) && !TextUtils.isEmpty(dealerContact.getEmail2())) {
                    // Popup items 0 and 1 are retitled with the two addresses, so the click
                    // handler can read the chosen address from the tapped item's title.
                    PopupMenu popup = new PopupMenu(DealersActivity.this, findViewById(R.id.action_mail));
                    popup.inflate(R.menu.popup_mail_menu);
                    popup.getMenu().getItem(0).setTitle(dealerContact.getEmail1());
                    popup.getMenu().getItem(1).setTitle(dealerContact.getEmail2());
                    popup.setOnMenuItemClickListener(menuItem -> emailPrimaryFromPopup(menuItem));
                    popup.show();
                }else{
                    Intent iMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + dealerContact.getEmail1()));
                    startActivity(iMail);
                }
            }else{
                if (!TextUtils.isEmpty(dealer.getEmail1()) && !TextUtils.isEmpty(dealer.getEmail2())) {
                    PopupMenu popup = new PopupMenu(DealersActivity.this, findViewById(R.id.action_mail));
                    popup.inflate(R.menu.popup_mail_menu);
                    popup.getMenu().getItem(0).setTitle(dealer.getEmail1());
                    popup.getMenu().getItem(1).setTitle(dealer.getEmail2());
                    popup.setOnMenuItemClickListener(menuItem -> emailSecondaryFromPopup(menuItem));
                    popup.show();
                }else{
                    Intent iMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + dealer.getEmail()));
                    startActivity(iMail);
                }
            }
        }else if (id == R.id.action_voicecall) {
            if (dealerContact != null) {
                if (!TextUtils.isEmpty(dealerContact.getPhone1()) && !TextUtils.isEmpty(dealerContact.getPhone2())) {
                    // Same two-item popup pattern as for mail, using the phone numbers as item
                    // titles.
                    PopupMenu popup = new PopupMenu(DealersActivity.this, findViewById(R.id.action_voicecall));
                    popup.inflate(R.menu.popup_voicecall_menu);
                    popup.getMenu().getItem(0).setTitle(dealerContact.getPhone1());
                    popup.getMenu().getItem(1).setTitle(dealerContact.getPhone2());
                    popup.setOnMenuItemClickListener(menuItem -> callPrimaryFromPopup(menuItem));
                    popup.show();
                }else{
                    Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealerContact.getPhone1()));
                    // The dial intent is wrapped in a chooser titled with R.string.call, so the
                    // user picks the dialer app.
                    startActivity(Intent.createChooser(iCall, getString(R.string.call)));
                }
            }else{
                if (!TextUtils.isEmpty(dealer.getPhone1()) && !TextUtils.isEmpty(dealer.getPhone2())) {
                    PopupMenu popup = new PopupMenu(DealersActivity.this, findViewById(R.id.action_voicecall));
                    popup.inflate(R.menu.popup_voicecall_menu);
                    popup.getMenu().getItem(0).setTitle(dealer.getPhone1());
                    popup.getMenu().getItem(1).setTitle(dealer.getPhone2());
                    popup.setOnMenuItemClickListener(menuItem -> callSecondaryFromPopup(menuItem));
                    popup.show();
                }else{
                    Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealer.getPhone()));
                    startActivity(Intent.createChooser(iCall, getString(R.string.call)));
                }
            }
        }
        return false;
    }

    /**
     * Each popup handler builds its mailto or tel URI from the tapped item's title; returning true
     * marks the popup click as consumed.
     */
    private boolean emailPrimaryFromPopup(MenuItem item){
        Intent iMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.getTitle()));
        startActivity(iMail);
        return true;
    }
    private boolean emailSecondaryFromPopup(MenuItem item){
        Intent iMail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + item.getTitle()));
        startActivity(iMail);
        return true;
    }
    /**
     * Like the mail handlers, but with ACTION_DIAL inside a chooser, matching the direct-call
     * branch above.
     */
    private boolean callPrimaryFromPopup(MenuItem item){
        Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getTitle()));
        startActivity(Intent.createChooser(iCall, getString(R.string.call)));
        return true;
    }
    private boolean callSecondaryFromPopup(MenuItem item){
        Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getTitle()));
        startActivity(Intent.createChooser(iCall, getString(R.string.call)));
        return true;
    }

    @Override
    public void onNavigationLevelChanged(int level) {
        headerFilters.putInt("status", level);
        dealersFragment.clearSelection();
        closeNavigation(false);
        applyFilters(headerFilters,false);
    }

    @Override
    public void onNavigationTagChanged(String filterTag, boolean resetFilter) {
        dealersFragment.clearSelection();
        if (resetFilter){
            headerFilters.remove(filterTag);
            applyFilters(headerFilters, false);
        }else{
            showFilterDialog(filterTag);
        }
    }
    
    @Subscribe
    public void onEvent(ReportEntry2 reportItem){
        String subtitle = "";
        String filterTag = reportItem.getTitle();
        if ("orderBy".equals(filterTag)) {
            switch (reportItem.getTimestamp().intValue()){
                case 1:
                    subtitle = reportItem.getPath();
                    headerFilters.putString("orderBy", "ORDER BY d.code ASC");
                    break;
                case 2:
                    subtitle = reportItem.getPath();
                    headerFilters.putString("orderBy", "ORDER BY dc.city ASC");
                    break;
                case 3:
                    subtitle = reportItem.getPath();
                    headerFilters.putString("orderBy", "ORDER BY dc.state ASC");
                    break;
                case 0:
                    headerFilters.remove( "orderBy" );
                    break;
            }
        }
        setPresenterLabels(filterTag,subtitle);
        applyFilters(headerFilters,false);
    }

    @Subscribe
    public void onEvent(DealerItem item){
        dealer = item.getEntry();

        if (item.isSelected()){
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }

        // In single-pane mode details are pushed only when no "DealerFragment" is present yet, so
        // repeated selection events do not stack duplicate detail screens.
        if (dealer!=null && !isMultipane() && getSupportFragmentManager().findFragmentByTag("DealerFragment")==null){
            navigateTo(R.id.contentFrame, DealerFragment.newInstance(), getString(R.string.details), dealer.getName());
        }
    }

    @Subscribe
    public void onEvent(DealerContactItem item){
        dealerContact = item.getEntry();
        
        if (dealerContact!=null) {
            if (item.isSelected()) {
                navigateTo(R.id.contentFrame, DealerContactFragment.newInstance(), getString(R.string.contact), dealer.getName());
            } else {
                setTitleText(getString(R.string.contact));
                setSubtitleText(dealer.getName(),-1,-1);
            }
        }
        if (item.isSelected()){
            hideKeyboard();
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    protected NavigationActivity.NavigationBuilder createPresenterBuilder() {
        NavigationActivity.NavigationBuilder builder = new NavigationBuilder(this);
        ArrayList<NavigateAdapter.NavigateItem> navigateItems = new ArrayList<>();
        navigateItems.add(new NavigateAdapter.HeaderItem(1,""));
        navigateItems.add(new NavigateAdapter.StatusItem(-1, R.drawable.ic_list_black_24dp, R.color.material_colorPrimary, getString(R.string.all_statuses)));
        navigateItems.add(new NavigateAdapter.StatusItem(1, R.drawable.ic_menu_done_black_24dp, R.color.material_green, getString(R.string.active_plural)));
        navigateItems.add(new NavigateAdapter.StatusItem(0, R.drawable.ic_clear_black__24dp, R.color.material_red, getString(R.string.inactive_plural)));

        navigateItems.add(new NavigateAdapter.HeaderItem(2,getString(R.string.filters)));
        if (AppUtils.database.countRows("zones") > 0)
            navigateItems.add(new NavigateAdapter.OptionItem("zoneId",R.drawable.ic_map_black_24dp,getString(R.string.zones),getString(R.string.all_zones)));
        navigateItems.add(new NavigateAdapter.OptionItem("countryId",R.drawable.ic_public_black_24dp,getString(R.string.countries),getString(R.string.all_countries)));
        navigateItems.add(new NavigateAdapter.OptionItem("orderBy",R.drawable.ic_menu_sort_black_24dp,getString(R.string.sort),getString(R.string.name)));

        return builder.setItems(navigateItems).setNavigationIcon(-1);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // The activity itself is the back-stack listener, so onBackStackChanged runs each time a
        // pushed screen is added or popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        loaderCallbacks = new LoaderManager.LoaderCallbacks<ResultCursor>() {
            @NonNull @Override
            public Loader<ResultCursor> onCreateLoader(int id, @Nullable Bundle args) {
                // The query is built from the loader args, which are the headerFilters bundle, so
                // the drawer counts follow the active zone and country filters.
                return new ObservableQueryLoader(DealersActivity.this, ListQueries.buildDealersStatusQuery(args));
            }
            @Override
            public void onLoadFinished(Loader<ResultCursor> loader, ResultCursor data) {
                onDataLoaded(loader, data);
            }
            @Override
            public void onLoaderReset(@NonNull Loader<ResultCursor> loader) {}

            public void onDataLoaded(@NonNull Loader<ResultCursor> loader, ResultCursor cursor) {
                // Skipping the update while finishing avoids touching drawer and toolbar views of
                // an activity that is closing.
                if (!isFinishing()){
                    int allItems = 0;
                    // All three counts are zeroed first, so a status missing from the cursor shows
                    // 0 rather than a stale value.
                    setPresenterAmount(-1,allItems, BigDecimal.ZERO);
                    setPresenterAmount(1,0,BigDecimal.ZERO);
                    setPresenterAmount(0,0,BigDecimal.ZERO);
                    if (cursor!=null && cursor.moveToFirst()){
                        do {
                            // Each row gives one status and its count; they are summed for "all".
                            // For example, rows (1, 12) and (0, 3) give active 12, inactive 3 and
                            // all 15.
                            int numberRecords = cursor.getIntValue("numreg");
                            allItems += numberRecords;
                            setPresenterAmount(cursor.getIntValue("status"),numberRecords,null);
                        }while (cursor.moveToNext());
                    }
                    setPresenterAmount(-1,allItems,null);

                    // Item 1 is the drawer's first header; its title takes the total, pluralised
                    // through R.plurals.dealers.
                    setPresenterTitle(1,getResources().getQuantityString(R.plurals.dealers, allItems, allItems));

                    if (getSupportFragmentManager().getBackStackEntryCount()==0){
                        onNavigationReset();
                    }
                }
            }
        };
    }

    @Override
    protected void setupData(Bundle savedInstanceState) {

    }


    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // After recreation the fragment manager has already restored the list fragment under its
        // tag, so it is reused instead of a second one being added.
        if ((dealersFragment = (DealersFragment) getSupportFragmentManager().findFragmentByTag("DealersFragment"))==null) {
            dealersFragment = DealersFragment.newInstance(headerFilters);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, dealersFragment, "DealersFragment");
            // commitNow attaches the fragment at once, so dealersFragment is usable as soon as
            // this method returns.
            transaction.commitNow();
        }
    }

    @Override
    protected void setupMenu(Bundle savedInstanceState) {
        // initLoader keeps an existing loader 101 and its data across configuration changes and
        // uses headerFilters only when it creates the loader; later filter changes go through
        // restartLoader in applyFilters.
        loaderManager = LoaderManager.getInstance(this);
        if (!isFinishing())
            loaderManager.initLoader(101,headerFilters,loaderCallbacks);
    }


    @Override
    protected void restoreExtraState(Bundle savedInstanceState) {
        // With nothing saved, the defaults show all statuses.
        setDefaultTag("DealersFragment");
        headerFilters = savedInstanceState.getBundle("headersFilters");
        if (headerFilters == null) {
            headerFilters = new Bundle();
            headerFilters.putInt("status",-1);
        }
    }

    /**
     * The given bundle becomes the shared filter set by reference. With disableReload true the
     * selection is kept; with false, dealer and contact are cleared and the menu is refreshed so
     * the mail and call actions disable.
     */
    public void applyFilters(Bundle bundle, boolean disableReload){
        headerFilters = bundle;
        loaderManager.restartLoader(101,headerFilters,loaderCallbacks);
        if (dealersFragment!=null)
            dealersFragment.applyFilters(headerFilters, disableReload);

        if (!disableReload){
            dealer = null;
            dealerContact = null;
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onLocationSaved(String tag, long id) {
        Bundle bundle = new Bundle();
        String mainPath = "";
        String[] fileFolders = new String[2];
        switch (tag){
            case "DealersListAdapter":
                mainPath = AppUtils.getCurrentDatasourcePath() + "/dealers/images_main";
                fileFolders[0] = AppUtils.getCurrentDatasourcePath() + "/dealers/images_alt";
                fileFolders[1] = AppUtils.getCurrentDatasourcePath() + "/dealers/files";
                break;
            case "DealerContactsListAdapter":
                // The %ID% placeholder is replaced by the id of the dealer whose contact is shown.
                mainPath = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/contacts/images_main".replace("%ID%", String.valueOf(dealer.getId()));
                fileFolders[0] = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/contacts/images_alt".replace("%ID%", String.valueOf(dealer.getId()));
                fileFolders[1] = AppUtils.getCurrentDatasourcePath() + "/dealers/%ID%/contacts/files".replace("%ID%", String.valueOf(dealer.getId()));
                break;
        }
        // The viewer is only opened when a main image or a file prefixed with the id exists
        boolean hasPictures = false;
        // For id 42 this checks images_main/42.jpg, then looks in images_alt and files for any
        // name starting with "42_".
        File imageFile = new File(mainPath + "/" + id + ".jpg");
        if (imageFile.exists()) {
            hasPictures = true;
        }else{
            for (String filterPath : fileFolders) {
                File folder = new File(filterPath);
                // listFiles returns null when a folder is missing or unreadable; the null check
                // treats that as no match.
                File[] matches = folder.listFiles((dir, name) -> name.startsWith(id + "_"));
                if (matches != null && matches.length >0) {
                    hasPictures = true;
                    break;
                }
            }
        }

        // A Snacky info bar (R.string.without_images) replaces the viewer when nothing was found.
        if (!hasPictures) {
            Snacky.builder().setActivity(this).setText(R.string.without_images).info().show();
            return;
        }
        
        bundle.putLong("entryId", id);
        bundle.putString("mainPath", mainPath);
        bundle.putStringArray("fileFolders", fileFolders);
        bundle.putBoolean("removeId", true);
        // The viewer goes into rootView, not contentFrame, so it sits over the whole layout.
        navigateTo(R.id.rootView, ImageFragment.newInstance(bundle),"","");
    }

    @Override
    public void onLocationPicked(LatLng latLng, String title, String snippet) {
        GoogleMapOptions options = new GoogleMapOptions();
        options.camera(CameraPosition.fromLatLngZoom(latLng, 10));

        SupportMapFragment supportMapFragment = SupportMapFragment.newInstance(options);
        supportMapFragment.getMapAsync(googleMap -> configureMap(latLng, title, snippet, googleMap));

        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();

        Fragment previousFragment = fManager.findFragmentByTag("DealerContactFragment");
        if (previousFragment!=null){
            transaction.hide(previousFragment);
        }
        transaction.add(R.id.rootView, supportMapFragment, "MapFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Being static, it lets the map-ready callback capture only the point and labels, not the
     * activity.
     */
    private static void configureMap(LatLng latLng, String title, String snippet, GoogleMap googleMap) {
        googleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet));

        // The camera animates to zoom 15 over 1000 ms, with no completion callback.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0F), 1000, null);
    }

    @Override
    public void onListChanged(RecyclerListAdapter companion) {}

    @Override
    public void onItemClick(RecyclerListAdapter companion, RecyclerListBaseObservable item) {
        headerFilters.putLong(companion.getParam(), item.getId());
        setPresenterLabels(companion.getParam(), item.getName());
        getSupportFragmentManager().popBackStack();
        applyFilters( headerFilters, false);
    }
    @Override
    public void onItemLongClick(RecyclerListAdapter companion, RecyclerListBaseObservable item) {}

    /**
     * Zone and country open a list fragment over rootView, and the picked row comes back through
     * onItemClick. "orderBy" opens a picker dialog whose choice returns as a ReportEntry2 event.
     * Any other tag does nothing.
     */
    private void showFilterDialog(String filterTag) {
        Bundle args = new Bundle();
        args.putInt("status", 1);
        switch (filterTag){
            case "zoneId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args, 128, 1, ZonesListAdapter.class),"","");
                break;
            case "countryId":
                navigateTo(R.id.rootView, RecyclerListFragment.newInstance(args, 128, 1, CountriesListAdapter.class),"","");
                break;
            case "orderBy":
                ItemPickerDialog dialog = ItemPickerDialog.newInstance("orderBy", R.drawable.ic_menu_sort_black_24dp, R.array.dealers_sort_drawables, R.array.dealers_sort_texts);
                dialog.show(getSupportFragmentManager(), "ArrayListDialogFragment");
                break;
        }
    }
}
