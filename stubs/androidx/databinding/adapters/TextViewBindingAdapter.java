// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (data-binding runtime AAR,
// not served here): the android:text setter the generated bindings call.
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /**
     * Sets the text unless the view already shows the same text, so a rebind does not reset the
     * cursor or selection of an edited field.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && text.toString().contentEquals(oldText)
                && !(oldText instanceof Spanned)) {
            return;
        }
        view.setText(text);
    }
}
