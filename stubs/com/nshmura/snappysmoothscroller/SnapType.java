// Stands in for SnapType of the snappysmoothscroller library (not served by any registry): where
// a smooth scroll leaves its target item in the list.
package com.nshmura.snappysmoothscroller;

public enum SnapType {
    START,
    END,
    CENTER,
    VISIBLE
}
