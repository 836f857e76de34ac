/*
 * Binds one order line entry (mLine) to a detail screen of text views and two spinners, and writes
 * spinner choices back into that entry. setLine registers the entry under local field 0 and sets a
 * dirty bit. Later property changes reach onFieldChange and markLineFieldDirty, which map each
 * property id to its own bit. executeBindings takes and clears those bits under the lock, then
 * refreshes only the views whose masks match. The two InverseBindingListeners carry values the
 * other way through setBoxId and setRateId, and they are attached only on a full rebind (bit
 * 0x20), which the constructor starts through invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class FragmentOrderLineDetailsBindingImpl extends FragmentOrderLineDetailsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.emptyDetails, 26);
        sViewsWithIds.put(R.id.notEditable, 27);
        sViewsWithIds.put(R.id.notEditableSubtitle, 28);
        sViewsWithIds.put(R.id.header, 29);
        sViewsWithIds.put(R.id.headerImagesAlt, 30);
        sViewsWithIds.put(R.id.imagesAlt, 31);
        sViewsWithIds.put(R.id.image, 32);
        sViewsWithIds.put(R.id.editDescription, 33);
        sViewsWithIds.put(R.id.buttonsLayout, 34);
        sViewsWithIds.put(R.id.buttonDelete, 35);
        sViewsWithIds.put(R.id.imageDelete, 36);
        sViewsWithIds.put(R.id.buttonSubstract, 37);
        sViewsWithIds.put(R.id.imageSubstract, 38);
        sViewsWithIds.put(R.id.buttonAdd, 39);
        sViewsWithIds.put(R.id.imageAdd, 40);
        sViewsWithIds.put(R.id.buttonAccept, 41);
        sViewsWithIds.put(R.id.imageAccept, 42);
        sViewsWithIds.put(R.id.selectedLinesLayout, 43);
        sViewsWithIds.put(R.id.selectedLinesList, 44);
        sViewsWithIds.put(R.id.detailsLayout, 45);
        sViewsWithIds.put(R.id.headerRates, 46);
        sViewsWithIds.put(R.id.headerBoxes, 47);
        sViewsWithIds.put(R.id.headerDiscount1, 48);
        sViewsWithIds.put(R.id.headerWeight, 49);
        sViewsWithIds.put(R.id.headerBulk, 50);
        sViewsWithIds.put(R.id.headerPrice, 51);
        sViewsWithIds.put(R.id.headerUnitsPerBox, 52);
        sViewsWithIds.put(R.id.headerSubtotalDiscounts, 53);
        sViewsWithIds.put(R.id.headerTaxes, 54);
        sViewsWithIds.put(R.id.headerTotal, 55);
        sViewsWithIds.put(R.id.headerDiscount2, 56);
        sViewsWithIds.put(R.id.headerUnits, 57);
        sViewsWithIds.put(R.id.headerSubtotal, 58);
        sViewsWithIds.put(R.id.headerDiscounts, 59);
    }
    // Writes the boxes spinner selection back to the line.
    private InverseBindingListener boxesSpinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // mLine is read once into a local, so the null check and the write below act on the
            // same entry even if setLine swaps mLine meanwhile.
            com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry lineEntry = mLine;
            // The selected item's id is read as a long straight from the spinner, not from the
            // entry.
            long vmBoxSelectedJava = BindingHelper.getSelectedId(boxesSpinner);
            // When no line is bound, the selection is dropped and nothing is stored.
            if (((lineEntry) != (null))) {
                lineEntry.setBoxId(vmBoxSelectedJava);
            }
        }
    };
    // Writes the rates spinner selection back to the line.
    private InverseBindingListener ratesSpinnerListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // As in the boxes listener, one read of mLine serves both the null check and the
            // write.
            com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry lineEntry = mLine;
            long vmSelectedRateJava = BindingHelper.getSelectedId(ratesSpinner);
            // With no line bound, the chosen rate is lost instead of being kept for a later line.
            if (((lineEntry) != (null))) {
                lineEntry.setRateId(vmSelectedRateJava);
            }
        }
    };

    public FragmentOrderLineDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 60 is the bindings array size, slots 0 to 59, which matches the highest slot (59) in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 60, sIncludes, sViewsWithIds));
    }
    private FragmentOrderLineDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; only the line, as local field 0, is tracked.
        // Each slot is cast and passed in the order the base constructor declares, so a wrong slot
        // index would throw ClassCastException or wire the wrong view.
        super(bindingComponent, root, 1
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[5]
            , (android.widget.RelativeLayout) bindings[41]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.cardview.widget.CardView) bindings[34]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (android.widget.ImageView) bindings[33]
            , (android.view.View) bindings[26]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[29]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[47]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[50]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[48]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[56]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[59]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[30]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[24]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[51]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[46]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[58]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[53]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[54]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[55]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[57]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[52]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[49]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.RelativeLayout) bindings[27]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[28]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[43]
            , (androidx.recyclerview.widget.RecyclerView) bindings[44]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[23]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            );
        // Clears the tags on the expression-bound views so they do not keep their binding tags
        // once the views have been located.
        this.bottomAdd.setTag(null);
        this.bottomSubstract.setTag(null);
        this.boxesSpinner.setTag(null);
        this.detail.setTag(null);
        this.headerInfo1.setTag(null);
        this.headerInfo2.setTag(null);
        this.headerInfo3.setTag(null);
        this.headerInfo4.setTag(null);
        this.ratesSpinner.setTag(null);
        this.root.setTag(null);
        this.valueBulk.setTag(null);
        this.valueDiscount1.setTag(null);
        this.valueDiscount2.setTag(null);
        this.valueDiscounts.setTag(null);
        this.valueInfo1.setTag(null);
        this.valueInfo2.setTag(null);
        this.valueInfo3.setTag(null);
        this.valueInfo4.setTag(null);
        this.valuePrice.setTag(null);
        this.valueSubtotal.setTag(null);
        this.valueSubtotalDiscounts.setTag(null);
        this.valueTaxes.setTag(null);
        this.valueTotal.setTag(null);
        this.valueUnits.setTag(null);
        this.valueUnitsPerBox.setTag(null);
        this.valueWeight.setTag(null);
        setRootTag(root);
        // Sets bit 0x20 and schedules a pass, so the first executeBindings runs every block,
        // including the spinner listener setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x20 alone is enough because every mask tested in
                // executeBindings contains 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means some change has not yet reached the views; executeBindings resets the
            // flags to 0, after which this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 234 is the id this binding uses for the line; setLine notifies with the same id. Any
        // other id returns false and changes nothing.
        if (234 == variableId) {
            setLine((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLine(@Nullable com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry Line) {
        // Moves the change listener from the previous entry to this one as local field 0, so
        // onFieldChange later receives this entry's property changes.
        updateRegistration(0, Line);
        this.mLine = Line;
        synchronized(this) {
            // Bit 0x1 appears in every entry-dependent mask (0x21, 0x23, 0x25, 0x29, 0x31), so
            // replacing the line refreshes every view but does not attach the listeners again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(234);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (the line) is registered; any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return markLineFieldDirty((com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true asks for a rebind; any property id not handled here returns false, so the
     * views stay as they are.
     */
    private boolean markLineFieldDirty(com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry object, int fieldId) {
        // Field id 0 means all properties changed and is treated like a new line (0x1).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 251) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a change that arrives while the
        // views are being written sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmBottomAddJavaLinelinesGetFirstLineSelectionBoxNameLineLine = null;
        java.lang.String detailDescriptionEntryGetField14 = null;
        com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry lineEntry = mLine;
        java.lang.String detailDescriptionEntryGetCustomValueField2 = null;
        java.lang.String detailDescriptionEntryGetField8 = null;
        java.lang.String detailDescriptionEntryGetCustomInfoField3 = null;
        long boxesSpinnerSelectedIdBoxes = 0;
        java.lang.String vmBottomSubstractJavaLinelinesGetFirstLineSelectionBoxNameLineLine = null;
        java.lang.String detailDescriptionEntryGetField6 = null;
        java.lang.String detailDescriptionEntryGetCustomValueField0 = null;
        java.lang.String detailDescriptionEntryGetCustomValueField3 = null;
        java.lang.String detailDescriptionEntryGetCustomInfoField2 = null;
        java.lang.String detailDescriptionEntryGetCustomValueField1 = null;
        java.lang.String detailDescriptionEntryGetCustomInfoField0 = null;
        java.lang.String detailDescriptionEntryGetField9 = null;
        java.lang.String detailDescriptionEntryGetCustomInfoField1 = null;
        java.lang.String detailDescriptionEntryGetField7 = null;
        java.lang.String detailDescriptionEntryGetPrice = null;
        java.lang.String detailDescriptionEntryGetField20 = null;
        java.lang.String detailDescriptionEntryGetField17 = null;
        java.lang.String detailDescriptionEntryGetField16 = null;
        java.lang.String detailDescriptionEntryGetField15 = null;
        java.lang.String detailDescriptionEntryGetField19 = null;
        long vmSelectedRateId = 0;
        java.lang.String detailDescriptionEntryGetField18 = null;

        // 0x21 covers a new line or a full rebind. When lineEntry is null every string stays null,
        // and the texts below are set to null.
        if (((dirtyFlags & 0x21L) != 0)) {
                if (lineEntry != null) {
                    detailDescriptionEntryGetField6 = lineEntry.getField(6);
                    detailDescriptionEntryGetField7 = lineEntry.getField(7);
                    detailDescriptionEntryGetField8 = lineEntry.getField(8);
                    detailDescriptionEntryGetField9 = lineEntry.getField(9);
                    detailDescriptionEntryGetField14 = lineEntry.getField(14);
                    detailDescriptionEntryGetField15 = lineEntry.getField(15);
                    detailDescriptionEntryGetField16 = lineEntry.getField(16);
                    detailDescriptionEntryGetField17 = lineEntry.getField(17);
                    detailDescriptionEntryGetField18 = lineEntry.getField(18);
                    detailDescriptionEntryGetField19 = lineEntry.getField(19);
                    detailDescriptionEntryGetField20 = lineEntry.getField(20);
                }
                if (lineEntry != null) {
                    detailDescriptionEntryGetCustomInfoField2 = lineEntry.getCustomInfoField(2);
                    detailDescriptionEntryGetCustomInfoField0 = lineEntry.getCustomInfoField(0);
                    detailDescriptionEntryGetCustomInfoField1 = lineEntry.getCustomInfoField(1);
                    detailDescriptionEntryGetCustomInfoField3 = lineEntry.getCustomInfoField(3);
                    detailDescriptionEntryGetCustomValueField0 = lineEntry.getCustomValueField(0);
                    detailDescriptionEntryGetCustomValueField2 = lineEntry.getCustomValueField(2);
                    detailDescriptionEntryGetCustomValueField1 = lineEntry.getCustomValueField(1);
                    detailDescriptionEntryGetCustomValueField3 = lineEntry.getCustomValueField(3);
                }
        }
        // The rate id is read on a new line, a full rebind or a property-9 change; without a line
        // it stays 0.
        if (((dirtyFlags & 0x25L) != 0)) {
                if (lineEntry != null) {
                    vmSelectedRateId = lineEntry.getRateId();
                }
        }
        // The box id is read on a new line, a full rebind or a property-251 change; without a line
        // it stays 0.
        if (((dirtyFlags & 0x29L) != 0)) {
                if (lineEntry != null) {
                    boxesSpinnerSelectedIdBoxes = lineEntry.getBoxId();
                }
        }
        if (((dirtyFlags & 0x31L) != 0)) {
                if (lineEntry != null) {
                    detailDescriptionEntryGetPrice = lineEntry.getPrice();
                }
        }
        // Both texts come from one box name; for a name "Box6" they become "Box6 [-1]" and "Box6
        // [+1]".
        if (((dirtyFlags & 0x23L) != 0)) {
                java.lang.String boxName = null;
                if (lineEntry != null) {
                    boxName = lineEntry.getBoxName();
                }

                vmBottomSubstractJavaLinelinesGetFirstLineSelectionBoxNameLineLine = (boxName) + (" [-1]");
                vmBottomAddJavaLinelinesGetFirstLineSelectionBoxNameLineLine = (boxName) + (" [+1]");
        }
        if (((dirtyFlags & 0x23L) != 0)) {
            TextViewBindingAdapter.setText(this.bottomAdd, vmBottomAddJavaLinelinesGetFirstLineSelectionBoxNameLineLine);
            TextViewBindingAdapter.setText(this.bottomSubstract, vmBottomSubstractJavaLinelinesGetFirstLineSelectionBoxNameLineLine);
        }
        // Sets the boxes spinner to the entry's box id; with no line, 0 is passed.
        if (((dirtyFlags & 0x29L) != 0)) {
            BindingHelper.setSelectedId(this.boxesSpinner, boxesSpinnerSelectedIdBoxes);
        }
        // Only a full rebind carries 0x20, so the write-back listeners are attached once per
        // invalidateAll, not each time the line changes.
        if (((dirtyFlags & 0x20L) != 0)) {
            BindingHelper.setSpinnerListeners(this.boxesSpinner, null, boxesSpinnerListener);
            BindingHelper.setSpinnerListeners(this.ratesSpinner, null, ratesSpinnerListener);
        }
        // Pushes the custom info labels, their values and the numeric fields 6 to 9 and 14 to 20
        // to their text views; each view shows one fixed field index.
        if (((dirtyFlags & 0x21L) != 0)) {
            TextViewBindingAdapter.setText(this.headerInfo1, detailDescriptionEntryGetCustomInfoField0);
            TextViewBindingAdapter.setText(this.headerInfo2, detailDescriptionEntryGetCustomInfoField1);
            TextViewBindingAdapter.setText(this.headerInfo3, detailDescriptionEntryGetCustomInfoField2);
            TextViewBindingAdapter.setText(this.headerInfo4, detailDescriptionEntryGetCustomInfoField3);
            TextViewBindingAdapter.setText(this.valueBulk, detailDescriptionEntryGetField20);
            TextViewBindingAdapter.setText(this.valueDiscount1, detailDescriptionEntryGetField6);
            TextViewBindingAdapter.setText(this.valueDiscount2, detailDescriptionEntryGetField7);
            TextViewBindingAdapter.setText(this.valueDiscounts, detailDescriptionEntryGetField15);
            TextViewBindingAdapter.setText(this.valueInfo1, detailDescriptionEntryGetCustomValueField0);
            TextViewBindingAdapter.setText(this.valueInfo2, detailDescriptionEntryGetCustomValueField1);
            TextViewBindingAdapter.setText(this.valueInfo3, detailDescriptionEntryGetCustomValueField2);
            TextViewBindingAdapter.setText(this.valueInfo4, detailDescriptionEntryGetCustomValueField3);
            TextViewBindingAdapter.setText(this.valueSubtotal, detailDescriptionEntryGetField14);
            TextViewBindingAdapter.setText(this.valueSubtotalDiscounts, detailDescriptionEntryGetField16);
            TextViewBindingAdapter.setText(this.valueTaxes, detailDescriptionEntryGetField17);
            TextViewBindingAdapter.setText(this.valueTotal, detailDescriptionEntryGetField18);
            TextViewBindingAdapter.setText(this.valueUnits, detailDescriptionEntryGetField9);
            TextViewBindingAdapter.setText(this.valueUnitsPerBox, detailDescriptionEntryGetField8);
            TextViewBindingAdapter.setText(this.valueWeight, detailDescriptionEntryGetField19);
        }
        // Sets the rates spinner to the entry's rate id; with no line, 0 is passed.
        if (((dirtyFlags & 0x25L) != 0)) {
            BindingHelper.setSelectedId(this.ratesSpinner, vmSelectedRateId);
        }
        if (((dirtyFlags & 0x31L) != 0)) {
            TextViewBindingAdapter.setText(this.valuePrice, detailDescriptionEntryGetPrice);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x20 before any
     * pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): line
        flag 1 (0x2L): line field 106
        flag 2 (0x4L): line field 9
        flag 3 (0x8L): line field 251
        flag 4 (0x10L): line field 153
        flag 5 (0x20L): all
    */
}
