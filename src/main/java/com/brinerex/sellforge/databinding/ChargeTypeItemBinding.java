/*
 * Binds a charge type to a row's icon background color, icon drawable and label text.
 * setChargeType stores the model, registers it as the only local field and sets bit 0x1;
 * onChangeChargeType maps property notifications to bits 0x2 to 0x8. executeBindings snapshots and
 * clears the bits under the lock, reads only what each mask calls for and writes the matching
 * view.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.sellforge.R;

//CHECKSTYLE:OFF
public class ChargeTypeItemBinding extends ChargeTypeItemBase  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check view has no binding expression, so it is mapped by id into slot 3 and is
        // handed to the base as badgeView.
        sViewsWithIds.put(R.id.check, 3);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkLayout;

    public ChargeTypeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the checkable root at 0, the icon at 1, the label at 2 and the id-mapped
        // check view at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChargeTypeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, matching the single registration in setChargeType.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        // Tags are cleared only on views taken by tag; badgeView, mapped by id, is skipped.
        this.iconView.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With five flags, invalidate-all is bit 0x10, which all three view masks include.
                mDirtyFlags = 0x10L;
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
        // Only 161 is accepted; any other id returns false.
        if (161 == variableId) {
            setChargeType((com.brinerex.sellforge.invoices.models.ChargeTypeEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChargeType(@Nullable com.brinerex.sellforge.invoices.models.ChargeTypeEntry ChargeType) {
        // Registers under local field 0 so notifications reach onChangeChargeType; null is
        // accepted.
        updateRegistration(0, ChargeType);
        this.chargeType = ChargeType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChargeType((com.brinerex.sellforge.invoices.models.ChargeTypeEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChargeType(com.brinerex.sellforge.invoices.models.ChargeTypeEntry ChargeType, int fieldId) {
        // Field id 0 means the whole charge type changed; 12, 99 and 153 set the background color,
        // drawable and name bits, and other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String chargeTypeName = null;
        VectorDrawableCompat chargeTypeDrawable = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets changes that arrive during this pass set new bits for
            // a later pass.
            mDirtyFlags = 0;
        }
            // A null charge type reads as color 0, with a null name and a null drawable.
            int chargeTypeBackgroundColor = 0;
        com.brinerex.sellforge.invoices.models.ChargeTypeEntry chargeType = this.chargeType;

        if ((dirtyFlags & 0x1fL) != 0) {

            // Mask 0x13 is charge type, background color and invalidate-all. Example: field id 99
            // sets 0x4, which passes only 0x15, so just the icon drawable is replaced and the
            // background and label are left alone.
            if ((dirtyFlags & 0x13L) != 0) {

                    // read chargeType.backgroundColor
                    chargeTypeBackgroundColor = (chargeType == null) ? 0 : chargeType.getBackgroundColor();
            }

            if ((dirtyFlags & 0x19L) != 0) {

                    // read chargeType.name
                    chargeTypeName = (chargeType == null) ? null : chargeType.getName();
            }

            if ((dirtyFlags & 0x15L) != 0) {

                    // read chargeType.drawable
                    chargeTypeDrawable = (chargeType == null) ? null : chargeType.getDrawable();
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // convertColorToDrawable wraps the int in a ColorDrawable, which becomes the
            // background behind the drawable set on the same iconView below.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.iconView, androidx.databinding.adapters.Converters.convertColorToDrawable(chargeTypeBackgroundColor));
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Written under its own mask, so a drawable change does not reset the background
            // color.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, chargeTypeDrawable);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Mask 0x19 is charge type, name and invalidate-all.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, chargeTypeName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chargeType
        flag 1 (0x2L): chargeType.backgroundColor
        flag 2 (0x4L): chargeType.drawable
        flag 3 (0x8L): chargeType.name
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
//CHECKSTYLE:ON
