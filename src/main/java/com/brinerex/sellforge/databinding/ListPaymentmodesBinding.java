/*
 * Binds a payment mode and a shared labels object onto a checkable list row with an image, a code
 * text and a name text. setPaymentMode and setDetails, or setVariable, store the models, observe
 * them in slots 0 and 1 and set a dirty bit. onFieldChange then adds one bit for each tracked
 * property change. executeBindings clears the bits under the lock and reads the code, drawable,
 * name and labels title as its masks require. It then sets the image drawable and both texts, and
 * each text is given the title alongside its own value.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.PaymentmodeEntry;

public class ListPaymentmodesBinding extends PaymentModeBindingBase  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The check view is found by id into slot 4, after the root layout in slot 0 and the three
        // bound views in slots 1 to 3.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    @NonNull
    private final CheckableConstraintLayout checkLayout;

    // dirty flag
    private  long dirtyFlags = -1;
    public ListPaymentmodesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListPaymentmodesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        this.codeText.setTag(null);
        this.productImage.setTag(null);
        this.checkLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x40 is the top bit and part of every mask, so the next pass rewrites the image and both
     * texts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable and field ids are generated BR constants
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 161 selects the payment mode here, while 258 still selects the labels. The slots are
        // also reversed from the order line rows: the payment mode is in slot 0.
        boolean variableSet = true;
        if (161 == variableId) {
            setPaymentMode((PaymentmodeEntry) variable);
        }
        else if (258 == variableId) {
            setDetails((OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in the code, drawable and name masks, so all three views refresh.
     */
    public void setPaymentMode(@Nullable PaymentmodeEntry paymentMode) {
        updateRegistration(0, paymentMode);
        this.paymentMode = paymentMode;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    /**
     * Bit 0x2 hits only the code and name masks (0x6b, 0x73), so the image is left alone when the
     * labels object changes.
     */
    public void setDetails(@Nullable OrderRowLabels details) {
        updateRegistration(1, details);
        this.details = details;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPaymentModeChange((PaymentmodeEntry) object, fieldId);
            case 1 :
                return onDetailsChange((OrderRowLabels) object, fieldId);
        }
        return false;
    }
    /**
     * 99 maps to 0x4 (drawable), 34 to 0x8 (code) and 153 to 0x10 (name). Example: a change to 99
     * sets 0x4, which only mask 0x45 contains, so only the image is rebound.
     */
    private boolean onPaymentModeChange(PaymentmodeEntry paymentMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only whole-object changes and id 202 (bit 0x20) are tracked. 0x20 is in both text masks
     * because both texts show the title.
     */
    private boolean onDetailsChange(OrderRowLabels details, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset share one lock with the setters, so no bit set meanwhile is lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String paymentModeCode = null;
        android.graphics.drawable.Drawable paymentModeDrawable = null;
        java.lang.String paymentModeName = null;
        java.lang.String detailsTitle = null;
        com.brinerex.sellforge.maintenance.models.PaymentmodeEntry paymentMode = this.paymentMode;
        com.brinerex.sellforge.base.models.OrderRowLabels details = this.details;

        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x6bL) != 0) {
                if (paymentMode != null) {
                    // read paymentMode.code
                    paymentModeCode = paymentMode.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (paymentMode != null) {
                    // read paymentMode.drawable
                    paymentModeDrawable = paymentMode.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (paymentMode != null) {
                    // read paymentMode.name
                    paymentModeName = paymentMode.getName();
                }
            }
        }
        // 0x7b is the union of the code mask 0x6b and the name mask 0x73. The title is therefore
        // read whenever either text is about to be set, and not for a change that only touches the
        // drawable.
        if ((dirtyFlags & 0x7bL) != 0) {
                if (details != null) {
                    // read details.title
                    detailsTitle = details.getTitle();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            // The title goes in the third argument and the value in the last, with the first two
            // null. The name text below uses the same shape.
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeText, (java.lang.String)null, (java.lang.String)null, detailsTitle, paymentModeCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The stock ImageViewBindingAdapter is used, so a null payment mode sets a null
            // drawable.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.productImage, paymentModeDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameText, (java.lang.String)null, (java.lang.String)null, detailsTitle, paymentModeName);
        }
    }
}
