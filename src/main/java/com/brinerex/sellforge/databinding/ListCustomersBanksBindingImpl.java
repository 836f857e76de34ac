/*
 * Concrete binding for the bank row. It copies a CustomerBankEntry's name, IBAN, image and a
 * second drawable into four views, updating only what changed. setObj and property callbacks set
 * bits in mDirtyFlags under the instance lock and schedule a rebind. executeBindings then takes
 * and clears the bits, calls only the getters those bits cover, and applies the results. Bit 0x1
 * means the entry was replaced, 0x2 to 0x10 each stand for one entry property, and 0x20 is a full
 * refresh.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.maintenance.models.CustomerBankEntry;

public class ListCustomersBanksBindingImpl extends ListCustomersBanksBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Neither the root nor the second image has a public field. The root is held only so its tag
     * can be cleared, while the second image also receives a drawable.
     */
    @NonNull
    private final CheckableConstraintLayout rootLayout;
    @NonNull
    private final ImageView secondaryImage;

    public ListCustomersBanksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns five slots: 0 root, 1 image, 2 secondaryImage, 3 name, 4 iban.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListCustomersBanksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local, slot 0, tracks the entry.
        super(bindingComponent, root, 1
            , (MaterialTextView) bindings[4]
            , (ImageView) bindings[1]
            , (MaterialTextView) bindings[3]
            );
        this.iban.setTag(null);
        this.image.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryImage = (ImageView) bindings[2];
        this.secondaryImage.setTag(null);
        this.name.setTag(null);
        setRootTag(root);
        // Makes the first pass bind all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every view mask, so this single value refreshes the whole row.
                mDirtyFlags = 0x20L;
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
        // 137 is the entry's variable id. Any other id returns false.
        if (137 == variableId) {
            setObj((CustomerBankEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable CustomerBankEntry Obj) {
        // Re-points the property listener at the new entry. A null entry simply drops the old
        // listener.
        updateRegistration(0, Obj);
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeObj((CustomerBankEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObj(CustomerBankEntry Obj, int fieldId) {
        // Id 0 means all properties changed, which is handled like a new entry.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 256) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 104) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 162) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock keeps a change made during the pass from
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null entry every local stays null, so both images are cleared and both texts are
        // set to null.
        Drawable objImage = null;
        Drawable objIsDefaultDrawable = null;
        CustomerBankEntry obj = mObj;
        String objName = null;
        String objIban = null;

        // 0x3f is every bit, so this block runs on any change.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                if (obj != null) {
                    // read obj.image
                    objImage = obj.getImage();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (obj != null) {
                    // read obj.isDefaultDrawable
                    objIsDefaultDrawable = obj.getIsDefaultDrawable();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (obj != null) {
                    // read obj.iban
                    objIban = obj.getIban();
                }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Example: if only the IBAN property changed, the flags are 0x10. 0x10 & 0x31 is
            // nonzero while every other mask gives 0, so only this TextView is touched.
            TextViewBindingAdapter.setText(this.iban, objIban);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, objImage);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // The second image takes the drawable from getIsDefaultDrawable, and only when bit
            // 0x1, 0x4 or 0x20 is set.
            ImageViewBindingAdapter.setImageDrawable(this.secondaryImage, objIsDefaultDrawable);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.name, objName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
