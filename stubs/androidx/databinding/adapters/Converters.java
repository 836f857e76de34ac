// Stand-in for androidx.databinding.adapters.Converters (data-binding runtime AAR, not served
// here): turns a colour int bound to a Drawable attribute into a Drawable.
package androidx.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {
    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
