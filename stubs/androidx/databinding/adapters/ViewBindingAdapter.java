// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (data-binding runtime AAR, not
// served here): the android:background setter.
package androidx.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewBindingAdapter {
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
