/*
 * Builds a modal message dialog with an optional header image, header colour and up to three
 * buttons. Button clicks are forwarded with the dialog tag to an IDialogFragmentCallbacks found on
 * attach. The newInstance overloads funnel into the nine-argument version, which stores everything
 * in the arguments bundle. onCreateDialog reads either the saved state or those arguments,
 * inflates the message view and configures a DialogHelper.Builder. onSaveInstanceState writes the
 * same keys back so a recreated dialog rebuilds identically, and a button text id of 0 means that
 * button is left out.
 */
package com.brinerex.sellforge.base.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.helpers.DialogHelper;
import com.brinerex.sellforge.tasks.IDialogFragmentCallbacks;

/**
 * Dialog fragment that shows a message with up to three buttons.
 */
public class OutputDialogFragment extends DialogFragment {

    public static final String TAG = "OutputDialogFragment";
    private static final String DIALOG_TAG = "dialogTag";
    /**
     * The key string differs from the constant's name; arguments and saved state both use it, so
     * reads and writes must keep using this constant.
     */
    private static final String TYPE = "imageId";
    private static final String MESSAGE = "message";
    private static final String POSITIVE_TEXT_ID = "positiveTextId";
    private static final String NEGATIVE_TEXT_ID = "negativeTextId";
    private static final String NEUTRAL_TEXT_ID = "neutralTextId";
    private static final String IS_HTML = "isHtml";
    private static final String HEADER_COLOR = "headerColor";
    private static final String PARAMS = "params";

    /**
     * Identifies which dialog fired a callback so one host can tell several dialogs apart; an
     * empty string when no tag was given.
     */
    private String dialogTag;
    @DrawableRes private int imageId;
    private String message;
    @StringRes private int positiveTextId;
    @StringRes private int negativeTextId;
    @StringRes private int neutralTextId;
    private boolean isHtml;
    @ColorInt private int headerColor;
    /**
     * Extra values handed back unchanged, but only through onPositiveClick; may be null.
     */
    private String[] params;
    private MaterialTextView messageView;
    private IDialogFragmentCallbacks callbacks;

    public OutputDialogFragment() { this.dialogTag = ""; }

    /**
     * Simplest form: empty tag, an OK button only, plain text and the builder's default header
     * colour.
     */
    public static OutputDialogFragment newInstance(@DrawableRes int type, String message) {
        return newInstance("", type, message, android.R.string.ok, 0, 0, false, 0, null);
    }

    public static OutputDialogFragment newInstance(@DrawableRes int type, String message, @ColorInt int headerColor) {
        return newInstance("", type, message, android.R.string.ok, 0, 0, false, headerColor, null);
    }

    public static OutputDialogFragment newInstance(@DrawableRes int type, String message, boolean isHtml) {
        return newInstance("", type, message, android.R.string.ok, 0, 0, isHtml, 0, null);
    }

    /**
     * Unlike the other short forms this one adds a Cancel button, e.g. newInstance("delete", icon,
     * msg) yields OK and Cancel, both reporting the tag "delete".
     */
    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message) {
        return newInstance(dialogTag, type, message, android.R.string.ok, android.R.string.cancel, 0, false, 0, null);
    }

    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message, @ColorInt int headerColor) {
        return newInstance(dialogTag, type, message, android.R.string.ok, 0, 0, false, headerColor, null);
    }

    /**
     * The only short form that passes params, which reach the host through onPositiveClick.
     */
    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message,
                                                   @ColorInt int headerColor, String[] params) {
        return newInstance(dialogTag, type, message, android.R.string.ok, 0, 0, false, headerColor, params);
    }

    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message,
                                                   @StringRes int positiveTextId, @StringRes int negativeTextId) {
        return newInstance(dialogTag, type, message, positiveTextId, negativeTextId, 0, false, 0, null);
    }

    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message,
                                                   @StringRes int positiveTextId, @StringRes int negativeTextId,
                                                   @StringRes int neutralTextId) {
        return newInstance(dialogTag, type, message, positiveTextId, negativeTextId, neutralTextId, false, 0, null);
    }

    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message,
                                                   @StringRes int positiveTextId, @StringRes int negativeTextId,
                                                   @StringRes int neutralTextId, @ColorInt int headerColor) {
        return newInstance(dialogTag, type, message, positiveTextId, negativeTextId, neutralTextId,
                false, headerColor, null);
    }

    // No-op.
    public static void show(@NonNull FragmentManager fragmentManager) {
    }

    private void setupVars(Bundle savedInstanceState) {
        // Saved state takes precedence because onSaveInstanceState writes every key. If both
        // bundles are null the fields keep their defaults: tag "" and ids 0.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            this.dialogTag = bundle.getString(DIALOG_TAG, "");
            this.imageId = bundle.getInt(TYPE, 0);
            this.message = bundle.getString(MESSAGE, "");
            // A missing key reads as 0, which onCreateDialog treats as "no such button".
            this.positiveTextId = bundle.getInt(POSITIVE_TEXT_ID);
            this.negativeTextId = bundle.getInt(NEGATIVE_TEXT_ID);
            this.neutralTextId = bundle.getInt(NEUTRAL_TEXT_ID);
            this.isHtml = bundle.getBoolean(IS_HTML, false);
            this.headerColor = bundle.getInt(HEADER_COLOR, 0);
            this.params = bundle.getStringArray(PARAMS);
        }
    }

    @SuppressLint("InflateParams")
    private void setupViews() {
        // Inflated without a parent because the builder attaches it as the dialog's view. The
        // layout root must be a MaterialTextView or the cast fails.
        this.messageView = (MaterialTextView) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_output, null);
        this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Markup is parsed only when requested; otherwise tags in the message are shown literally.
        if (this.isHtml) {
            this.messageView.setText(Html.fromHtml(this.message));
        } else {
            this.messageView.setText(this.message);
        }
    }

    /**
     * Unlike newInstance, this takes a colour resource id and resolves it to a colour int through
     * the application context before storing it. It then shows the dialog itself under TAG with
     * only an OK button.
     */
    public static void show(FragmentManager fragmentManager, String dialogTag, @DrawableRes int type, String message,
                            @ColorRes int headerColor) {
        OutputDialogFragment newFragment = new OutputDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TAG, dialogTag);
        args.putInt(TYPE, type);
        args.putString(MESSAGE, message);
        args.putInt(POSITIVE_TEXT_ID, android.R.string.ok);
        args.putInt(NEGATIVE_TEXT_ID, 0);
        args.putInt(NEUTRAL_TEXT_ID, 0);
        args.putBoolean(IS_HTML, false);
        args.putInt(HEADER_COLOR, ContextCompat.getColor(AppGlobal.getAppContext(), headerColor));
        args.putStringArray(PARAMS, null);
        newFragment.setArguments(args);
        newFragment.show(fragmentManager, TAG);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Callbacks are looked up in order: target fragment, then parent fragment, then the host
        // context. The first that implements IDialogFragmentCallbacks wins.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if ((fragment != null) && (fragment instanceof IDialogFragmentCallbacks)) {
            this.callbacks = (IDialogFragmentCallbacks) fragment;
        }
        if ((this.callbacks == null) && (context instanceof IDialogFragmentCallbacks)) {
            this.callbacks = (IDialogFragmentCallbacks) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogHelper.Builder builder = new DialogHelper.Builder(requireActivity());
        // setupVars must run before setupViews, because the view needs message and isHtml already
        // loaded.
        setupVars(savedInstanceState);
        setupViews();
        builder.setView(this.messageView)
                .setImageId(this.imageId);
        if (this.positiveTextId != 0) {
            builder.setPositiveButton(this.positiveTextId,
                    (dialog, which) -> {
                        if (this.callbacks != null) {
                            this.callbacks.onPositiveClick(this.dialogTag, this.params);
                        }
                    });
        }
        if (this.negativeTextId != 0) {
            builder.setNegativeButton(this.negativeTextId,
                    (dialog, which) -> {
                        if (this.callbacks != null) {
                            this.callbacks.onNegativeClick(this.dialogTag);
                        }
                    });
        }
        if (this.neutralTextId != 0) {
            builder.setNeutralButton(this.neutralTextId,
                    (dialog, which) -> {
                        if (this.callbacks != null) {
                            this.callbacks.onNeutralClick(this.dialogTag);
                        }
                    });
        }
        // A colour of 0 leaves the builder's default header colour in place.
        if (this.headerColor != 0) {
            builder.setHeaderColor(this.headerColor);
        }
        Dialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDetach() {
        // Released so the dialog keeps no reference to a host that is going away.
        this.callbacks = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(DIALOG_TAG, this.dialogTag);
        outState.putInt(TYPE, this.imageId);
        outState.putString(MESSAGE, this.message);
        outState.putInt(POSITIVE_TEXT_ID, this.positiveTextId);
        outState.putInt(NEGATIVE_TEXT_ID, this.negativeTextId);
        outState.putInt(NEUTRAL_TEXT_ID, this.neutralTextId);
        outState.putBoolean(IS_HTML, this.isHtml);
        outState.putInt(HEADER_COLOR, this.headerColor);
        outState.putStringArray(PARAMS, this.params);
    }

    /**
     * Every other factory delegates here. It only stores the values in the arguments and does not
     * show the dialog.
     */
    public static OutputDialogFragment newInstance(String dialogTag, @DrawableRes int type, String message,
                                                   @StringRes int positiveTextId, @StringRes int negativeTextId,
                                                   @StringRes int neutralTextId, boolean isHtml,
                                                   @ColorInt int headerColor, String[] params) {
        OutputDialogFragment newFragment = new OutputDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_TAG, dialogTag);
        args.putInt(TYPE, type);
        args.putString(MESSAGE, message);
        args.putInt(POSITIVE_TEXT_ID, positiveTextId);
        args.putInt(NEGATIVE_TEXT_ID, negativeTextId);
        args.putInt(NEUTRAL_TEXT_ID, neutralTextId);
        args.putBoolean(IS_HTML, isHtml);
        args.putInt(HEADER_COLOR, headerColor);
        args.putStringArray(PARAMS, params);
        newFragment.setArguments(args);
        return newFragment;
    }

}
