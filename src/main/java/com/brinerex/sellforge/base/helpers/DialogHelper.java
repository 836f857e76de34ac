/*
 * Builds every dialog inside one shared styled layout. create() inflates dialog_styled, puts the
 * caller's custom view into its content container, and can colour the header and show a
 * white-tinted header image. It then passes the whole layout to the base builder as the dialog's
 * view. The title and custom view are kept in fields and applied only in create(). The button
 * setters are overridden only so chained calls keep returning this Builder type.
 */
package com.brinerex.sellforge.base.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.utils.AppUtils;

public class DialogHelper
{
	public static class Builder extends AlertDialog.Builder
	{
		private int titleRes;
		private Context context;
		private View customView;
		private int headerColor;
		private int imageId;

		public Builder(Context context)
		{
			super(context, R.style.Sellforge_Material_Dialog);
			this.context = context;
		}

		public Builder setHeaderColor(@ColorInt int headerColor)
		{
			this.headerColor = headerColor;
			return this;
		}

		public Builder setImageId(@DrawableRes int imageId)
		{
			this.imageId = imageId;
			return this;
		}

		@SuppressLint("InflateParams")
		@NonNull
		@Override
		public AlertDialog create()
		{
			LayoutInflater inflater = LayoutInflater.from(this.context);
			// The layout is inflated with no parent, so its root layout parameters are not
			// applied.
			@NonNull View dialogView = inflater.inflate(R.layout.dialog_styled, null);
			ViewGroup content = dialogView.findViewById(R.id.content);
			if (customView != null)
			{
				content.addView(customView);
			}
			// Zero, the field's default, means no header colour was set, so the layout's own
			// header background stays.
			if (headerColor != 0)
			{
				dialogView.findViewById(R.id.headerLayout).setBackgroundColor(headerColor);
			}
			// Resource ids are positive, so zero here means no header image was requested.
			if (imageId > 0)
			{
				ImageView headerImage = dialogView.findViewById(R.id.headerImage);
				AppUtils.setTintedImage(context, headerImage, imageId, android.R.color.white);
			}
			// The base setView is called because this class's own setView only stores the caller's
			// view.
			super.setView(dialogView);
			if (titleRes != 0)
			{
				// The title is applied here through the base builder, since the overridden
				// setTitle only records it.
				super.setTitle(titleRes);
			}
			return super.create();
		}

		@Override
		public Builder setTitle(@StringRes int titleRes)
		{
			this.titleRes = titleRes;
			return this;
		}

		@Override
		public Builder setView(View view)
		{
			this.customView = view;
			return this;
		}

		@Override
		public Builder setView(int id)
		{
			// Every call fails, because create() can only insert an already built View into the
			// content container.
			throw new IllegalAccessError("setView(id) is not supported in StyledDialog. Specify setView(view) in the Builder instead.");
		}

		@Override
		public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener)
		{
			// The base builder returns itself, so the cast always holds.
			return (Builder) super.setPositiveButton(textId, listener);
		}

		@Override
		public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener)
		{
			return (Builder) super.setNegativeButton(textId, listener);
		}

		@Override
		public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener)
		{
			return (Builder) super.setNeutralButton(textId, listener);
		}
	}
}
