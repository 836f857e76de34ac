/*
 * Binds an OrderHeader2 to the order form in one direction only. Setting the order marks bit 0x1
 * dirty and invalidateAll marks 0x2; either way requestRebind schedules executeBindings.
 * executeBindings takes the flags, reads getBoxId2 and getRateId and selects those ids in
 * carrierSpinner and serviceSpinner through BindingHelper.setSelectedId. Observable changes of the
 * order reach onFieldChange through observer slot 0.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderHeader2;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public class OrderFormBindingImpl extends OrderFormBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // headerRates and headerBoxes are located by view id rather than by binding tag, and they
        // land at indexes 3 and 4. The constructor then passes index 4 as weightText and index 3
        // as priceText.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.headerRates, 3);
        viewIdMap.put(R.id.headerBoxes, 4);
    }

    private final ConstraintLayout rootLayout;
    // bit array for pending updates to views
    private long pendingFlags = -1;

    public OrderFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The five slots are 0 for the root ConstraintLayout, 1 and 2 for the tagged spinners, and
        // 3 and 4 for the id-mapped views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
    }

    private OrderFormBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 1 provides the single observer slot used by setOrder. bindings[2]
        // becomes carrierSpinner and bindings[1] becomes serviceSpinner.
        super(bindingComponent, view, 1, (ReadOnlySpinner) bindings[2], (MaterialTextView) bindings[4], (MaterialTextView) bindings[3], (ReadOnlySpinner) bindings[1]);
        // Clears the view tags that mapBindings read to find the bound views.
        this.carrierSpinner.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serviceSpinner.setTag(null);

        // Links the root view to this binding so DataBindingUtil.getBinding can return it from the
        // view.
        setRootTag(view);
        // invalidate flag values
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-invalidate bit. Together with 0x1 it forms the 0x3 mask, so the
            // first pass always selects both spinners, using id 0 when no order is set.
            pendingFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 161 is the order variable
        if (161 == variableId) {
            setOrder((OrderHeader2) value);
        } else {
            // Unknown variable ids return false, so a caller setting variables generically can
            // tell that this layout lacks them.
            variableSet = false;
        }
        return variableSet;
    }

    public void setOrder(@Nullable OrderHeader2 Header) {
        // Moves observer slot 0 from the previous order to the new one, so later notifications
        // from the new model reach onFieldChange.
        updateRegistration(0, Header);
        this.order = Header;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onOrderChanged((OrderHeader2) object, fieldId);
        }
        return false;
    }

    private boolean onOrderChanged(OrderHeader2 Header, int fieldId) {
        // Only field id 0, a whole-object change, marks the order dirty. Any specific property id
        // returns false and schedules no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps any flag set while the views are updating
            // for the next pass instead of losing it.
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        OrderHeader2 order = this.order;

        long orderCarrierId = 0L;
        long orderServiceId = 0L;

        // A new order and a full invalidate lead to the same work: both ids are re-read and both
        // spinners reselected.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null order both ids stay 0L and are still applied to the spinners.
            if (order != null) {
                // read Header.boxId2
                orderCarrierId = order.getBoxId2();
                // read Header.rateId
                orderServiceId = order.getRateId();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingHelper.setSelectedId(this.carrierSpinner, orderCarrierId);
            BindingHelper.setSelectedId(this.serviceSpinner, orderServiceId);
        }
    }

}
