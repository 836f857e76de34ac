/*
 * Binds one discount row from a DiscountEntry and an OrderRowLabels view model, using bit flags in
 * mDirtyFlags so that each rebind pass rewrites only the views whose inputs changed. The setters
 * and setVariable store a new object, register it for property callbacks and set its reference
 * bit. onFieldChange turns callbacks into finer bits, and executeBindings snapshots and clears the
 * bits, reads the needed getters and writes code, image and name. The code and name text views go
 * through BindingHelper together with the view model's title; the image gets the discount's
 * drawable directly.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;

public class ListDiscountsBinding extends DiscountItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 4 holds the check view, located by its id. No expression writes it.
        sViewsWithIds.put(R.id.check, 4);
    }

    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDiscountsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 5 slots: 0 root layout, 1 image, 2 code, 3 name, 4 check.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ListDiscountsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registration slot 0 is the discount and slot 1 the view model. This is the reverse of
        // the dealer row, so here bit 0x1 means a new discount.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[4]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        );
        // Views placed through their tags get those tags cleared. check was placed by id and is
        // left alone.
        this.code.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every mask in executeBindings, so the first or any forced pass writes
            // code, image and name.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 161 is the bound entry variable, 258 the view model
        if (161 == variableId) {
            setDiscount((DiscountEntry) variable);
        } else if (258 == variableId) {
            setViewModel((OrderRowLabels) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDiscount(@Nullable DiscountEntry Discount) {
        // Slot 0 listens on the discount, and onFieldChange case 0 sends its callbacks to
        // onDiscountChanged.
        updateRegistration(0, Discount);
        this.mDiscount = Discount;
        synchronized (this) {
            // 0x1 is in all three write masks (0x6b, 0x45, 0x73), so a new discount refreshes
            // every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setViewModel(@Nullable OrderRowLabels ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x2 is in the code and name masks but not the image mask 0x45, so a new view model
            // leaves the image untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDiscountChanged((DiscountEntry) object, fieldId);
            case 1:
                return onViewModelChanged((OrderRowLabels) object, fieldId);
        }
        return false;
    }

    private boolean onDiscountChanged(DiscountEntry Discount, int fieldId) {
        // fieldId 0, meaning every property changed, is handled like a new discount.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 99) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onViewModelChanged(OrderRowLabels ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and clear under one lock keep bits set by a concurrent setter for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String discountCode = null;
        com.brinerex.sellforge.maintenance.models.DiscountEntry discount = mDiscount;
        java.lang.String discountName = null;
        java.lang.String viewModelTitle = null;
        com.brinerex.sellforge.base.models.OrderRowLabels viewModel = mViewModel;
        android.graphics.drawable.Drawable discountDrawable = null;

        // 0x7f is every bit. Each inner mask matches the write mask of the view that uses the
        // value.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x6bL) != 0) {
                if (discount != null) {
                    discountCode = discount.getCode();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (discount != null) {
                    discountName = discount.getName();
                }
            }
            // The drawable is reread only for a new discount, a fieldId 99 change or a full
            // refresh.
            if ((dirtyFlags & 0x45L) != 0) {
                if (discount != null) {
                    discountDrawable = discount.getDrawable();
                }
            }
        }
        // 0x7b is the union of the two text masks. It lacks 0x4, so a change that affects only the
        // image skips the title read.
        if ((dirtyFlags & 0x7bL) != 0) {
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            // Example: a fieldId 34 change leaves dirtyFlags at 0x8. Since 0x8 & 0x6b = 0x8, code
            // is rewritten; 0x8 & 0x73 and 0x8 & 0x45 are zero, so name and image keep their
            // values.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, (java.lang.String)null, (java.lang.String) null, viewModelTitle, discountCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // With no discount bound, the drawable local stays null and is passed to the image
            // view as is.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, discountDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            // The name view receives the same title as code, paired with the discount's name.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, (java.lang.String)null, (java.lang.String) null, viewModelTitle, discountName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
