package com.brinerex.sellforge.catalogue.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.database.NamedCursor;
import com.brinerex.sellforge.catalogue.events.ProductEvent;
import com.brinerex.sellforge.catalogue.models.ProductCatalogueIndex;
import com.brinerex.sellforge.orders.events.OrderEvent;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Subscribe;

import java.util.Locale;

/**
 * Tabbed pager over the catalogue roots (categories, collections, brands)
 */
public class CatalogueRootsFragment2 extends Fragment {

    private RootsPagerAdapter pagerAdapter = null;
    private String[] tabTitles;
    /**
     * Page type for each tab, in tab order: 0 for categories, 2 for collections, 1 for brands.
     * Passed to CatalogueRootsFragment.
     */
    private int[] tabTypes;
    /**
     * Set only by a LOADED OrderEvent. It stays 0 until then, which affects the dealer code lookup
     * and the navigatetype key.
     */
    private long dealerId = 0L;
    private int position = 0;
    /**
     * Number of valid entries in tabTitles and tabTypes, from 1 to 3. It is the adapter count.
     */
    private int tabCount = 1;
    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;

    public static CatalogueRootsFragment2 newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("currentPosition", position);

        CatalogueRootsFragment2 fragment = new CatalogueRootsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called to do initial creation of the fragment.  This is called
     * before {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see {@link #onActivityCreated(Bundle)} and
     * {@link Activity#onCreate(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
        setHasOptionsMenu(false);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_roots, container, false);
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
        viewPager = view.findViewById(R.id.catalogueRootsViewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
    }

    /**
     * Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.
     * <p>
     * <p>This is called after the host Activity's {@link Activity#onCreate(android.os.Bundle) Activity.onCreate(Bundle)} method has returned.
     * <p class="note">Calling
     * {@link androidx.fragment.app.FragmentManager#beginTransaction() android.app.FragmentManager operations}
     * in this method inserts the fragments in the Activity immediately after its
     * {@link Activity#onCreate(Bundle)} and thus the view hierarchy exists at the time.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupPager();
        setupPageListener();
    }

    /**
     * Called when the Fragment is visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedClientHolder.getClient().register(this);
        // Unregistering before super.onPause mirrors registration after super.onResume, so no
        // event is handled outside the resumed window.
        onResumeSync();
    }

    /**
     * Called when the fragment is no longer visible
     * Touch events are no longer delivered to the view and should
     * no longer dispatch input events to the view.
     */
    @Override
    public void onPause() {

        SharedClientHolder.getClient().unregister(this);

        super.onPause();
    }


    /**
     * Restore fragment state
     */
    private void restoreState(Bundle savedInstanceState) {
        int position;

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("currentPosition");
        } else {
            position = this.position;
        }

        this.position = position;
    }

    /**
     * Setup pager adapter
     */
    private void setupPager() {
        pagerAdapter = new RootsPagerAdapter(getChildFragmentManager());
    }

    /**
     * Setup page listener
     */
    private void setupPageListener() {

        // A limit of 2 keeps all three possible tab pages alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                InputMethodManager mgr = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = getView();

                if ((mgr != null) && (view != null)) {
                    // Page 0 is the categories tab. The keyboard is offered there and hidden on
                    // the others.
                    if (position == 0) {
                        mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Select Tab based on the navigation type parameter of the current dealer
     */
    private void selectTabForNavigation() {

        int navigationType = AppUtils.database.selectInteger("parameters", "value", "parameter", "navigatetype." + dealerId, 0);

        // The navigatetype value gives a page index: 0 for categories, 1 for page 2, 2 for page 1.
        // Unknown values leave the page unchanged. Page indexes follow tab order, so with fewer
        // tabs the index may point to another root type or to no page.
        switch (navigationType) {
            case 0:
                viewPager.setCurrentItem(0);
                break;

            case 1:
                viewPager.setCurrentItem(2);
                break;

            case 2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Called on resume
     */
    private void onResumeSync() {
    }

    /**
     * Doubles single quotes so the value can sit inside an SQL string literal
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    //region Notification Events

    /**
     * Called when the current product change
     *
     * @param evt a ProductEvent
     */
    @Subscribe
    public void onEvent(ProductEvent evt) {
        ProductCatalogueIndex product = evt.getProduct();

        // Reset variables
        String tabFilter;
        tabCount = 1;
        tabTitles = new String[3];
        tabTypes = new int[3];

        String lang = AppUtils.database.selectString("parameters", "value", "parameter", "user_language", "");
        boolean useLang = AppUtils.database.selectBoolean("catalogue_parameters", "value1", "name", "USELANG", false);
        String dealerCode = AppUtils.database.selectString("dealers", "code", "id", dealerId);

        // Fall back to the device language
        if (TextUtils.isEmpty(lang)) {
            // The device language code is used in the switch. Chinese is stored with the suffix
            // "cn", not "zh".
            lang = Locale.getDefault().getLanguage();
        }
        if (useLang) {
            switch (lang) {
                case "it":
                    tabFilter = "AND (filter LIKE '%-name:it' OR filter LIKE '%-name') ";
                    break;

                case "en":
                    tabFilter = "AND (filter LIKE '%-name:en' OR filter LIKE '%-name') ";
                    break;

                case "fr":
                    tabFilter = "AND (filter LIKE '%-name:fr' OR filter LIKE '%-name') ";
                    break;

                case "es":
                    tabFilter = "AND (filter LIKE '%-name:es' OR filter LIKE '%-name') ";
                    break;

                case "pt":
                    tabFilter = "AND (filter LIKE '%-name:pt' OR filter LIKE '%-name') ";
                    break;

                case "de":
                    tabFilter = "AND (filter LIKE '%-name:de' OR filter LIKE '%-name') ";
                    break;

                case "ca":
                    tabFilter = "AND (filter LIKE '%-name:ca' OR filter LIKE '%-name') ";
                    break;

                case "zh":
                    tabFilter = "AND (filter LIKE '%-name:cn' OR filter LIKE '%-name') ";
                    break;

                default:
                    // Unlisted languages, and the case with USELANG off, match only the
                    // untranslated "-name" rows.
                    tabFilter = "AND filter LIKE '%-name' ";
            }
        } else {
            tabFilter = "AND filter LIKE '%-name' ";
        }

        // Read tab names, from the most specific settings (user and dealer) to the most generic ones
        String escapedUserCode = escapeSql(AppUtils.session.user);
        String escapedDealerCode = escapeSql(dealerCode);
        // Tried in order: user with dealer, user only, dealer only, then global. The first query
        // that returns rows is used.
        String[] filters = {
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapedUserCode + "' AND dealer_code = '" + escapedDealerCode + "' AND name = 'INFOFIELDS' " + tabFilter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '" + escapedUserCode + "' AND dealer_code = '' AND name = 'INFOFIELDS' " + tabFilter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '" + escapedDealerCode + "' AND name = 'INFOFIELDS' " + tabFilter + "ORDER BY filter",
                "SELECT filter, value1 FROM catalogue_parameters WHERE user_code = '' AND dealer_code = '' AND name = 'INFOFIELDS' " + tabFilter + "ORDER BY filter",
        };

        NamedCursor cur = null;
        // When every query is empty, cur is left open and empty on the last query, so the loop
        // below reads nothing.
        for (int i = 0; i < filters.length; i++) {
            cur = new NamedCursor(AppUtils.database.query(filters[i]));
            if (cur.moveToFirst() || i == filters.length - 1) {
                break;
            }
            cur.close();
        }

        // Load fields settings
        String categoriesName = getString(R.string.categories);
        String collectionsName = getString(R.string.collections);
        String brandsName = getString(R.string.brands);

        String settingName;
        int dotPosition;
        while (!cur.isAfterLast()) {

            settingName = cur.readString("filter");
            // Removes the ":lang" suffix so that both "brands-name:it" and "brands-name" match.
            // Rows are ordered by filter, so a localized row is read after the plain one and its
            // value wins.
            dotPosition = settingName.contains(":") ? settingName.indexOf(":") : settingName.length();
            settingName = settingName.substring(0, dotPosition);
            switch (settingName) {
                case "categories-name":
                    categoriesName = cur.readString("value1");
                    break;

                case "brands-name":
                    brandsName = cur.readString("value1");
                    break;

                case "collections-name":
                    collectionsName = cur.readString("value1");
                    break;
            }

            cur.moveToNext();
        }
        // Any name with no row keeps its string resource default.
        cur.close();

        // Categories
        tabTitles[0] = categoriesName;
        tabTypes[0] = 0;

        // Collections
        if (product.getCollections().size() > 0) {
            tabTitles[tabCount] = collectionsName;
            // Post-increment keeps titles and types aligned: collections take index 1 when
            // present, and brands take the next free index.
            tabTypes[tabCount++] = 2;
        }

        // Brands
        if (product.getBrands().size() > 0) {
            tabTitles[tabCount] = brandsName;
            tabTypes[tabCount++] = 1;
        }

        if (pagerAdapter != null) {
            // The adapter is set again each time so the pager rereads tabCount and the titles.
            // notifyDataSetChanged refreshes titles, and FragmentPagerAdapter reuses pages already
            // created for each root type.
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
        }

        // Tab mode depends on the number of tabs
        if (tabCount == 1) {
            // A single tab is scrollable, presumably so it is not stretched across the full width,
            // while 2 or 3 tabs share it.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        // Passing false stops the tab layout from recreating its tabs on adapter changes, so the
        // custom views set below are kept. Those views must be set again after each setup.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tablayout_tab);
                MaterialTextView btn = (MaterialTextView) tab.getCustomView();
                if (btn != null) {
                    btn.setText(pagerAdapter.getPageTitle(i));
                }
            }
        }
    }

    /**
     * Called when the current order change
     *
     * @param evt an OrderEvent
     */
    @Subscribe
    public void onEvent(OrderEvent evt) {
        OrderEvent.Kind kind = evt.getKind();
        if (kind == OrderEvent.Kind.LOADED) {
            dealerId = evt.getOrder().getHeader().getDealerId();
            selectTabForNavigation();
        }
    }
    //endregion

    /**
     * Provides pages for the Roots Tab ViewPager
     */
    private class RootsPagerAdapter extends FragmentPagerAdapter {

        RootsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page also receives the position given to newInstance or restored from saved
            // state.
            return CatalogueRootsFragment.newInstance(tabTypes[position], CatalogueRootsFragment2.this.position);
        }

        @Override
        public long getItemId(int position) {
            return tabTypes[position];
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabTitles != null) {
                return tabTitles[position];
            }

            return "";
        }
    }
}
