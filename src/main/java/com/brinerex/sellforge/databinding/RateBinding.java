/*
 * Binds a rate row to two observed objects: a RateEntry in slot 0 and an OrderRowLabels in slot 1.
 * The rate's drawable goes to image, while codeText and nameText are each passed to
 * BindingHelper.setText together with the label's title and the rate's code or name. Setters and
 * property events from both objects set bits in the shared mDirtyFlags under the lock and request
 * a rebind. executeBindings drains those bits and updates only the views whose masks match, and
 * invalidateAll in the constructor forces the first full pass.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class RateBinding extends RateBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 4 is found through the R.id.check id and becomes checkIcon; the other slots are
        // found by their binding tags.
        sViewsWithIds.put(R.id.check, 4);
    }
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public RateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private RateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields give slot 0 to the rate and slot 1 to the label. The bindings map as 4
        // to checkIcon, 2 to codeText, 1 to image and 3 to nameText.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.codeText.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings (0x6b, 0x45, 0x73, 0x7b),
                // so this bit alone refreshes all three views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass, because invalidateAll leaves 0x40 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 161 selects the rate and 258 the label; any other id returns false.
        if (161 == variableId) {
            setRate((com.brinerex.sellforge.maintenance.models.RateEntry) variable);
        }
        else if (258 == variableId) {
            setLabel((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRate(@Nullable com.brinerex.sellforge.maintenance.models.RateEntry Rate) {
        // The slot 0 listener is moved to the new rate first. Bit 0x1 is in every rate mask, so a
        // new or null rate rewrites image, codeText and nameText.
        updateRegistration(0, Rate);
        this.mRate = Rate;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setLabel(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Label) {
        // The label uses slot 1 and bit 0x2. That bit is in the code and name masks but not in
        // 0x45, so a new label leaves image untouched.
        updateRegistration(1, Label);
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number says which observed object fired; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRate((com.brinerex.sellforge.maintenance.models.RateEntry) object, fieldId);
            case 1 :
                return onChangeLabel((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRate(com.brinerex.sellforge.maintenance.models.RateEntry Rate, int fieldId) {
        // Ids 0, 99, 34 and 153 set 0x1, 0x4, 0x8 and 0x10, that is, the whole rate, drawable,
        // code and name.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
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
    private boolean onChangeLabel(com.brinerex.sellforge.base.models.OrderRowLabels Label, int fieldId) {
        // Id 0 sets the same bit as replacing the label, and id 202 sets 0x20; any other id
        // returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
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
            // Taking and zeroing under the lock keeps bits set during the pass for the pass that
            // follows.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.RateEntry rate = mRate;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxRateCode = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxLabelSecondary = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxRateDrawable = null;
        com.brinerex.sellforge.base.models.OrderRowLabels label = mLabel;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxRateName = null;

        // 0x7f covers all seven bits; the three rate reads sit inside this guard.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x6b is 0x40 | 0x20 | 0x8 | 0x2 | 0x1. The code is read when the label or its title
            // changes too, because codeText needs both values.
            if (((dirtyFlags & 0x6bL) != 0)) {
                if (rate != null) {
                    // read rate.code
                    androidxDatabindingViewDataBindingSafeUnboxRateCode = rate.getCode();
                }
            }

        // 0x45 is invalidate-all, drawable or a new rate. A drawable-only change, 0x4, misses 0x6b
        // and 0x73, so only image is rewritten.
        if (((dirtyFlags & 0x45L) != 0)) {
                if (rate != null) {
                    // read rate.drawable
                    androidxDatabindingViewDataBindingSafeUnboxRateDrawable = rate.getDrawable();
                }
        }
        // 0x73 is invalidate-all, label title, name, new label or new rate.
        if (((dirtyFlags & 0x73L) != 0)) {
                if (rate != null) {
                    // read rate.name
                    androidxDatabindingViewDataBindingSafeUnboxRateName = rate.getName();
                }
        }
        }
        // 0x7b is the union of 0x6b and 0x73, so the label's title is read whenever either text
        // view will be written. A null label leaves it null.
        if (((dirtyFlags & 0x7bL) != 0)) {
            if (label != null) {
                // read label.secondary
                androidxDatabindingViewDataBindingSafeUnboxLabelSecondary = label.getTitle();
            }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
                // codeText receives two null arguments, then the label title and the rate code;
                // nameText below gets the same call with the rate name.
                com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeText, null, null, androidxDatabindingViewDataBindingSafeUnboxLabelSecondary, androidxDatabindingViewDataBindingSafeUnboxRateCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, androidxDatabindingViewDataBindingSafeUnboxRateDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
                com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, null, null, androidxDatabindingViewDataBindingSafeUnboxLabelSecondary, androidxDatabindingViewDataBindingSafeUnboxRateName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rate
        flag 1 (0x2L): label
        flag 2 (0x4L): rate.drawable
        flag 3 (0x8L): rate.code
        flag 4 (0x10L): rate.name
        flag 5 (0x20L): label.secondary
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
