/*
 * Holds one settings-menu row: a name from a string resource, an icon tinted with a fixed
 * secondary-text color, and a circle background tinted with the caller's color. All of it is built
 * once in the constructor and exposed read-only to data binding.
 */
package com.brinerex.sellforge.main.models;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class PreferenceEntry extends RecyclerListBaseObservable
{

    private Drawable mBackgroundDrawable;
    private VectorDrawableCompat mDrawable;


    public PreferenceEntry(long id, final int nameRes, final int iconRes, final int colorRes)
    {

        setId(id);
        setName(AppGlobal.getAppContext().getString(nameRes));

        int color = ContextCompat.getColor(AppGlobal.getAppContext(), colorRes);
        Drawable circle = ContextCompat.getDrawable(AppGlobal.getAppContext(), R.drawable.circle_bg);

        mDrawable = AppUtils.getTintedVectorDrawable(AppGlobal.getAppContext(), iconRes, R.color.material_secondary_text_default_dark);
        // The circle is wrapped and mutated before tinting, so the tint applies to this instance
        // rather than to drawable state shared with other loads of circle_bg; if the resource
        // fails to load, the background stays null.
        if (circle != null)
        {
            mBackgroundDrawable = DrawableCompat.wrap(circle);
            Drawable wrapped = mBackgroundDrawable.mutate();
            DrawableCompat.setTint(wrapped, color);
        }

    }

    @Bindable
    public Drawable getBackgroundDrawable()
    {
        return mBackgroundDrawable;
    }

    @Bindable
    public VectorDrawableCompat getDrawable()
    {
        return mDrawable;
    }

}
