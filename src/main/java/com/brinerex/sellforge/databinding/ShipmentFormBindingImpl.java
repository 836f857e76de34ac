/*
 * Binds an OrderLine2 to the carrier and service spinners in both directions. Forward, setShipment
 * and the shipment's property notifications set dirty bits, and executeBindings selects getBoxId3
 * and getRateId in the spinners. Backward, two InverseBindingListeners, attached on a
 * full-invalidate pass, read each spinner's selected id and write it into the current shipment
 * through setBox or setRate. The shipment field is the state shared by both directions.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.orders.models.OrderLine2;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.widget.ReadOnlySpinner;

public class ShipmentFormBindingImpl extends ShipmentFormBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // As in the order form, headerRates and headerBoxes are found by id at indexes 3 and 4,
        // and the constructor passes index 4 as weightText and index 3 as priceText.
        viewIdMap.put(R.id.headerRates, 3);
        viewIdMap.put(R.id.headerBoxes, 4);
    }

    private final ConstraintLayout rootLayout;
    // bit array for pending updates to views
    private long pendingFlags = -1;

    public ShipmentFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includedLayouts, viewIdMap));
    }

    private ShipmentFormBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1, (ReadOnlySpinner) bindings[2], (MaterialTextView) bindings[4], (MaterialTextView) bindings[3], (ReadOnlySpinner) bindings[1]);
        this.carrierSpinner.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serviceSpinner.setTag(null);

        setRootTag(view);
        // invalidate flag values
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, the only bit that attaches the spinner listeners. They are attached on the
            // pass after construction or after any later invalidateAll, never on a mere shipment
            // change.
            pendingFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // 161 is the shipment variable
        if (161 == variableId) {
            setShipment((OrderLine2) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setShipment(@Nullable OrderLine2 Shipment) {
        updateRegistration(0, Shipment);
        this.shipment = Shipment;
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
                return onShipmentChanged((OrderLine2) object, fieldId);
        }
        return false;
    }

    private boolean onShipmentChanged(OrderLine2 Shipment, int fieldId) {
        // 0x1 means the shipment was replaced, and 0x2 and 0x4 stand for property ids 192 and 18.
        // Other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                pendingFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 192) {
            synchronized (this) {
                pendingFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                pendingFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        OrderLine2 shipment = this.shipment;

        long shipmentBoxId3 = 0L;
        long shipmentRateId = 0L;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is 0x8|0x4|0x1 and drives the carrier selection; 0xb is 0x8|0x2|0x1 and drives
            // the service selection. Example: only property 192 changes, giving flags 0x2, so only
            // rateId is read and only serviceSpinner is reselected.
            if (((dirtyFlags & 0xdL) != 0)) {

                // With a null shipment the id stays 0L and is still selected.
                if (shipment != null) {
                    // read Shipment.boxId3
                    shipmentBoxId3 = shipment.getBoxId3();
                }
            }
            if (((dirtyFlags & 0xbL) != 0)) {

                if (shipment != null) {
                    // read Shipment.rateId
                    shipmentRateId = shipment.getRateId();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            BindingHelper.setSelectedId(this.carrierSpinner, shipmentBoxId3);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Passes no item-click listener, only the inverse listener that copies the selection
            // back into the shipment.
            BindingHelper.setSpinnerListeners(this.carrierSpinner, (AdapterView.OnItemClickListener) null, carrierListener);
            BindingHelper.setSpinnerListeners(this.serviceSpinner, (AdapterView.OnItemClickListener) null, serviceListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            BindingHelper.setSelectedId(this.serviceSpinner, shipmentRateId);
        }
    }

    /**
     * Instance initializers run right after the superclass constructor returns, so both listeners
     * exist before the constructor's invalidateAll schedules the pass that attaches them.
     */
    private InverseBindingListener carrierListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of shipment.boxId3
            //         is shipment.setBox((long) callbackArg_0)
            long callbackArg_0 = BindingHelper.getSelectedId(carrierSpinner);
            // localize variables for thread safety
            // shipment != null
            boolean shipmentJavaLangObjectNull = false;
            // shipment
            OrderLine2 shipment = ShipmentFormBindingImpl.this.shipment;


            shipmentJavaLangObjectNull = (shipment) != (null);
            // With no shipment set, the selected id is read and then dropped.
            if (shipmentJavaLangObjectNull) {


                // Example: the carrier spinner reports id 7, so setBox(7) is called on the current
                // shipment. If the model then reports property 18, bit 0x4 reselects that id on
                // carrierSpinner.
                shipment.setBox(callbackArg_0);
            }
        }
    };
    /**
     * Mirrors carrierListener for serviceSpinner, writing the selected id through setRate. A later
     * notification of property 192 from the model reselects that id in serviceSpinner.
     */
    private InverseBindingListener serviceListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of shipment.rateId
            //         is shipment.setRate((long) callbackArg_0)
            long callbackArg_0 = BindingHelper.getSelectedId(serviceSpinner);
            // localize variables for thread safety
            // shipment != null
            boolean shipmentJavaLangObjectNull = false;
            // shipment
            OrderLine2 shipment = ShipmentFormBindingImpl.this.shipment;


            shipmentJavaLangObjectNull = (shipment) != (null);
            if (shipmentJavaLangObjectNull) {


                shipment.setRate(callbackArg_0);
            }
        }
    };
}
