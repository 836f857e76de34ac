/*
 * Robolectric tests of the catalogue's find panel and of a multi-select categories dialog shown
 * over the catalogue. openCatalogue opens the demo database and the catalogue for a new order of
 * C001 with dealer D01. It stores the controller in a static field, which close tears down after
 * each test and which the multi-select test uses to take the activity through pause and resume.
 * Each test uses the catalogue's real views: the find panel's ViewPager, the tag buttons picked by
 * their index in tagView, the filter text fields and Apply and Clear. It then checks the grid's
 * item count or the selector's positions.
 */
package com.brinerex.sellforge.catalogue.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.base.adapters.RecyclerListAdapter;
import com.brinerex.sellforge.base.dialog.SelectionDialogFragment;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.maintenance.adapters.CategoriesListAdapter;
import com.brinerex.sellforge.utils.AppUtils;
import com.brinerex.sellforge.utils.FlexibleSelector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class CatalogueFindTest {

    /**
     * The 40 rounds of idling with 50 ms sleeps give background loads about 2 seconds of real time
     * to post their results to the main looper. A final idle runs what arrived during the last
     * sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Static field shared by openCatalogue, close and the multi-select test. Every test must call
     * openCatalogue first, or close acts on a controller that is null or already destroyed.
     */
    static ActivityController<CatalogueActivity> controller;

    /** The catalogue of a new order of C001 with dealer D01, as the order screen opens it. */
    static CatalogueActivity openCatalogue() throws Exception {
        DemoData.open();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogueActivity.class);
        // The order id is 0 as a long, so the catalogue opens for an order that has no stored
        // header yet.
        intent.putExtra("orderId", 0L);
        intent.putExtra("dealerId", AppUtils.database.selectLong("dealers", "id", "code", "D01", 0));
        intent.putExtra("customerId", AppUtils.database.selectLong("customers", "id", "code", "C001", 0));
        controller = Robolectric.buildActivity(CatalogueActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /** The app's event bus is process-wide: the next test's catalogue registers on it again. */
    @After
    public void close() {
        // Runs even when a test fails, so the catalogue's destroy step takes place before the next
        // test's catalogue starts.
        controller.pause().stop().destroy();
    }

    @Test
    public void codeFilterNarrowsTheCatalogueToTheProduct() throws Exception {
        CatalogueActivity activity = openCatalogue();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The unfiltered item count, taken before the panel opens, serves as the baseline for the
        // narrowing check.
        int before = grid.getAdapter().getItemCount();

        // find panel, Filters tab, Code tag, a code, Apply
        activity.findViewById(R.id.menuSearch).performClick();
        settle();
        ((ViewPager) activity.findViewById(R.id.catalogueFindViewPager)).setCurrentItem(1);
        settle();
        ((ViewGroup) activity.findViewById(R.id.tagView)).getChildAt(0).performClick();
        ((TextView) activity.findViewById(R.id.filterText)).setText("P101");
        activity.findViewById(R.id.applyFilters).performClick();
        settle();
        Screens.save(activity, "Catalogue-find-filter");

        int after = grid.getAdapter().getItemCount();
        // The code filter must leave fewer grid items. The last of them must be P101's
        // composition, with any roots it keeps placed before it.
        assertTrue(after < before);
        // The view holder exists only once its position is laid out, so the grid is scrolled there
        // and settled first.
        grid.scrollToPosition(after - 1);
        settle();
        CompositionViewHolder last = (CompositionViewHolder) grid.findViewHolderForAdapterPosition(after - 1);
        assertEquals(AppUtils.database.selectLong("products", "id", "code", "P101", 0), last.getItem().getItemId());
    }

    @Test
    public void clearDropsTheEarlierFilters() throws Exception {
        CatalogueActivity activity = openCatalogue();
        activity.findViewById(R.id.menuSearch).performClick();
        settle();
        ((ViewPager) activity.findViewById(R.id.catalogueFindViewPager)).setCurrentItem(1);
        settle();
        ViewGroup tags = activity.findViewById(R.id.tagView);
        // code P102, then the category Pantry picked from its list, Apply
        tags.getChildAt(0).performClick();
        ((TextView) activity.findViewById(R.id.filterText)).setText("P102");
        // This first Apply has no settle. The category tag is then chosen at child index 12, and
        // filterFrom opens its category list.
        activity.findViewById(R.id.applyFilters).performClick();
        tags.getChildAt(12).performClick();
        activity.findViewById(R.id.filterFrom).performClick();
        settle();
        Dialog categories = ShadowDialog.getLatestDialog();
        ((RecyclerView) categories.findViewById(R.id.list)).getChildAt(0).performClick();
        activity.findViewById(R.id.applyFilters).performClick();
        settle();
        // Clear, then a price range 1.00 to 4.00 alone: P101 (1.40) and P102 (3.30) with their roots
        activity.findViewById(R.id.clearFilters).performClick();
        tags.getChildAt(7).performClick();
        ((TextView) activity.findViewById(R.id.filterFrom)).setText("1.00");
        ((TextView) activity.findViewById(R.id.filterTo)).setText("4.00");
        activity.findViewById(R.id.applyFilters).performClick();
        settle();
        Screens.save(activity, "Catalogue-find-clear-price");

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Five items remain only if Clear dropped both the code and the category, leaving the
        // price range alone.
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.scrollToPosition(2);
        settle();
        CompositionViewHolder p101 = (CompositionViewHolder) grid.findViewHolderForAdapterPosition(2);
        assertEquals(AppUtils.database.selectLong("products", "id", "code", "P101", 0), p101.getItem().getItemId());
    }

    @Test
    public void multiselectKeepsADeselectedRowWhenTheListIsDeliveredAgain() throws Exception {
        CatalogueActivity activity = openCatalogue();
        Bundle args = new Bundle();
        args.putLong("dealerId", AppUtils.database.selectLong("dealers", "id", "code", "D01", 0));
        args.putBoolean("filterEmpty", true);
        // The args limit the list to dealer D01 and set filterEmpty. The dialog shows over the
        // live catalogue so that the activity's lifecycle, not a separate host, drives its loader.
        SelectionDialogFragment.newInstance(CategoriesListAdapter.class, R.drawable.ic_layers_black_24dp, args, true, 4)
                .show(activity.getSupportFragmentManager(), "categories");
        settle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The selector is read once here, so the later check reads this same selector object after
        // the list is delivered again.
        FlexibleSelector selector = ((RecyclerListAdapter) list.getAdapter()).getSelector();
        // Row 0 starts selected, which is the baseline the deselect is checked against.
        assertTrue(selector.getSelectedPositions().contains(0));
        // the first category unticked, then away from the app and back: the loader delivers again
        list.getChildAt(0).performClick();
        // Pausing, stopping and starting the activity again makes the loader deliver the list
        // anew, and the tick must not return to row 0.
        controller.pause().stop().start().resume();
        settle();
        assertFalse(selector.getSelectedPositions().contains(0));
    }
}
