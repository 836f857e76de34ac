package com.brinerex.sellforge;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

/** Whether a list row shows its texts and images each in a place of its own, not over one another. */
public final class Rows {

    private Rows() {
    }

    /** Fails when two shown views of the row holding `text` overlap on screen. */
    public static void assertApart(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        do {
            row = (View) row.getParent();
        } while (!(row instanceof Checkable));
        assertApart(row, new ArrayList<>());
    }

    private static void assertApart(View view, List<Rect> seen) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertApart(((ViewGroup) view).getChildAt(i), seen);
            }
        } else if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            for (Rect other : seen) {
                assertFalse(rect + " over " + other, Rect.intersects(rect, other));
            }
            seen.add(rect);
        }
    }
}
