/*
 * Hosts a three-page ViewPager with tabs: a searchable product list, a filter page and a history
 * page. The values newInstance takes from a CatalogueModel (view mode, root type, SQL from and
 * where parts) are folded into one filters bundle that is handed to the search page; that bundle
 * is saved and restored whole. While resumed, the fragment is registered on the shared bus, where
 * it produces a CatalogueLoad once a dealer and a filter are known and takes its filter from
 * ChangeEvents. As list listener it turns item clicks into BaseEvents, and onListChanged opens a
 * barcode scanner whose result, via onCodeScanned, becomes page 0's search text.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.EntryList;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.ExtendedListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.camera.scanner.ScannerFragment;
import com.brinerex.sellforge.catalogue.events.CatalogueLoad;
import com.brinerex.sellforge.catalogue.events.ChangeEvent;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.maintenance.adapters.ProductsListAdapter;
import com.brinerex.sellforge.maintenance.models.ProductEntry;
import com.brinerex.sellforge.orders.adapters.OrderAdapterEvents;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

public class CatalogueFindFragment extends Fragment implements ScannerFragment.ScannerListener,
        OrderAdapterEvents.OrderAdapterListener {

    private ViewPager viewPager;
    /**
     * The search page instance taken in initFirstPage; onCodeScanned writes scanned codes into it.
     */
    private ExtendedListFragment currentPage;
    private long dealerId;
    /**
     * Set only by ChangeEvent, not by newInstance; until one arrives the producer returns null.
     */
    private CatalogueModel filter;
    private int navigateType;
    private CataloguePagerAdapter pagerAdapter = null;
    /**
     * The bundle handed to the search page; saved and restored whole so the page keeps its query
     * across recreation.
     */
    private Bundle filters = null;

    /**
     * The model is flattened into plain values because a Bundle cannot hold it; its SQL parts
     * travel as strings and the model itself is not kept.
     */
    public static CatalogueFindFragment newInstance(String searchText, long dealerId,
                                                    CatalogueModel filter) {
        CatalogueFindFragment fragment = new CatalogueFindFragment();
        Bundle args = new Bundle();
        args.putLong("dealerId", dealerId);
        args.putString("searchText", searchText);
        args.putInt("viewType", filter.getViewMode());
        args.putInt("navigateType", filter.getRootType());
        args.putString("fromClause", filter.getFromAndJoinsSql());
        args.putString("whereClause", filter.getWhereAndConditionsSql());
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_find, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.catalogueFindViewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state wins over the arguments, which win over an empty bundle. Saved state carries
        // only dealerId, navigateType and filters, so after recreation loadArguments reads null
        // for the search and SQL keys but keeps the restored filters and skips rebuilding them.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
        }

        // The order matters: loadArguments creates pagerAdapter, initFirstPage needs it and the
        // viewPager found in onViewCreated, and setupViewPager attaches the adapter last.
        loadArguments(bundle);
        initFirstPage();
        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so bus events reach this fragment just between onResume
        // and onPause; registering also lets Otto call the @Produce method for matching
        // subscribers.
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedClientHolder.getClient().unregister(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("dealerId", dealerId);
        outState.putInt("navigateType", navigateType);
        outState.putBundle("filters", filters);
    }

    @Produce
    public CatalogueLoad produceCatalogueFindFragmentEvent() {
        // A null return means no CatalogueLoad is delivered; that holds until a positive dealer id
        // and a ChangeEvent filter both exist.
        if (dealerId > 0 && filter != null) {
            return new CatalogueLoad(dealerId, filter);
        } else {
            return null;
        }
    }

    @Subscribe
    public void onEvent(ChangeEvent changeEvent) {
        filter = changeEvent.getCatalogue();
    }

    private void loadArguments(Bundle args) {
        String searchText = "";
        int viewType = 0;
        String fromClause = "";
        String whereClause = "";

        if (args != null) {
            searchText = args.getString("searchText");
            viewType = args.getInt("viewType");
            fromClause = args.getString("fromClause");
            whereClause = args.getString("whereClause");
            dealerId = args.getLong("dealerId");
            navigateType = args.getInt("navigateType");
            filters = args.getBundle("filters");
        }

        // Built from the individual values only when no saved filters exist; fromCatalogue and
        // status are fixed for every search started here.
        if (filters == null) {
            filters = new Bundle();
            filters.putInt("viewType", viewType);
            filters.putString("fromClause", fromClause);
            filters.putString("whereClause", whereClause);
            filters.putString("searchText", searchText);
            filters.putInt("navigateType", navigateType);
            filters.putBoolean("fromCatalogue", true);
            filters.putLong("dealerId", dealerId);
            filters.putInt("status", 1);
        }

        // The child fragment manager makes the pages nested fragments of this one, saved and
        // restored along with it.
        pagerAdapter = new CataloguePagerAdapter(getChildFragmentManager(),
                requireActivity());
    }

    /**
     * Runs the adapter's start, instantiate and finish steps by hand before the adapter is set, so
     * page 0 exists and currentPage is the same instance the pager later shows;
     * FragmentPagerAdapter looks up an existing fragment by tag before calling getItem, so after
     * recreation this returns the restored page. The cast holds because getItem builds an
     * ExtendedListFragment for position 0.
     */
    private void initFirstPage() {
        pagerAdapter.startUpdate(viewPager);
        currentPage = (ExtendedListFragment) pagerAdapter.instantiateItem(viewPager, 0);
        pagerAdapter.finishUpdate(viewPager);
    }

    private void setupViewPager() {
        View view = getView();

        // With three pages, a limit of 2 keeps every page alive whichever is selected; for
        // example, selecting page 0 keeps pages 1 and 2.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                View v = getView();
                if (imm != null && v != null) {
                    if (position == 0) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        if (view != null) {
            TabLayout tabLayout = view.findViewById(R.id.tabLayout);
            if (tabLayout != null) {
                // setupWithViewPager creates one tab per page; each tab then gets the
                // tablayout_tab custom view, whose text must be set from getPageTitle because the
                // custom view replaces the default label.
                tabLayout.setupWithViewPager(viewPager);

                TabLayout.Tab currentTab;
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    currentTab = tabLayout.getTabAt(i);
                    if (currentTab != null) {
                        currentTab.setCustomView(R.layout.tablayout_tab);
                        MaterialTextView tabTextView = (MaterialTextView) currentTab.getCustomView();
                        if (tabTextView != null) {
                            tabTextView.setText(pagerAdapter.getPageTitle(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAdapterStateChanged(RecyclerListAdapter adapter, EntryList entries) {
        ((CatalogueActivity) requireActivity()).setSearchText(adapter.getSearchText());
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        if (entry != null) {
            ProductEntry productEntry = (ProductEntry) entry;
            // View mode 1 posts a COMPOSITION click carrying the composition id; any other mode
            // posts a PRODUCT click carrying the product id.
            if (filter.getViewMode() == 1) {
                SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK,
                        BaseEvent.Type.COMPOSITION, productEntry.getCompositionId(),
                        productEntry.getCode(), productEntry.getName()));
            } else {
                SharedClientHolder.getClient().post(new BaseEvent(BaseEvent.Action.CLICK,
                        BaseEvent.Type.PRODUCT, productEntry.getId(),
                        productEntry.getCode(), productEntry.getName()));
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable entry) {
        // Long clicks always post a PRODUCT event, whatever the view mode.
        if (entry != null) {
            ProductEntry productEntry = (ProductEntry) entry;
            SharedClientHolder.getClient()
                    .post(new BaseEvent(BaseEvent.Action.LONG_CLICK, BaseEvent.Type.PRODUCT,
                            productEntry.getId(), productEntry.getCode(), productEntry.getName()));
        }
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {

        // Opens the barcode scanner over the activity root after hiding the keyboard; the target
        // fragment lets the scanner report back through onCodeScanned, and the back-stack entry is
        // what onCodeScanned pops to close it.
        FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
        ScannerFragment scannerFragment = ScannerFragment.newInstance(R.string.center_barcode);

        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
        }

        scannerFragment.setTargetFragment(this, 0);
        fragmentTransaction.add(R.id.activityCatalogueRoot, scannerFragment, "ScannerFragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCodeScanned(String code) {
        // Pops the scanner transaction added in onListChanged before the code is used.
        requireActivity().getSupportFragmentManager().popBackStack();

        AppUtils.vibrate(25);

        // The scanned code is put into page 0's search field.
        if (currentPage != null) {
            currentPage.setSearchText(code);
        }
    }

    /**
     * Fixed three-page adapter: search list, filters and history; getCount is the titles array
     * length, 3.
     */
    private class CataloguePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = new String[3];

        CataloguePagerAdapter(FragmentManager fragmentManager, Context context) {
            // With this behavior only the visible page reaches RESUMED; the others stop at
            // STARTED.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

            titles[0] = context.getString(R.string.search);
            titles[1] = context.getString(R.string.filters);
            titles[2] = context.getString(R.string.historic);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment toReturn;

            // getItem runs only when no fragment exists yet for the position: 0 is the searchable
            // product list built from filters, 1 the filter page for navigateType, and any other
            // position the history page.
            switch (i) {
                case 0:
                    toReturn = new ExtendedListFragment.Builder()
                            .setClass(ProductsListAdapter.class)
                            .setFilters(filters)
                            .setLayoutId(R.layout.list_catalogue_products)
                            .setLoadOnInit()
                            .setScrollable(true)
                            .setShowSearch()
                            .setSearchShowBarcodeButton()
                            .build();
                    break;
                case 1:
                    toReturn = CatalogueFilterFragment.newInstance(navigateType);
                    break;
                default:
                    toReturn = CatalogueHistoricFragment.newInstance();
            }
            return toReturn;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
