/*
 * Dialog fragment that shows a plain or HTML message in a styled dialog with up to three buttons
 * and reports the pressed button to a TaskStatusListener under the dialog tag. Every shorter
 * newInstance overload forwards to the nine-argument one, which packs all settings into the
 * arguments bundle; readArguments restores the same keys from saved state or arguments, and
 * onSaveInstanceState writes them back. A button is added only when its text resource is non-zero.
 * Positive passes the stored params to onTaskWarning, negative calls onTaskStatus and neutral
 * calls onTaskMessage.
 */
package com.brinerex.sellforge.base.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.queries.StyledDialogs.StyledDialogBuilder;
import com.brinerex.sellforge.tasks.TaskStatusListener;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Stays empty for the overloads that take no tag, so listeners receive "" from those dialogs.
     */
    private String tag = "";

    private int imageId;
    /**
     * Zero means the builder is not asked to set a header color.
     */
    private int headerColor;
    private int positiveTextId;
    private int negativeTextId;
    private int neutralTextId;
    private boolean isHtml;

    /**
     * Handed back unchanged to the listener on a positive click; null unless a caller supplied it.
     */
    private String[] params;
    private String message;

    private TaskStatusListener listener;

    private MaterialTextView messageView;

    /**
     * Gives a single OK button, an empty tag, no header color and plain text.
     */
    public static MessageDialogFragment newInstance(int imageId, String message) {
        return MessageDialogFragment.newInstance(
                "",
                imageId,
                message,
                android.R.string.ok,
                0,
                0,
                false,
                0,
                null
        );
    }

    public static MessageDialogFragment newInstance(int imageId, String message, int headerColor) {
        return MessageDialogFragment.newInstance(
                "",
                imageId,
                message,
                android.R.string.ok,
                0,
                0,
                false,
                headerColor,
                null
        );
    }

    public static MessageDialogFragment newInstance(int imageId, String message, boolean isHtml) {
        return MessageDialogFragment.newInstance(
                "",
                imageId,
                message,
                android.R.string.ok,
                0,
                0,
                isHtml,
                0,
                null
        );
    }

    /**
     * Unlike the other short forms, this one adds a Cancel button beside OK, so the listener can
     * get onTaskStatus as well.
     */
    public static MessageDialogFragment newInstance(
            String tag, int imageId, String message) {

        return MessageDialogFragment.newInstance(
                tag,
                imageId,
                message,
                android.R.string.ok,
                android.R.string.cancel,
                0,
                false,
                0,
                null
        );
    }

    public static MessageDialogFragment newInstance(
            String tag, int imageId, String message, int headerColor) {

        return MessageDialogFragment.newInstance(
                tag,
                imageId,
                message,
                android.R.string.ok,
                0,
                0,
                false,
                headerColor,
                null
        );
    }

    public static MessageDialogFragment newInstance(
            String tag,
            int imageId,
            String message,
            int headerColor,
            String[] params) {

        return MessageDialogFragment.newInstance(
                tag,
                imageId,
                message,
                android.R.string.ok,
                0,
                0,
                false,
                headerColor,
                params
        );
    }

    public static MessageDialogFragment newInstance(
            String tag,
            int imageId,
            String message,
            int positiveTextId,
            int negativeTextId) {

        return MessageDialogFragment.newInstance(
                tag,
                imageId,
                message,
                positiveTextId,
                negativeTextId,
                0,
                false,
                0,
                null
        );
    }

    /**
     * Lets the caller pick all three button texts; passing 0 for any of them leaves that button
     * out.
     */
    public static MessageDialogFragment newInstance(
            String tag,
            int imageId,
            String message,
            int positiveTextId,
            int negativeTextId,
            int neutralTextId,
            int headerColor) {

        return MessageDialogFragment.newInstance(
                tag,
                imageId,
                message,
                positiveTextId,
                negativeTextId,
                neutralTextId,
                false,
                headerColor,
                null
        );
    }

    public static MessageDialogFragment newInstance(
            String tag,
            int imageId,
            String message,
            int positiveTextId,
            int negativeTextId,
            int neutralTextId,
            boolean isHtml,
            int headerColor,
            String[] params) {

        MessageDialogFragment fragment;
        fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogTag", tag);
        args.putInt("imageId", imageId);
        args.putString("message", message);
        args.putInt("positiveTextId", positiveTextId);
        args.putInt("negativeTextId", negativeTextId);
        args.putInt("neutralTextId", neutralTextId);
        args.putBoolean("isHtml", isHtml);
        args.putInt("headerColor", headerColor);
        args.putStringArray("params", params);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Builds and shows the dialog in one call under the fixed fragment tag "OutputDialogFragment";
     * unlike newInstance it passes headerColor through ContextCompat.getColor with the app context
     * and stores the resulting color int.
     */
    public static void showMessage(
            FragmentManager fragmentManager,
            String tag,
            int imageId,
            String message,
            int headerColor) {

        MessageDialogFragment fragment;
        fragment = new MessageDialogFragment();

        Bundle args = new Bundle();
        args.putString("dialogTag", tag);
        args.putInt("imageId", imageId);
        args.putString("message", message);
        args.putInt("positiveTextId", android.R.string.ok);
        args.putInt("negativeTextId", 0);
        args.putInt("neutralTextId", 0);
        args.putBoolean("isHtml", false);
        args.putInt("headerColor", ContextCompat.getColor(AppGlobal.getAppContext(), headerColor));
        args.putStringArray("params", null);
        fragment.setArguments(args);

        fragment.show(fragmentManager, "OutputDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        StyledDialogBuilder builder = new StyledDialogBuilder(requireActivity());

        readArguments(savedInstanceState);
        setupMessageView();

        builder
                .setCustomView(messageView)
                .setHeaderImageRes(imageId);

        // Zero ids mean no button, e.g. positive ok with negative and neutral 0 gives a dialog
        // with only OK.
        if (positiveTextId != 0) {
            builder.addPositiveButton(positiveTextId, this::onPositiveClick);
        }

        if (negativeTextId != 0) {
            builder.addNegativeButton(negativeTextId, this::onNegativeClick);
        }

        if (neutralTextId != 0) {
            builder.addNeutralButton(neutralTextId, this::onNeutralClick);
        }

        if (headerColor != 0) {
            builder.setHeaderColorRes(headerColor);
        }

        AlertDialog dialog = builder.create();
        // Touching outside does not close it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Forwards params, which may be null, together with the tag.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onTaskWarning(tag, params);
        }
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onTaskStatus(tag);
        }
    }

    private void onNeutralClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onTaskMessage(tag);
        }
    }

    /**
     * Target fragment is preferred, else parent fragment; if the chosen fragment is missing or not
     * a listener, the host context is tried as a fallback.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment fragment;
        fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }
        if (fragment instanceof TaskStatusListener) {
            listener = (TaskStatusListener) fragment;
        }
        if (listener == null) {
            if (context instanceof TaskStatusListener) {
                listener = (TaskStatusListener) context;
            }
        }
    }

    @Override
    public void onDetach() {
        // Dropped on detach so clicks after detaching reach no old host.
        listener = null;
        super.onDetach();
    }

    /**
     * Writes the same keys readArguments reads, so a recreated dialog rebuilds with the same
     * message, buttons and params.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("dialogTag", tag);
        outState.putInt("imageId", imageId);
        outState.putString("message", message);
        outState.putInt("positiveTextId", positiveTextId);
        outState.putInt("negativeTextId", negativeTextId);
        outState.putInt("neutralTextId", neutralTextId);
        outState.putBoolean("isHtml", isHtml);
        outState.putInt("headerColor", headerColor);
        outState.putStringArray("params", params);
    }

    private void readArguments(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            // Missing keys fall back to an empty tag and message and zero ids, which means no
            // buttons and no header color.
            tag = savedInstanceState.getString(
                    "dialogTag", "");

            imageId = savedInstanceState.getInt(
                    "imageId", 0);

            message = savedInstanceState.getString(
                    "message", "");

            positiveTextId = savedInstanceState.getInt("positiveTextId");
            negativeTextId = savedInstanceState.getInt("negativeTextId");
            neutralTextId = savedInstanceState.getInt("neutralTextId");

            isHtml = savedInstanceState.getBoolean("isHtml", false);

            headerColor = savedInstanceState.getInt("headerColor", 0);

            params = savedInstanceState.getStringArray("params");
        }
    }

    @SuppressLint("InflateParams")
    private void setupMessageView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with a null parent because the view is given to the builder as its custom view.
        messageView = (MaterialTextView) inflater.inflate(R.layout.dialog_output, null);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // In HTML mode markup is parsed, so "<b>Done</b>" shows a bold Done; in plain mode the
        // tags appear as typed.
        if (isHtml) {
            //noinspection deprecation
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(message);
        }
    }

}
