/*
 * Fills a dealer bank row from one observed entry and redraws only what changed, using a bitmask
 * of dirty flags. setDealerBank and the entry's reported property changes OR in bits and request a
 * rebind; executeBindings takes and clears the mask under the lock and sets only the views whose
 * masks match. Bit 32 means a full refresh and lies in every view mask, so the constructor's
 * invalidateAll fills all four views, including the defaultImage view that has no public field.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.DealerBankEntry;

public class DealerBankItemBindingImpl extends DealerBankItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CheckableConstraintLayout root;
    /**
     * defaultImage, bindings slot 2, has no public field and shows the drawable from
     * getIsDefaultDrawable.
     */
    private final ImageView defaultImage;

    /**
     * Bits: 1 entry replaced, 2 to 16 one entry property each, 32 full refresh; the constructor's
     * invalidateAll replaces the starting -1 with 32.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DealerBankItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DealerBankItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings order: 0 root, 1 image, 2 defaultImage, 3 nameText, 4 ibanText; one observable
        // slot is declared, the one setDealerBank registers.
        super(bindingComponent, root, 1, (MaterialTextView) bindings[4], (ImageView) bindings[1], (MaterialTextView) bindings[3]);
        this.ibanText.setTag(null);
        this.image.setTag(null);
        this.root = (CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.defaultImage = (ImageView) bindings[2];
        this.defaultImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops pending bits without loss, since 32 is in all four view masks.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and changes nothing.
        if (161 == variableId) {
            setDealerBank((DealerBankEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDealerBank(DealerBankEntry DealerBank) {
        // Watching slot 0 routes the entry's property changes to onDealerBankChanged; bit 1 is in
        // all four view masks, so a new entry refreshes every view, and null leaves null text and
        // no drawable.
        updateRegistration(0, DealerBank);
        this.mDealerBank = DealerBank;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDealerBankChanged((DealerBankEntry) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onDealerBankChanged(DealerBankEntry DealerBank, int fieldId) {
        // Traced through executeBindings, 123 drives the image, 131 the default image, 153 the
        // name and 121 the IBAN; 0 acts like replacing the entry, and other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 131) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId != 121) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        String androidDatabindingCollectionsDynamicDealerBankgetIban;
        Drawable androidDatabindingCollectionsDynamicDealerBankgetImage;
        Drawable androidDatabindingCollectionsDynamicDealerBankgetIsDefaultDrawable;
        String androidDatabindingCollectionsDynamicDealerBankgetName;
        synchronized (this) {
            // Zeroed under the lock, so a bit set during the writes below waits for the next pass.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerBankEntry DealerBank = this.mDealerBank;
        // 63 covers all six bits. Example: property 131 sets bit 4; of the view masks only 37
        // holds 4, so getIsDefaultDrawable is the only getter called and defaultImage the only
        // view set.
        if ((dirtyFlags2 & 63) != 0) {
            if ((dirtyFlags2 & 35) == 0 || DealerBank == null) {
                androidDatabindingCollectionsDynamicDealerBankgetImage = null;
            } else {
                androidDatabindingCollectionsDynamicDealerBankgetImage = DealerBank.getImage();
            }
            if ((dirtyFlags2 & 37) == 0 || DealerBank == null) {
                androidDatabindingCollectionsDynamicDealerBankgetIsDefaultDrawable = null;
            } else {
                androidDatabindingCollectionsDynamicDealerBankgetIsDefaultDrawable = DealerBank.getIsDefaultDrawable();
            }
            if ((dirtyFlags2 & 41) == 0 || DealerBank == null) {
                androidDatabindingCollectionsDynamicDealerBankgetName = null;
            } else {
                androidDatabindingCollectionsDynamicDealerBankgetName = DealerBank.getName();
            }
            if ((dirtyFlags2 & 49) == 0 || DealerBank == null) {
                androidDatabindingCollectionsDynamicDealerBankgetIban = null;
            } else {
                androidDatabindingCollectionsDynamicDealerBankgetIban = DealerBank.getIban();
            }
        } else {
            // Reached only with a zero mask, so none of the writes below run.
            androidDatabindingCollectionsDynamicDealerBankgetImage = null;
            androidDatabindingCollectionsDynamicDealerBankgetIsDefaultDrawable = null;
            androidDatabindingCollectionsDynamicDealerBankgetName = null;
            androidDatabindingCollectionsDynamicDealerBankgetIban = null;
        }
        if ((dirtyFlags2 & 49) != 0) {
            TextViewBindingAdapter.setText(this.ibanText, androidDatabindingCollectionsDynamicDealerBankgetIban);
        }
        if ((dirtyFlags2 & 35) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, androidDatabindingCollectionsDynamicDealerBankgetImage);
        }
        if ((dirtyFlags2 & 37) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.defaultImage, androidDatabindingCollectionsDynamicDealerBankgetIsDefaultDrawable);
        }
        if ((dirtyFlags2 & 41) != 0) {
            TextViewBindingAdapter.setText(this.nameText, androidDatabindingCollectionsDynamicDealerBankgetName);
        }
    }
}
