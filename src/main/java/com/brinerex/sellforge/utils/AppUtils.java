package com.brinerex.sellforge.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brinerex.sellforge.base.database.DatabaseHelper;

/**
 * The app's shared state and helpers: the open datasource's database, its settings and session,
 * storage paths and small conversions.
 */
public class AppUtils
{
	public static DatabaseHelper database;
	public static AppSettings settings;
	public static DatasourceHelper session;

	/**
	 * Shows a drawable resource in the view, tinted with a colour resource. The drawable is
	 * mutated first so the tint does not reach other users of the same resource.
	 */
	public static void setTintedImage(Context context, ImageView imageView, int drawableRes, int colorRes)
	{
		Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
		if (drawable != null) {
			drawable = DrawableCompat.wrap(drawable.mutate());
			DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
		}
		imageView.setImageDrawable(drawable);
	}
}
