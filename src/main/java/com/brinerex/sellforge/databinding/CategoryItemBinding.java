/*
 * Binds a category and a price-info object to a row's detail text, name text, availability state
 * and image, and refreshes only the views whose inputs changed. setCategory and setPriceInfo store
 * a model, register it under local field 0 or 1 and set a whole-object bit; onFieldChange turns
 * property notifications into single bits. executeBindings snapshots and clears all ten bits under
 * the lock, then masks them to choose which getters to read and which views to write. Both texts
 * combine the price-info title with a category value.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

//CHECKSTYLE:OFF
public class CategoryItemBinding extends CategoryItemBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id alone, so mapBindings fills 4 slots from tags: the checkable
        // root at 0, the image at 1, the detail text at 2 and the name text at 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;

    public CategoryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CategoryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields, matching the ids the two setters register.
        super(bindingComponent, root, 2
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.detailText.setTag(null);
        this.imageView.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Runs after all view fields are assigned, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With ten flags, invalidate-all is bit 0x200, which every mask in executeBindings
                // includes.
                mDirtyFlags = 0x200L;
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
        boolean variableSet = true;
        // 161 selects the category and 258 the price info; any other id returns false and changes
        // nothing.
        if (161 == variableId) {
            setCategory((com.brinerex.sellforge.maintenance.models.CategoryEntry) variable);
        }
        else if (258 == variableId) {
            setPriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategory(@Nullable com.brinerex.sellforge.maintenance.models.CategoryEntry Category) {
        // Local field 0 routes the category's notifications to onChangeCategory; null is accepted
        // and makes each category read fall back to null or false.
        updateRegistration(0, Category);
        this.category = Category;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setPriceInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels priceInfo) {
        // Bit 0x2 is in the code, image and name masks but not the availability mask 0x241, so
        // replacing price info rewrites both texts and the image but not the availability state.
        updateRegistration(1, priceInfo);
        this.priceInfo = priceInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategory((com.brinerex.sellforge.maintenance.models.CategoryEntry) object, fieldId);
            case 1 :
                return onChangePriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCategory(com.brinerex.sellforge.maintenance.models.CategoryEntry Category, int fieldId) {
        // Field id 0 means the whole category changed; each other known id sets one property bit
        // from the flag mapping below, and an unknown id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePriceInfo(com.brinerex.sellforge.base.models.OrderRowLabels priceInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 124) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 202) {
            // Here bit 0x100 is the title, not invalidate-all, because this layout has one more
            // flag than the group row.
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets changes that arrive during this pass set new bits for
            // a later pass.
            mDirtyFlags = 0;
        }
            // Starts false, so a null category reads as unavailable.
            boolean categoryAvailable = false;
            com.brinerex.sellforge.maintenance.models.CategoryEntry category = this.category;
            com.brinerex.sellforge.base.models.OrderRowLabels priceInfo = this.priceInfo;

        // 0x3ff covers all ten bits, so any pending change enters this block.
        if ((dirtyFlags & 0x3ffL) != 0) {
                // read Category.code
                java.lang.String categoryCode = null;
                // read Category.imageUrl
                java.lang.String categoryImageUrl = null;
                // read Category.placeholder
                android.graphics.drawable.Drawable categoryPlaceholder = null;
                // read Category.name
                java.lang.String categoryName = null;
                // read priceInfo.source
                com.brinerex.sellforge.utils.bitmap.ImageResizer priceInfoSource = null;
                // read priceInfo.title
                java.lang.String priceInfoTitle = null;
            // Mask 0x313 is category, price info, code, title and invalidate-all. Example: a title
            // notification sets 0x100, which passes 0x313, 0x323 and 0x333 but not 0x28f or 0x241,
            // so both texts are rewritten with the new title and the image stays as it is.
            if ((dirtyFlags & 0x313L) != 0) {



                    // read Category.code
                    categoryCode = (category == null) ? null : category.getCode();
            }
            // Mask 0x241 is category, availability and invalidate-all; price info plays no part in
            // availability.
            if ((dirtyFlags & 0x241L) != 0) {



                    // read Category.available
                    categoryAvailable = (category == null) ? false : category.getAvailable();
            }
            // The source shares mask 0x28f with the image URL and placeholder because all three
            // feed one loadImage call.
            if ((dirtyFlags & 0x28fL) != 0) {


                    // read priceInfo.source
                    priceInfoSource = (priceInfo == null) ? null : priceInfo.getSource();
            }
            if ((dirtyFlags & 0x28fL) != 0) {

                    // read Category.imageUrl
                    categoryImageUrl = (category == null) ? null : category.getImageUrl();
                    // read Category.placeholder
                    categoryPlaceholder = (category == null) ? null : category.getPlaceholder();
            }
            if ((dirtyFlags & 0x323L) != 0) {

                    // read Category.name
                    categoryName = (category == null) ? null : category.getName();
            }
            // The title mask 0x333 is the union of the code mask 0x313 and the name mask 0x323, so
            // the title is read whenever either text will be written.
            if ((dirtyFlags & 0x333L) != 0) {

                    // read priceInfo.title
                    priceInfoTitle = (priceInfo == null) ? null : priceInfo.getTitle();
            }
            if ((dirtyFlags & 0x313L) != 0) {

                // The leading nulls are fixed arguments; the title and the code are passed
                // together, and either may be null when its model is unset.
                BindingHelper.setText(this.detailText, (java.lang.String)null, (java.lang.String)null, priceInfoTitle, categoryCode);
            }
            if ((dirtyFlags & 0x28fL) != 0) {

                // The target size comes from the listitem_image_size dimension, resolved through
                // the image view's resources.
                BindingHelper.loadImage(this.imageView, priceInfoSource, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), categoryImageUrl, false, categoryPlaceholder, (android.graphics.drawable.Drawable)null);
            }
            if ((dirtyFlags & 0x241L) != 0) {

                // Availability is applied to nameText under its own mask, before the name text
                // write that follows.
                this.nameText.setAvailable(categoryAvailable);
            }
            if ((dirtyFlags & 0x323L) != 0) {

                // Uses the same title as the detail text, so one title change updates both views.
                BindingHelper.setText(this.nameText, (java.lang.String)null, (java.lang.String)null, priceInfoTitle, categoryName);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): category
        flag 1 (0x2L): priceInfo
        flag 2 (0x4L), flag 3 (0x8L): category.imageUrl and category.placeholder
        flag 4 (0x10L): category.code
        flag 5 (0x20L): category.name
        flag 6 (0x40L): category.available
        flag 7 (0x80L): priceInfo.source
        flag 8 (0x100L): priceInfo.title
        flag 9 (0x200L): invalidate all
    flag mapping end*/
}
//CHECKSTYLE:ON
