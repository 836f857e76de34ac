/*
 * Hosts a three-page tabbed pager for a catalogue order (order, history, customer products) and
 * bridges the customer products list to a barcode scanner. onActivityCreated reads the dealer,
 * customer and order ids, builds the pager adapter, resolves the products page early and then
 * attaches the pager and tabs, in that order. A list change in that page opens a ScannerFragment
 * over the activity; the scanned code pops it and becomes the list's search text. Item clicks on
 * products are forwarded as BaseEvent posts on the shared client, which this fragment is
 * registered with only between onResume and onPause.
 */
package com.brinerex.sellforge.catalogue.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.RecyclerListFragment;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.base.models.RecyclerListListeners;
import com.brinerex.sellforge.camera.scanner.ScannerFragment;
import com.brinerex.sellforge.catalogue.events.BaseEvent;
import com.brinerex.sellforge.maintenance.adapters.CustomerProductsListAdapter;
import com.brinerex.sellforge.maintenance.models.CustomerProductsEntry;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.SharedClientHolder;

/**
 * Acts as both the item listener of the customer products list and the scanner's listener, so the
 * scan round trip starts and ends here.
 */
public class CatalogueSummaryFragment extends Fragment implements RecyclerListListeners.ItemEventListener,
        ScannerFragment.ScannerListener {

    private ViewPager viewPager;
    /**
     * Kept so onCodeScanned can push the scanned code into the products page; it is null until
     * instantiatePages runs.
     */
    private RecyclerListFragment customerProductsFragment;

    private long dealerId;
    private long customerId;
    private long orderId;
    /**
     * Passed on unchanged to the order page through the pager adapter.
     */
    private SparseArray<Parcelable> savedState;

    private CataloguePagerAdapter pagerAdapter = null;


    /**
     * Packs the three ids and the optional sparse state into the arguments, under the same keys
     * that restoreState reads back.
     */
    public static CatalogueSummaryFragment newInstance(long dealerId, long customerId, long orderId,
                                                       SparseArray<Parcelable> state) {
        CatalogueSummaryFragment fragment = new CatalogueSummaryFragment();
        Bundle args = new Bundle();
        args.putLong("dealerId", dealerId);
        args.putLong("customerId", customerId);
        args.putLong("orderId", orderId);
        args.putSparseParcelableArray("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue_summary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.catalogueSummaryViewPager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The saved bundle takes priority over the arguments, and an empty Bundle is the last
        // fallback, so every id reads as 0 and the state as null rather than failing.
        super.onActivityCreated(savedInstanceState);

        Bundle args = savedInstanceState;
        if(args == null) {
            args = getArguments();
            if(args == null) {
                args = new Bundle();
            }
        }

        // restoreState must come first because the adapter copies the ids and state at
        // construction; the page must be instantiated before the pager is set up so the products
        // fragment reference exists.
        restoreState(args);
        createPagerAdapter();
        instantiatePages();
        setupPagerAndTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is tied to the resumed period, so nothing is received while the fragment is
        // paused.
        SharedClientHolder.getClient().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedClientHolder.getClient().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are written; the sparse state is not.
        outState.putLong("dealerId", dealerId);
        outState.putLong("customerId", customerId);
        outState.putLong("orderId", orderId);
    }

    private void restoreState(Bundle args) {
        dealerId = args.getLong("dealerId");
        customerId = args.getLong("customerId");
        orderId = args.getLong("orderId");
        savedState = args.getSparseParcelableArray("state");
    }

    private void createPagerAdapter() {
       // Child fragment manager is used so the pages are owned by this fragment and restored with
       // it.
       pagerAdapter = new CataloguePagerAdapter(getChildFragmentManager(), requireActivity(),
                dealerId, customerId, orderId, savedState);
    }

    // Page 2 hosts the customer products list that receives scanned codes
    private void instantiatePages() {
        // startUpdate and finishUpdate bracket the call so the adapter's pending transaction is
        // committed; FragmentPagerAdapter reuses a fragment already held by the child manager for
        // that position, so after recreation the restored page is returned instead of a new one.
        pagerAdapter.startUpdate(viewPager);
        customerProductsFragment = (RecyclerListFragment)
                pagerAdapter.instantiateItem(viewPager, 2);
        pagerAdapter.finishUpdate(viewPager);
    }

    private void setupPagerAndTabs() {
        View view = getView();
        // With three pages, a limit of 2 keeps all pages alive from any position, so the products
        // page is not destroyed while another tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                InputMethodManager imm = (InputMethodManager)
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getView();
                if (imm != null && v != null) {
                    // Only the order page (position 0) asks for the soft keyboard; moving to any
                    // other page hides it from this fragment's window.
                    if (position == 0) {
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });


        if(view != null) {
            TabLayout tabLayout = view.findViewById(R.id.tabLayout);
            if(tabLayout != null) {
                // setupWithViewPager creates one tab per adapter page, so the loop covers the
                // three titles.
                tabLayout.setupWithViewPager(viewPager);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if(tab != null) {
                        // The custom layout replaces the default tab text, so the title has to be
                        // set again on it; the cast requires the layout's root to be a
                        // MaterialTextView.
                        tab.setCustomView(R.layout.tablayout_tab);
                        MaterialTextView tabTextView = (MaterialTextView) tab.getCustomView();
                        if(tabTextView != null) {
                            tabTextView.setText(pagerAdapter.getPageTitle(i));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        // A null item is ignored; any other item must be a CustomerProductsEntry or the cast
        // throws.
        if(item != null) {
            CustomerProductsEntry product = (CustomerProductsEntry) item;
            // Sends the product's id, code and name so subscribers can act without holding a
            // reference to the list.
            SharedClientHolder.getClient().post(new BaseEvent(
                    BaseEvent.Action.CLICK,
                    BaseEvent.Type.PRODUCT,
                    product.getId(),
                    product.getCode(),
                    product.getName()));
        }
    }

    @Override
    public void onItemLongClick(RecyclerListAdapter adapter, RecyclerListBaseObservable item) {
        if(item != null) {
            CustomerProductsEntry product = (CustomerProductsEntry) item;
            SharedClientHolder.getClient().post(new BaseEvent(
                    BaseEvent.Action.LONG_CLICK,
                    BaseEvent.Type.PRODUCT,
                    product.getId(),
                    product.getCode(),
                    product.getName()));
        }
    }

    @Override
    public void onListChanged(RecyclerListAdapter adapter) {
        // Uses the activity's manager, not the child one, so the scanner covers the whole
        // catalogue root and not just this fragment's view.
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();

        ScannerFragment scannerFragment = ScannerFragment.newInstance(R.string.center_barcode);
        InputMethodManager imm = (InputMethodManager)
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the scanner is shown so it does not cover the camera view.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(requireActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        // Setting this fragment as target lets the scanner deliver onCodeScanned back here.
        scannerFragment.setTargetFragment(this, 0);
        ft.add(R.id.activityCatalogueRoot, scannerFragment, "ScannerFragment");
        // Adding to the back stack is what lets onCodeScanned remove the scanner with a single
        // popBackStack.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onCodeScanned(String code) {
        // Pops the scanner transaction added in onListChanged before handling the code.
        requireActivity().getSupportFragmentManager().popBackStack();
        AppUtils.vibrate(25);
        if(customerProductsFragment != null) {
            customerProductsFragment.setSearchText(code);
        }
    }

    /**
     * Static so it holds no reference to the enclosing fragment; the ids and state are copied in
     * at construction and never changed afterwards.
     */
    private static class CataloguePagerAdapter extends FragmentPagerAdapter {

      /**
       * The array length fixes the page count at three, and the titles are resolved once from the
       * context given to the constructor.
       */
      private final String[] titles = new String[3];
      private long dealerId;
      private long customerId;
      private long orderId;
      private SparseArray<Parcelable> savedState;

        CataloguePagerAdapter(FragmentManager fm, Context ctx, long dealerId, long customerId, long orderId,
                              SparseArray<Parcelable> savedState) {
            super(fm);
            titles[0] = ctx.getString(R.string.order);
            titles[1] = ctx.getString(R.string.historic);
            titles[2] = ctx.getString(R.string.customer_products);
            this.dealerId = dealerId;
            this.customerId = customerId;
            this.orderId = orderId;
            this.savedState = savedState;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {

                case 0:
                    return BaseCatalogueSummaryOrderFragment.newInstance(savedState);

                case 1:
                    return CatalogueSummaryHistoricFragment.newInstance(dealerId, customerId, orderId);

                // Position 2 falls through to default, so any position outside 0 and 1 yields a
                // customer products list filtered by dealer and customer.
                case 2:

                default:
                    Bundle args = new Bundle();
                    args.putLong("dealerId", dealerId);
                    args.putLong("customerId", customerId);

                    return RecyclerListFragment.newInstance(args,
                            4,
                            7,
                            CustomerProductsListAdapter.class);
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check: a position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
