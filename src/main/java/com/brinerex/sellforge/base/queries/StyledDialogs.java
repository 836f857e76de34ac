/*
 * AlertDialog builder that wraps the caller's view in a common layout with a header colour, a
 * header icon and a title. The title, the custom view and the button setters are intercepted and
 * stored or forwarded. Only create() assembles the inflated layout and hands it to the base
 * builder. Because of this, header and view settings made after create() do not affect the dialog
 * already built.
 */
package com.brinerex.sellforge.base.queries;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public class StyledDialogs {

    public static class StyledDialogBuilder extends AlertDialog.Builder {
        private Context  context;
        private View     customView;
        private int      headerColorRes;
        private int      headerImageRes;
        private int      titleRes;

        public StyledDialogBuilder(Context context) {
            // Every dialog uses the app's Sellforge_Material_Dialog theme.
            super(context, R.style.Sellforge_Material_Dialog);
            this.context  = context;
        }

        @Override
        public AlertDialog.Builder setNegativeButton(int labelResId, DialogInterface.OnClickListener listener) {
            // The inherited button setters are routed to the add* methods, which return this
            // builder's own type for chaining.
            return addNegativeButton(labelResId, listener);
        }

        @Override
        public AlertDialog.Builder setNeutralButton(int labelResId, DialogInterface.OnClickListener listener) {
            return addNeutralButton(labelResId, listener);
        }

        @Override
        public AlertDialog.Builder setPositiveButton(int labelResId, DialogInterface.OnClickListener listener) {
            return addPositiveButton(labelResId, listener);
        }

        @Override
        public AlertDialog.Builder setTitle(int titleRes) {
            // The title is stored and applied only in create().
            return setTitleRes(titleRes);
        }

        @Override
        public AlertDialog.Builder setView(int viewResId) {
            // Layout-resource views are refused with an IllegalAccessError. Only setView(View) can
            // supply content.
            return rejectViewResource(viewResId);
        }

        @Override
        public AlertDialog.Builder setView(View view) {
            // The view is held and placed inside the styled layout's content area at create().
            return setCustomView(view);
        }

        public StyledDialogBuilder setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public StyledDialogBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public StyledDialogBuilder rejectViewResource(int viewResId) {
            throw new IllegalAccessError(
                    "setView(id) is not supported in StyledDialog. " +
                    "Specify setView(view) in the Builder instead."
            );
        }

        public StyledDialogBuilder setHeaderImageRes(int headerImageRes) {
            this.headerImageRes = headerImageRes;
            return this;
        }

        public StyledDialogBuilder setHeaderColorRes(int headerColorRes) {
            this.headerColorRes = headerColorRes;
            return this;
        }

        public StyledDialogBuilder addPositiveButton(int labelResId, DialogInterface.OnClickListener listener) {
            // The cast holds because the base builder returns itself.
            return (StyledDialogBuilder)
                super.setPositiveButton(labelResId, listener);
        }

        public StyledDialogBuilder addNegativeButton(int labelResId, DialogInterface.OnClickListener listener) {
            return (StyledDialogBuilder)
                    super.setNegativeButton(labelResId, listener);
        }

        public StyledDialogBuilder addNeutralButton(int labelResId, DialogInterface.OnClickListener listener) {
            return (StyledDialogBuilder)
                    super.setNeutralButton(labelResId, listener);
        }

        @Override
        public AlertDialog create() {
            // Inflated with no parent, and the result becomes the dialog's whole view.
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_styled, null);
            ViewGroup contentView = dialogView.findViewById(R.id.content);

            if(customView != null) {
                contentView.addView(customView);
            }
            if(headerColorRes != 0) {
                View headerLayout = dialogView.findViewById(R.id.headerLayout);
                // A non-zero value is passed straight to setBackgroundColor, so it is used as the
                // colour value itself.
                headerLayout.setBackgroundColor(headerColorRes);
            }
            if(headerImageRes > 0) {
                ImageView imageView = dialogView.findViewById(R.id.headerImage);
                // The icon is drawn tinted white. Only positive resource ids are used.
                AppUtils.setTintedImage(context, imageView, headerImageRes, android.R.color.white);
            }
            // Title is set only when titleRes is non-zero.
            super.setView(dialogView);
            if(titleRes != 0) {
                super.setTitle(titleRes);
            }
            return super.create();
        }
    }
}
