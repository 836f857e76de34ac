/*
 * Binds a category group and a price-info object to a row's code text, name text, availability
 * state and image, and refreshes only the views whose inputs changed. The two setters store a
 * model, register it under local field 0 or 1 and set a whole-object bit, while onFieldChange
 * turns per-property notifications into single bits. executeBindings snapshots and clears the bits
 * under the lock, reads only the getters a dirty mask calls for, then writes each affected view.
 * The texts come straight from the group; price info reaches only the image.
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
public class CategoryGroupItemBinding extends CategoryGroupItemBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is mapped by id alone, so mapBindings fills its 4 slots from tags: the checkable
        // root at 0, the image at 1, the detail text at 2 and the name text at 3.
        sViewsWithIds = null;
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;

    public CategoryGroupItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CategoryGroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields, matching the registration ids used by setGroup and
        // setPriceInfo.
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
        // Runs once all view fields are set, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is in every mask in executeBindings, so setting it alone forces a full
                // rebind.
                mDirtyFlags = 0x100L;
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
        // 161 selects the group and 258 the price info; any other id returns false and changes
        // nothing.
        if (161 == variableId) {
            setGroup((com.brinerex.sellforge.maintenance.models.CategoryGroupEntry) variable);
        }
        else if (258 == variableId) {
            setPriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGroup(@Nullable com.brinerex.sellforge.maintenance.models.CategoryGroupEntry Group) {
        // Local field 0 routes the group's notifications to onChangeGroup; null is accepted and
        // makes each group read fall back to null, or to false for availability.
        updateRegistration(0, Group);
        this.group = Group;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setPriceInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels priceInfo) {
        // Bit 0x2 is only in the image mask 0x18f, so swapping price info reloads the image and
        // leaves both texts alone.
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
                return onChangeGroup((com.brinerex.sellforge.maintenance.models.CategoryGroupEntry) object, fieldId);
            case 1 :
                return onChangePriceInfo((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGroup(com.brinerex.sellforge.maintenance.models.CategoryGroupEntry Group, int fieldId) {
        // Field id 0 means the whole group changed; each other known id sets one property bit from
        // the flag mapping below, with 11 setting the availability bit 0x40.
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
        // Only ids 0 and 124 are handled; both bits fall only in mask 0x18f, so they affect only
        // the image.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String groupName = null;
        java.lang.String groupCode = null;
        boolean groupAvailable = false;
        com.brinerex.sellforge.utils.bitmap.ImageResizer priceInfoSource = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets changes that arrive during this pass set new bits for
            // a later pass.
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.CategoryGroupEntry group = this.group;
        com.brinerex.sellforge.base.models.OrderRowLabels priceInfo = this.priceInfo;
        java.lang.String groupImageUrl = null;
        android.graphics.drawable.Drawable groupPlaceholder = null;

        if ((dirtyFlags & 0x1ffL) != 0) {

            // Mask 0x111 is group, code and invalidate-all; the detail text write below uses the
            // same mask, so it never runs without this read.
            if ((dirtyFlags & 0x111L) != 0) {

                    // read Group.code
                    groupCode = (group == null) ? null : group.getCode();
            }

            // A null group reads as unavailable; mask 0x141 is group, availability and
            // invalidate-all.
            if ((dirtyFlags & 0x141L) != 0) {

                    // read Group.available
                    groupAvailable = (group == null) ? false : group.getAvailable();
            }
            // Image URL and placeholder share mask 0x18f with the source because all three feed
            // one loadImage call. Example: field id 126 sets 0x4, which passes 0x18f but not
            // 0x111, 0x121 or 0x141, so only the image reloads.
            if ((dirtyFlags & 0x18fL) != 0) {

                    // read Group.imageUrl
                    groupImageUrl = (group == null) ? null : group.getImageUrl();
                    // read Group.placeholder
                    groupPlaceholder = (group == null) ? null : group.getPlaceholder();
            }

            if ((dirtyFlags & 0x121L) != 0) {

                    // read Group.name
                    groupName = (group == null) ? null : group.getName();
            }
            if ((dirtyFlags & 0x18fL) != 0) {

                    // read priceInfo.source
                    priceInfoSource = (priceInfo == null) ? null : priceInfo.getSource();
            }
        }
        // Each write below uses the same mask as its read above, so a view is written only with a
        // value read in this pass.
        if ((dirtyFlags & 0x111L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, groupCode);
        }
        if ((dirtyFlags & 0x18fL) != 0) {

            // The target size comes from the listitem_image_size dimension, resolved through the
            // image view's resources.
            BindingHelper.loadImage(this.imageView, priceInfoSource, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), groupImageUrl, false, groupPlaceholder, (android.graphics.drawable.Drawable)null);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, groupName);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            // Guarded apart from the name text by 0x141, so an availability change alone does not
            // rewrite the text.
            this.nameText.setAvailable(groupAvailable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): group
        flag 1 (0x2L): priceInfo
        flag 2 (0x4L), flag 3 (0x8L): group.imageUrl and group.placeholder
        flag 4 (0x10L): group.code
        flag 5 (0x20L): group.name
        flag 6 (0x40L): group.available
        flag 7 (0x80L): priceInfo.source
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
//CHECKSTYLE:ON
