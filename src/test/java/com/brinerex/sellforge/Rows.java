package com.brinerex.sellforge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Whether views show each in a place of its own, not over one another. */
public final class Rows {

    private Rows() {
    }

    /** Fails when two shown views of the row holding `text` overlap on screen. */
    public static void assertApart(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws when no view shows the text; only the first match is used.
        View row = found.get(0);
        // Climbs to the nearest Checkable ancestor, taken as the row; with none, the cast at the
        // window root fails.
        do {
            row = (View) row.getParent();
        } while (!(row instanceof Checkable));
        assertApart(leaves(row));
    }

    /** Fails unless the view shows two texts or more, and none of them over another. */
    public static void assertTextsApart(View view) {
        List<View> texts = new ArrayList<>();
        for (View shown : leaves(view)) {
            // Empty texts are left out, as they show nothing that could overlap.
            if (shown instanceof TextView && ((TextView) shown).length() > 0) {
                texts.add(shown);
            }
        }
        assertTrue("fewer than two texts shown", texts.size() >= 2);
        assertApart(texts.toArray(new View[0]));
    }

    /** Fails unless each label shows its word, apart from and before the value that follows it in its row, on its line. */
    public static void assertNamed(View pane, int... labels) {
        for (int id : labels) {
            TextView label = pane.findViewById(id);
            ViewGroup row = (ViewGroup) label.getParent();
            // The value is the label's next sibling; a label last in its row has none and fails
            // below.
            View value = row.getChildAt(row.indexOfChild(label) + 1);
            assertTrue("no word: " + label, label.length() > 0);
            assertApart(label, value);
            int[] at = new int[2];
            int[] valueAt = new int[2];
            label.getLocationOnScreen(at);
            value.getLocationOnScreen(valueAt);
            // The label's vertical middle must fall within the value's span; a label at y 100, 40
            // high, has middle 120.
            int middle = at[1] + label.getHeight() / 2;
            assertTrue(label + " before its value", at[0] < valueAt[0] && middle >= valueAt[1] && middle <= valueAt[1] + value.getHeight());
        }
    }

    /** Fails when one of the views is empty or two of them overlap on screen. */
    public static void assertApart(View... views) {
        Rect[] rects = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            int[] at = new int[2];
            views[i].getLocationOnScreen(at);
            rects[i] = new Rect(at[0], at[1], at[0] + views[i].getWidth(), at[1] + views[i].getHeight());
            // A view with no width or height fails before any overlap check.
            assertFalse("empty: " + views[i], rects[i].isEmpty());
            for (int j = 0; j < i; j++) {
                // Rect.intersects needs a strict overlap, so views whose edges only touch pass.
                // Each pair is checked once.
                assertFalse(views[j] + " over " + views[i], Rect.intersects(rects[j], rects[i]));
            }
        }
    }

    /** The control over `word` in its cell (the cell holds the control, then its word): it shows, at least 24dp each way. */
    public static View control(View row, String word) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The control is the first child of the word's parent, per the control-then-word cell
        // layout.
        View control = ((ViewGroup) found.get(0).getParent()).getChildAt(0);
        assertShows(control);
        return control;
    }

    /** The shown views under the given one that are no group: those that have a size, and every text that has a text. */
    public static View[] leaves(View view) {
        List<View> found = new ArrayList<>();
        addLeaves(view, found);
        return found.toArray(new View[0]);
    }

    /** Fails unless the control is shown, at least 24dp each way, with a word or an image on it. */
    public static void assertShows(View control) {
        float dp = control.getResources().getDisplayMetrics().density;
        assertTrue("not shown: " + control, control.isShown());
        // The shorter side must reach 24dp; at density 2 that is 48px.
        assertTrue("under 24dp: " + control, Math.min(control.getWidth(), control.getHeight()) >= 24 * dp);
        for (View shown : control instanceof ViewGroup ? leaves(control) : new View[] {control}) {
            // && binds before ||: a TextView with text, or an ImageView with a drawable.
            if (shown instanceof TextView && ((TextView) shown).length() > 0 || shown instanceof ImageView && ((ImageView) shown).getDrawable() != null) {
                return;
            }
        }
        throw new AssertionError("blank: " + control);
    }

    /** The texts the row shows, each with its place in the row: equal when no text has moved in it. */
    public static String textsAt(View row) {
        StringBuilder texts = new StringBuilder();
        int[] rowAt = new int[2];
        int[] at = new int[2];
        row.getLocationOnScreen(rowAt);
        for (View shown : leaves(row)) {
            if (shown instanceof TextView && ((TextView) shown).length() > 0) {
                shown.getLocationOnScreen(at);
                // Offsets are from the row's corner, so moving or scrolling the whole row leaves
                // the result unchanged.
                texts.append(((TextView) shown).getText()).append(" at ").append(at[0] - rowAt[0]).append(',').append(at[1] - rowAt[1]).append('\n');
            }
        }
        return texts.toString();
    }

    private static void addLeaves(View view, List<View> found) {
        // An invisible or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addLeaves(((ViewGroup) view).getChildAt(i), found);
            }
        } else if (view.getWidth() > 0 && view.getHeight() > 0 || view instanceof TextView && ((TextView) view).length() > 0) {
            found.add(view);
        }
    }
}
