package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Stand-in for the Snacky library (not served): the builder calls the app makes, each ending in a
 * material Snackbar whose background tells its kind apart (info, warning, error).
 */
public final class Snacky {

    private View view;
    private CharSequence text = "";
    private int textResId;
    private int duration = Snackbar.LENGTH_LONG;

    private Snacky() {
    }

    public static Snacky builder() {
        return new Snacky();
    }

    public Snacky setActivity(Activity activity) {
        view = activity.findViewById(android.R.id.content);
        return this;
    }

    public Snacky setView(View view) {
        this.view = view;
        return this;
    }

    public Snacky setText(int resId) {
        textResId = resId;
        return this;
    }

    public Snacky setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /** Snackbar durations: LENGTH_INDEFINITE (-2), LENGTH_SHORT (-1), LENGTH_LONG (0). */
    public Snacky setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Snackbar info() {
        return make(Color.rgb(0x15, 0x65, 0xC0));
    }

    public Snackbar warning() {
        return make(Color.rgb(0xEF, 0x6C, 0x00));
    }

    public Snackbar error() {
        return make(Color.rgb(0xC6, 0x28, 0x28));
    }

    private Snackbar make(int background) {
        CharSequence message = textResId != 0 ? view.getResources().getText(textResId) : text;
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.getView().setBackgroundColor(background);
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        return snackbar;
    }
}
