/*
 * Binds a country row by keeping its code text, name text and image in step with an observable
 * country and an observable item model. Setters and onFieldChange set bits in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the mask under the lock and redoes only the
 * reads and view updates whose masks overlap it. Code and name each go through
 * BindingHelper.setText together with the item model's title, while the drawable is set directly
 * on the image.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CountryItemBindingImpl extends CountryItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout rootLayout;

    public CountryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views: index 0 is the root, 1 the image, 2 the code text and 3 the name text. The
        // casts below depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CountryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.codeText.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough, because every mask in executeBindings includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 161 and 258 return false and change nothing.
        boolean variableSet = true;
        if (161 == variableId) {
            setCountry((com.brinerex.sellforge.maintenance.models.CountryEntry) variable);
        }
        else if (258 == variableId) {
            setItemModel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCountry(@Nullable com.brinerex.sellforge.maintenance.models.CountryEntry Country) {
        // Moves slot 0's listener to the new country so its property changes arrive in
        // onCountryChanged.
        updateRegistration(0, Country);
        this.country = Country;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setItemModel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels itemModel) {
        updateRegistration(1, itemModel);
        this.itemModel = itemModel;
        synchronized(this) {
            // 0x2 matches the code and name masks (0x6b, 0x73) but not the drawable mask 0x45, so
            // a new item model never resets the image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the country and slot 1 is the item model, as registered in the setters.
        switch (localFieldId) {
            case 0 :
                return onCountryChanged((com.brinerex.sellforge.maintenance.models.CountryEntry) object, fieldId);
            case 1 :
                return onItemModelChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onCountryChanged(com.brinerex.sellforge.maintenance.models.CountryEntry Country, int fieldId) {
        // Field id 0 is the all-properties notification and is treated like a new country.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            // Field 99 sets 0x4, which only the drawable mask 0x45 contains.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            // Field 34 (0x8) reaches only the code text, and field 153 (0x10) reaches only the
            // name text.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onItemModelChanged(com.brinerex.sellforge.base.models.OrderRowLabels itemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            // 0x20 is in both text masks, so both setText calls rerun. Any other item-model field
            // returns false.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing inside the lock keeps any bit that arrives during the pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String countryCode = null;
        android.graphics.drawable.Drawable countryDrawable = null;
        java.lang.String countryName = null;
        java.lang.String itemModelTitle = null;
        com.brinerex.sellforge.maintenance.models.CountryEntry country = this.country;
        com.brinerex.sellforge.base.models.OrderRowLabels itemModel = this.itemModel;

        // Example: country field 34 gives 0x8. Masks 0x6b and 0x7b match, so the code and the
        // title are read and only codeText is updated.
        if ((dirtyFlags & 0x7fL) != 0) {


            if (((dirtyFlags & 0x6bL) != 0)) {

                    if (country != null) {
                        // read country.code
                        countryCode = country.getCode();
                    }
            }
            if (((dirtyFlags & 0x45L) != 0)) {

                    if (country != null) {
                        // read country.drawable
                        countryDrawable = country.getDrawable();
                    }
            }
            if (((dirtyFlags & 0x73L) != 0)) {

                    if (country != null) {
                        // read country.name
                        countryName = country.getName();
                    }
            }
        }
        // 0x7b is the union of the code and name masks, the two places the title is used.
        if ((dirtyFlags & 0x7bL) != 0) {


                if (itemModel != null) {
                    // read itemModel.title
                    itemModelTitle = itemModel.getTitle();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            // With a null country or item model, the matching argument stays null when passed to
            // setText.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeText, null, null, itemModelTitle, countryCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, countryDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, null, null, itemModelTitle, countryName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
