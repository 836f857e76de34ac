package com.brinerex.sellforge.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The list selector keeps one row selected until multi-select is on; unselectable lists ignore taps. */
@RunWith(RobolectricTestRunner.class)
public class FlexibleSelectorTest {

    @Test
    public void singleThenMultiSelection() {
        FlexibleSelector selector = new FlexibleSelector(true);
        selector.tapSelection(2, 12L);
        selector.tapSelection(5, 15L);
        // In single mode a new tap replaces the selection: tapping 2 and then 5 leaves only 5.
        assertEquals(Arrays.asList(5), selector.getSelectedPositions());

        selector.setMultiSelect(true);
        selector.tapSelection(7, 17L);
        // With multi-select on, 5 is kept and 7 is added.
        assertEquals(Arrays.asList(5, 7), selector.getSelectedPositions());

        selector.setMultiSelect(false);
        selector.tapSelection(1, 11L);
        assertEquals(Arrays.asList(1), selector.getSelectedPositions());
        // a single selection cannot be tapped away unless the selector was made unselectable
        assertFalse(selector.tapSelection(1, 11L));
        assertEquals(Arrays.asList(1), selector.getSelectedPositions());

        // A selector built with false rejects every tap.
        assertFalse(new FlexibleSelector(false).tapSelection(3, 13L));
    }
}
