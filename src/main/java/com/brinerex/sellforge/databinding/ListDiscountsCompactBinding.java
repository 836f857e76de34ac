/*
 * Binds a compact discount row with just an image and one text view, tracking changes in a
 * DiscountEntry and an OrderRowLabels view model as bits in mDirtyFlags. The setters register each
 * object for property callbacks and set its reference bit, onFieldChange maps callbacks to finer
 * bits, and executeBindings snapshots and clears the bits and writes only the views those bits
 * reach. The text view named code receives the discount's name, together with the view model
 * title, through BindingHelper.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DiscountEntry;

public class ListDiscountsCompactBinding extends DiscountSummaryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is located by id; mapBindings places all three views from the layout.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListDiscountsCompactBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 3 slots: 0 root layout, 1 image, 2 code.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListDiscountsCompactBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Registration slot 0 is the discount and slot 1 the view model.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
        );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.code.setTag(null);
        setRootTag(root);
        // After the tags are cleared and the root is tagged, a full refresh is requested so both
        // views are written once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in both write masks (0x25 and 0x3b), so the image and the text are both
            // written.
            mDirtyFlags = 0x20L;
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
        updateRegistration(0, Discount);
        this.mDiscount = Discount;
        synchronized (this) {
            // 0x1 is in both write masks, so a new discount refreshes the image and the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setViewModel(@Nullable OrderRowLabels ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x2 is only in the text mask 0x3b, so a new view model does not touch the image.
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

    /**
     * Only ids 0, 99 and 153 are watched on the discount. Any other property change on it,
     * including its code, returns false and causes no rebind.
     */
    private boolean onDiscountChanged(DiscountEntry Discount, int fieldId) {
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
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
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
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Bits set by a setter during this pass land on the cleared field and lead to another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String discountName = null;
        java.lang.String viewModelTitle = null;
        com.brinerex.sellforge.maintenance.models.DiscountEntry discount = mDiscount;
        com.brinerex.sellforge.base.models.OrderRowLabels viewModel = mViewModel;
        android.graphics.drawable.Drawable discountDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {
            // Example: a title change sets 0x10. Since 0x10 & 0x3b is nonzero, name and title are
            // reread and the text is rewritten; 0x10 & 0x25 is zero, so the image is skipped.
            if ((dirtyFlags & 0x3bL) != 0) {
                if (discount != null) {
                    discountName = discount.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (discount != null) {
                    discountDrawable = discount.getDrawable();
                }
            }
        }
        // The title is read under the same mask as the text write, so whenever the text is
        // rewritten, the title comes from this pass.
        if ((dirtyFlags & 0x3bL) != 0) {
            if (viewModel != null) {
                // read viewModel.title
                viewModelTitle = viewModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // A null drawable, as with no discount bound, is handed to the image view unchanged.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, discountDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {
            // The code view gets the discount's name, not its code. That is why fieldId 153 drives
            // this write.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, (java.lang.String)null, (java.lang.String) null, viewModelTitle, discountName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
