/*
 * Robolectric tests that drive CatalogueActivity on the demo database through its real views. Each
 * test builds an order for the demo customer C001 and dealer D01, opens the catalogue with the
 * extras the order screen sends, and then works through the bottom bar's popup menus, the grid's
 * view holders, popup windows, panels and dialogs. After each step, settle runs the main looper so
 * background loads can post their results before the test reads the database or the layout. On
 * success each test tears down the catalogue controllers it built, and unlock resets the static
 * lock fields after every test.
 */
package com.brinerex.sellforge.catalogue.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.DemoData;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Rows;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.catalogue.fragments.CatalogueDealersFragment;
import com.brinerex.sellforge.catalogue.fragments.CatalogueFavoritesFragment;
import com.brinerex.sellforge.catalogue.models.OrderLineViewModel;
import com.brinerex.sellforge.catalogue.models.SwatchEntry;
import com.brinerex.sellforge.main.activities.SplashActivity;
import com.brinerex.sellforge.orders.activities.OrderDetailsActivity;
import com.brinerex.sellforge.orders.models.OrderEntry;
import com.brinerex.sellforge.utils.AppUtils;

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
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode has Robolectric render views for real. The qualifiers fix a 960 by 600 dp
 * landscape mdpi screen, and the first-visible grid positions asserted below depend on that size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class CatalogueActivityTest {

    /**
     * JUnit runs this after every test, including a failing one, so a lock that
     * lockedAppReopensOnTheCatalogueAndAWrongPinKeepsItLocked leaves set is cleared even when its
     * asserts stop it early.
     */
    @After
    public void unlock() {
        // the lock is process-wide state: the next test starts unlocked
        AppGlobal.lastRecordId = 0;
        AppGlobal.lastTimestamp = 0;
    }

    /**
     * Idling alone only runs tasks already posted to the main looper. The 50 ms sleeps between 40
     * rounds give worker threads about 2 seconds of real time to post their results, and a last
     * idle runs whatever came in during the final sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the catalogue with the extras the order screen's action_catalogue sends. */
    private static ActivityController<CatalogueActivity> openFromOrder(OrderEntry order) throws Exception {
        // idsCustomer is put explicitly as a null array, so the catalogue sees the key with no
        // customer list, as a single-customer order sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatalogueActivity.class);
        intent.putExtra("orderId", order.getHeaderId());
        intent.putExtra("dealerId", order.getDealerId());
        intent.putExtra("customerId", order.getCustomerId());
        intent.putExtra("idsCustomer", (long[]) null);
        // setup() takes the activity through create, start and resume so it is visible. The settle
        // that follows lets its first catalogue load reach the grid before the controller is
        // returned.
        ActivityController<CatalogueActivity> controller = Robolectric.buildActivity(CatalogueActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out. Scrolling
     * and settling first lets the holder bind, and a null here would make the later field access
     * fail.
     */
    private static CompositionViewHolder holderAt(RecyclerView recycler, int position) throws Exception {
        recycler.scrollToPosition(position);
        settle();
        return (CompositionViewHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    private static void tap(View view) {
        // Dispatching real down and up events, rather than calling performClick, reaches the
        // view's touch handling. The up event is timed 50 ms after the down, and both are at (10,
        // 10) inside the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the main looper's clock half a second so that delayed handlers started by the
        // touch, such as a popup being shown, get to run before the caller looks for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A new order of the demo customer C001 with dealer D01, as the order screen creates it. */
    private static OrderEntry newOrder() throws Exception {
        // Opens the demo database in AppUtils.database before any lookup. A missing dealer or
        // customer code yields the default id 0 rather than an exception.
        DemoData.open();
        long dealerId = AppUtils.database.selectLong("dealers", "id", "code", "D01", 0);
        long customerId = AppUtils.database.selectLong("customers", "id", "code", "C001", 0);
        // The boolean false together with no customer-id array gives a single-customer order. The
        // multi-customer tests below pass true and an array of two customer ids instead.
        return new OrderEntry(0, dealerId, customerId, "", false);
    }

    private static void chooseOption(CatalogueActivity activity, int itemId) throws Exception {
        chooseFromMenu(activity, R.id.menuOptions, itemId);
    }

    /**
     * Precondition: clicking the button must show a PopupMenu, or the shadow returns no menu and
     * the next line fails. The item listener is called directly because the popup's items are not
     * views the test can click.
     */
    private static void chooseFromMenu(CatalogueActivity activity, int buttonId, int itemId) throws Exception {
        activity.findViewById(buttonId).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        settle();
    }

    @Test
    public void opensOnRootsAndAddsLine() throws Exception {
        ActivityController<CatalogueActivity> controller = openFromOrder(newOrder());
        CatalogueActivity activity = controller.get();
        // Fixes the grid's size option first, so the slot positions read below refer to one known
        // layout.
        chooseFromMenu(activity, R.id.menuSize, R.id.two_three);
        Screens.save(activity, "Catalogue");

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        CompositionViewHolder root = holderAt(recycler, 0);
        // Slot 0 of the grid holds a root, and the SwatchEntry's preview URL reads "Pantry".
        assertEquals("Pantry", ((SwatchEntry) root.getItem()).getPreviewUrl());
        CompositionViewHolder product = holderAt(recycler, 2);
        // Slot 2 holds product P100. Its id is compared with the value read from the products
        // table by code, so the check does not rely on a fixed database id.
        assertEquals(AppUtils.database.selectLong("products", "id", "code", "P100", 0), product.getItem().getItemId());
        tap(product.image);
        // Tapping the product image shows the actions pop-up as a PopupWindow, which the
        // application shadow records as its latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        Screens.save(activity, "Catalogue-actions");
        popup.getContentView().findViewById(R.id.actionRow1).performClick();
        settle();
        // The first action row adds the product to the order, which leaves exactly one row in
        // orders_line.
        assertEquals(1, AppUtils.database.countRows("orders_line"));
        controller.pause().stop().destroy();
    }

    /** Taps the row at a flat position of the roots panel's list. */
    private static void tapRoot(CatalogueActivity activity, int position) throws Exception {
        ExpandableListView roots = activity.findViewById(R.id.list);
        // A flat position equals a child index only while the list is unscrolled and its rows are
        // laid out from the top, which holds for the short list of the demo roots.
        roots.performItemClick(roots.getChildAt(position), position, roots.getItemIdAtPosition(position));
        settle();
    }

    @Test
    public void rootsPanelGoesToASubrootAndBackToARoot() throws Exception {
        ActivityController<CatalogueActivity> controller = openFromOrder(newOrder());
        CatalogueActivity activity = controller.get();
        LinearLayoutManager grid = (LinearLayoutManager) ((RecyclerView) activity.findViewById(R.id.recycler)).getLayoutManager();
        // Pantry opens on its subroots Oils and Salts; Salts is the grid's fourth slot
        activity.findViewById(R.id.menuNavigate).performClick();
        settle();
        tapRoot(activity, 0);
        Screens.save(activity, "Catalogue-roots");
        tapRoot(activity, 2);
        assertEquals(3, grid.findFirstVisibleItemPosition());
        // the panel again: Preserves, a root without subroots, is the sixth slot
        activity.findViewById(R.id.menuNavigate).performClick();
        settle();
        tapRoot(activity, 1);
        assertEquals(5, grid.findFirstVisibleItemPosition());
        controller.pause().stop().destroy();
    }

    private static void shownTexts(View view, List<String> texts) {
        // isShown is true only when the view and every ancestor are visible and attached, so a
        // label inside a hidden button is not collected.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks children depth first. For a view that is not a ViewGroup the loop condition is
        // false at once, so leaves end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Each button of the bottom bar shows its word, and a hidden button's word hides with it. */
    @Test
    public void menuBarShowsTheWordOfEachShownButton() throws Exception {
        ActivityController<CatalogueActivity> controller = openFromOrder(newOrder());
        View bar = controller.get().findViewById(R.id.catalogueMenu);
        List<String> words = new ArrayList<>();
        shownTexts(bar, words);
        for (int id : new int[] {R.id.menuSearch, R.id.menuDealers, R.id.menuFavorites, R.id.menuCatalogues,
                R.id.menuNavigate, R.id.menuTotals, R.id.menuSize, R.id.menuOptions}) {
            View button = bar.findViewById(id);
            // For each of the eight buttons, its content description must be among the shown words
            // exactly when the button itself is shown. A hidden button whose word still shows
            // fails, and so does a shown button without its word.
            assertEquals(button.isShown(), words.contains(button.getContentDescription().toString()));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void compositionShapeOptionIsKept() throws Exception {
        ActivityController<CatalogueActivity> controller = openFromOrder(newOrder());
        // Picks the option and then reopens the same menu, so the checked mark has to be rebuilt
        // from the stored choice rather than carried over from the first popup.
        chooseFromMenu(controller.get(), R.id.menuSize, R.id.show_composition_shape);
        controller.get().findViewById(R.id.menuSize).performClick();
        assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.show_composition_shape).isChecked());
        controller.pause().stop().destroy();
    }

    @Test
    public void orderMenuOpensTheCatalogueThroughTheManifest() throws Exception {
        OrderEntry order = newOrder();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("orderId", order.getHeaderId()).putExtra("customerId", order.getCustomerId());
        ActivityController<OrderDetailsActivity> orderScreen = Robolectric.buildActivity(OrderDetailsActivity.class, open).setup();
        settle();
        // Clicks the order screen's catalogue item through its options menu, and the shadow then
        // yields the intent that was started.
        shadowOf(orderScreen.get()).clickMenuItem(R.id.action_catalogue);
        Intent started = shadowOf(orderScreen.get()).getNextStartedActivity();
        // resolveActivity returns null when no manifest entry matches the intent, so this proves
        // the catalogue is declared for it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        orderScreen.pause().stop();
        // The catalogue is built from the very intent the order screen started, with the order
        // screen paused and stopped as it would be behind it.
        ActivityController<CatalogueActivity> controller = Robolectric.buildActivity(CatalogueActivity.class, started).setup();
        settle();
        assertTrue(((RecyclerView) controller.get().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        controller.pause().stop().destroy();
        orderScreen.destroy();
    }

    @Test
    public void favouritesAndDealersPanelsOpen() throws Exception {
        OrderEntry order = newOrder();
        AppUtils.database.execute("UPDATE products SET is_favorite = 1 WHERE code = ?", "P101");
        ActivityController<CatalogueActivity> controller = openFromOrder(order);
        CatalogueActivity activity = controller.get();
        activity.findViewById(R.id.menuFavorites).performClick();
        settle();
        // Both panels are added under the tag CataloguePanel, so the second lookup below finds the
        // dealers fragment that replaced the favourites one.
        Fragment panel = activity.getSupportFragmentManager().findFragmentByTag("CataloguePanel");
        assertTrue(panel instanceof CatalogueFavoritesFragment && panel.getView() != null);
        Screens.save(activity, "Catalogue-favourites");
        // the favourite's code, name and category apart
        Rows.assertTextsApart(((RecyclerView) panel.getView().findViewById(R.id.catalogueFavoritesList)).getChildAt(0));
        activity.findViewById(R.id.menuDealers).performClick();
        settle();
        panel = activity.getSupportFragmentManager().findFragmentByTag("CataloguePanel");
        assertTrue(panel instanceof CatalogueDealersFragment && panel.getView() != null);
        Screens.save(activity, "Catalogue-dealers");
        controller.pause().stop().destroy();
    }

    @Test
    public void favouriteIsStoredWithTheProduct() throws Exception {
        ActivityController<CatalogueActivity> controller = openFromOrder(newOrder());
        CompositionViewHolder product = holderAt((RecyclerView) controller.get().findViewById(R.id.recycler), 2);
        // There is no settle after the click, so the favourite must be written to the products
        // table within the click handling itself.
        product.favoriteButton.performClick();
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("products", "is_favorite", "id", product.getItem().getItemId(), 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void presenterKeysPageTheGrid() throws Exception {
        OrderEntry order = newOrder();
        // the presenter keys as the preferences screen stores them
        AppUtils.database.execute("INSERT INTO parameters (value, parameter) VALUES (?, ?)", KeyEvent.KEYCODE_PAGE_DOWN, "PRESENTER_FORWARD");
        AppUtils.database.execute("INSERT INTO parameters (value, parameter) VALUES (?, ?)", KeyEvent.KEYCODE_PAGE_UP, "PRESENTER_BACK");
        ActivityController<CatalogueActivity> controller = openFromOrder(order);
        CatalogueActivity activity = controller.get();
        chooseFromMenu(activity, R.id.menuSize, R.id.two_two);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        LinearLayoutManager grid = (LinearLayoutManager) recycler.getLayoutManager();
        assertEquals(0, grid.findFirstVisibleItemPosition());

        // With the two_two size, one forward key moves the first visible slot from 0 to 4 and one
        // back key returns it to 0.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN));
        settle();
        assertEquals(4, grid.findFirstVisibleItemPosition());
        Screens.save(activity, "Catalogue-presenter-forward");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_UP));
        settle();
        assertEquals(0, grid.findFirstVisibleItemPosition());
        controller.pause().stop().destroy();
    }

    @Test
    public void lockedAppReopensOnTheCatalogueAndAWrongPinKeepsItLocked() throws Exception {
        OrderEntry order = newOrder();
        // the app-lock PIN as the preferences screen stores it
        RuntimeEnvironment.getApplication().getSharedPreferences("sellforgePref", 0).edit()
                .putInt("defaultCatalogueLockAppKey", 1234).apply();
        ActivityController<CatalogueActivity> first = openFromOrder(order);
        chooseOption(first.get(), R.id.lock);
        first.pause().stop().destroy();
        // Exactly one file named l_, then digits, then the order's header id and .dat must be in
        // the storage root after the locked catalogue is destroyed. The file name found here is
        // reused below.
        String[] locks = new File(AppUtils.getStorageRoot()).list((dir, name) -> name.matches("l_\\d+_" + order.getHeaderId() + "\\.dat"));
        assertEquals(1, locks.length);

        // the app starts again: the splash reopens the locked order's catalogue
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppGlobal.requiredPermissions);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CatalogueActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<CatalogueActivity> controller = Robolectric.buildActivity(CatalogueActivity.class, next).setup();
        CatalogueActivity locked = controller.get();
        settle();
        // While the catalogue is locked, back must not finish the activity.
        locked.onBackPressed();
        assertFalse(locked.isFinishing());

        // unlock with a wrong PIN: the retry dialog shows and the catalogue stays locked
        chooseOption(locked, R.id.unlock);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.mw_number_whole)).setValue(1111);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // After a wrong PIN the retry fragment is present, lastRecordId still holds the order's
        // header id, and the lock file still exists.
        assertNotNull(locked.getSupportFragmentManager().findFragmentByTag("UnlockDialogFragment"));
        assertEquals(order.getHeaderId(), AppGlobal.lastRecordId);
        assertTrue(new File(AppUtils.getStorageRoot(), locks[0]).exists());
        Screens.save(locked, "Catalogue-locked");
        Screens.save(ShadowDialog.getLatestDialog(), "Catalogue-unlock-retry");
        controller.pause().stop().destroy();
    }

    /** A favourite's remove button shows, and a tap removes that favourite only. */
    @Test
    public void favouritesRemoveButtonRemovesItsFavouriteOnly() throws Exception {
        OrderEntry order = newOrder();
        AppUtils.database.execute("UPDATE products SET is_favorite = 1 WHERE code IN (?, ?)", "P100", "P101");
        ActivityController<CatalogueActivity> controller = openFromOrder(order);
        controller.get().findViewById(R.id.menuFavorites).performClick();
        settle();
        // the panel slides in as the screen is drawn (the drawer scrolls when drawn)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.save(controller.get(), "Catalogue-favourites-remove");
        RecyclerView list = controller.get().findViewById(R.id.catalogueFavoritesList);
        // The id of the product in the second row is read before any removal, so the surviving
        // favourite can be identified after the list changes.
        long kept = list.getAdapter().getItemId(1);
        // The first row's remove control is found by the catalogue_favorites_delete string rather
        // than by a view id.
        Rows.control(list.getChildAt(0), controller.get().getString(R.string.catalogue_favorites_delete)).performClick();
        settle();
        // Exactly one product remains a favourite, and it is the one read as kept.
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("products", "COUNT(*)", "is_favorite", 1, 0));
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("products", "is_favorite", "id", kept, 0));
        controller.pause().stop().destroy();
    }

    /** Delete-all clears the favourites of the catalogue's dealer only. */
    @Test
    public void favouritesDeleteAllKeepsOtherDealersFavourites() throws Exception {
        OrderEntry order = newOrder();
        // P100 and P200 are both marked as favourites before the catalogue opens. Only P100 must
        // be cleared by delete-all in D01's catalogue.
        AppUtils.database.execute("UPDATE products SET is_favorite = 1 WHERE code IN (?, ?)", "P100", "P200");
        ActivityController<CatalogueActivity> controller = openFromOrder(order);
        controller.get().findViewById(R.id.menuFavorites).performClick();
        settle();
        controller.get().findViewById(R.id.deleteAll).performClick();
        settle();
        // The default of -1 makes a missing product fail distinctly from a cleared flag, which
        // reads 0.
        assertEquals(Integer.valueOf(0), AppUtils.database.selectInteger("products", "is_favorite", "code", "P100", -1));
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("products", "is_favorite", "code", "P200", -1));
        controller.pause().stop().destroy();
    }

    /** On a multi-customer order the actions pop-up lists its customers: a row's +1 box and -1 box change that customer's units only. */
    @Test
    public void multiCustomerPopupRowsChangeTheirCustomersUnits() throws Exception {
        OrderEntry single = newOrder();
        long first = single.getCustomerId();
        long[] customerIds = {first, AppUtils.database.selectLong("customers", "id", "code", "C002", 0)};
        // The true flag and the two customer ids C001 and C002 make this a multi-customer order,
        // with C001 still given as its main customer.
        OrderEntry order = new OrderEntry(0, single.getDealerId(), first, "", true, customerIds);
        ActivityController<CatalogueActivity> controller = openFromOrder(order);
        tap(holderAt((RecyclerView) controller.get().findViewById(R.id.recycler), 2).image);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // +1 for the order gives the product its line; the customers then list their units of it
        popup.findViewById(R.id.actionRow1).performClick();
        settle();
        RecyclerView customers = popup.findViewById(R.id.customersList);
        // The customers list's item id at row 0 serves as a customers_id, which is used to find
        // that customer's multiorders_header row.
        long multiorder = AppUtils.database.selectLong("multiorders_header", "id", "customers_id", customers.getAdapter().getItemId(0), 0);
        Rows.control(customers.getChildAt(0), controller.get().getString(R.string.box_add_one)).performClick();
        // Neither check is preceded by a settle, so the box click must write the units
        // synchronously. Exactly one multiorders_line row may then hold 1 unit, so the other
        // customer's units did not change.
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("multiorders_line", "units", "multiorders_header_id", multiorder, 0));
        assertEquals(Integer.valueOf(1), AppUtils.database.selectInteger("multiorders_line", "COUNT(*)", "units", 1, 0));
        Rows.control(customers.getChildAt(0), controller.get().getString(R.string.box_subtract_one)).performClick();
        assertEquals(Integer.valueOf(0), AppUtils.database.selectInteger("multiorders_line", "units", "multiorders_header_id", multiorder, 0));
        controller.pause().stop().destroy();
    }

    /** A multi-customer order's summary (Totals) lists its customers' orders, and the lines list is not shown with them; a long press on their rows leaves them listed. */
    @Test
    public void multiCustomerSummaryShowsItsCustomersOrders() throws Exception {
        OrderEntry single = newOrder();
        long[] customerIds = {single.getCustomerId(), AppUtils.database.selectLong("customers", "id", "code", "C002", 0)};
        ActivityController<CatalogueActivity> controller = openFromOrder(new OrderEntry(0, single.getDealerId(), single.getCustomerId(), "", true, customerIds));
        controller.get().findViewById(R.id.menuTotals).performClick();
        settle();
        Screens.save(controller.get(), "Catalogue-summary-multi");
        // linesLayout is looked up inside cataloguePanel so that a view with the same id elsewhere
        // in the activity is not matched.
        ViewGroup linesLayout = controller.get().findViewById(R.id.cataloguePanel).findViewById(R.id.linesLayout);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < linesLayout.getChildCount(); i++) {
            if (linesLayout.getChildAt(i).isShown()) {
                shown.add(linesLayout.getChildAt(i));
            }
        }
        // Exactly one child of linesLayout is shown, and that child holds the customers' orders
        // rather than the lines list.
        assertEquals(1, shown.size());
        RecyclerView orders = shown.get(0).findViewById(R.id.list);
        // Two rows, one order for each of the two customers.
        assertEquals(2, orders.getChildCount());
        // A long press on a customer's order row is ignored, as its tap is.
        orders.getChildAt(0).performLongClick();
        orders.getChildAt(1).performLongClick();
        settle();
        // After both long presses the activity is still running and both rows are still listed.
        assertFalse(controller.get().isFinishing());
        assertEquals(2, orders.getChildCount());
        controller.pause().stop().destroy();
    }
}
