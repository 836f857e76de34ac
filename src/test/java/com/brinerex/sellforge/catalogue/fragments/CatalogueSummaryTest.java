package com.brinerex.sellforge.catalogue.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.Screens;
import com.brinerex.sellforge.catalogue.activities.CatalogueActivity;
import com.brinerex.sellforge.catalogue.adapters.holders.CompositionViewHolder;
import com.brinerex.sellforge.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class CatalogueSummaryTest {

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first. A TextView matches only when its whole text equals the given text, and
     * hidden views are searched too.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's event bus is process-wide: the next test's catalogue registers on it again. */
    @After
    public void close() {
        // openCatalogue keeps its controller in CatalogueFindTest, so that is the one destroyed.
        CatalogueFindTest.controller.pause().stop().destroy();
    }

    @Test
    public void summaryShowsTheLineAddedFromTheCatalogue() throws Exception {
        CatalogueActivity activity = CatalogueFindTest.openCatalogue();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // The holder at position 2 exists only once it is laid out, hence the scroll and settle
        // before reading it.
        grid.scrollToPosition(2);
        settle();
        View image = ((CompositionViewHolder) grid.findViewHolderForAdapterPosition(2)).image;
        // Down and up share one down time and point, 50 ms apart, so the image's touch handling
        // sees a single tap.
        long now = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advances the looper clock by 500 ms, so callbacks delayed by up to that long after the
        // tap run before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.actionRow1).performClick();
        settle();
        // One order line in the database before the summary is checked on screen.
        assertEquals(1, AppUtils.database.countRows("orders_line"));

        activity.findViewById(R.id.menuTotals).performClick();
        settle();
        Screens.save(activity, "Catalogue-summary");
        assertTrue(showsText(activity.findViewById(R.id.cataloguePanel), "P100"));
    }

    /** A one-customer order's summary shows its lines only: no shown view of the customers' orders list (its "No documents") over them. */
    @Test
    public void oneCustomerSummaryShowsItsLinesOnly() throws Exception {
        // Runs the whole earlier test as setup, its assertions included. Its catalogue is torn
        // down once, by close.
        summaryShowsTheLineAddedFromTheCatalogue();
        ViewGroup linesLayout = CatalogueFindTest.controller.get().findViewById(R.id.cataloguePanel).findViewById(R.id.linesLayout);
        int shown = 0;
        for (int i = 0; i < linesLayout.getChildCount(); i++) {
            // isShown is true only when the view and all its ancestors are visible, so hidden
            // children are not counted.
            shown += linesLayout.getChildAt(i).isShown() ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
