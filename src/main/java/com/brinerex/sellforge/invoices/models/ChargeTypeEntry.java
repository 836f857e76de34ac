/*
 * Bindable list item for one charge type, whose label comes from a string resource and whose icon
 * is a vector drawable tinted in the secondary text color.
 */
package com.brinerex.sellforge.invoices.models;

import androidx.databinding.Bindable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.AppGlobal;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;
import com.brinerex.sellforge.utils.AppUtils;

public class ChargeTypeEntry extends RecyclerListBaseObservable {

    private int mBackgroundColor;
    private VectorDrawableCompat mDrawable;

    public ChargeTypeEntry(long id, int nameId, int imageId) {
        setId(id);
        setName(AppGlobal.getAppContext().getString(nameId));
        mDrawable = AppUtils.getTintedVectorDrawable(
                AppGlobal.getAppContext(), imageId, R.color.material_secondary_text_default_dark);
        // Computed from the localized name, so this must run after setName.
        mBackgroundColor = AppUtils.getColorForName(getName());
    }

    @Bindable
    public VectorDrawableCompat getDrawable() {
        return mDrawable;
    }

    @Bindable
    public int getBackgroundColor() {
        return mBackgroundColor;
    }
}
