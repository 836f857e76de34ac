/*
 * Concrete binding that maps the inflated invoice header info layout onto the base class's view
 * fields and writes an InvoiceHeaderEntry into seven value texts. setHeader, setVariable and
 * change callbacks from the observed header only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, calls just the getters whose bits are set,
 * and writes just the matching texts. Bit 0x1 marks a new header object, bits 0x2 to 0x100 mark
 * single header properties, and 0x200 comes from invalidateAll, so every mask tested contains both
 * 0x1 and 0x200.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class FragmentInvoiceHeaderInfoBindingImpl extends FragmentInvoiceHeaderInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts, so there is nothing to map.
        sIncludes = null;
        // Maps view ids to slots 8 to 21 of the bindings array. The constructor shows slot 0 as
        // the root and slots 1 to 7 as the value texts, which are located without an entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoHeader, 8);
        sViewsWithIds.put(R.id.infoSerie, 9);
        sViewsWithIds.put(R.id.serieDivider, 10);
        sViewsWithIds.put(R.id.infoDate, 11);
        sViewsWithIds.put(R.id.dateDivider, 12);
        sViewsWithIds.put(R.id.infoContact, 13);
        sViewsWithIds.put(R.id.contactDivider, 14);
        sViewsWithIds.put(R.id.infoPaymentmode, 15);
        sViewsWithIds.put(R.id.paymentmodeDivider, 16);
        sViewsWithIds.put(R.id.infoBank, 17);
        sViewsWithIds.put(R.id.bankDivider, 18);
        sViewsWithIds.put(R.id.infoShipping, 19);
        sViewsWithIds.put(R.id.shippingDivider, 20);
        sViewsWithIds.put(R.id.infoNotes, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentInvoiceHeaderInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an array of 22 slots, one for each view the
        // constructor reads. The count must be the highest slot used plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceHeaderInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 as the local field count because only the header is observed, as local field 0.
        // Each cast argument follows the base constructor's parameter order, for example slot 18
        // to bankDivider and slot 5 to valueBank.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[21]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[9]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[20]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[5]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags the mapping step used to find these views, leaving them free for other
        // use.
        this.rootLayout.setTag(null);
        this.valueBank.setTag(null);
        this.valueContact.setTag(null);
        this.valueDate.setTag(null);
        this.valueNotes.setTag(null);
        this.valuePaymentmode.setTag(null);
        this.valueSerie.setTag(null);
        this.valueShipping.setTag(null);
        // Stores this binding on the root view's tag, so a later bind on the same root can find
        // it.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes all seven texts, even before
        // any header is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough, because 0x200 is part of every mask in
                // executeBindings. Any bits already pending are covered by it.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any pending bit counts, including 0x200 from invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 226 is the id that setHeader reports through notifyPropertyChanged. Any other id returns
        // false, meaning this layout has no such variable. A value of the wrong type for 226 fails
        // at the cast.
        if (226 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header) {
        // Moves the observer from the previous entry to this one, so that change callbacks from
        // the new header arrive as local field 0 in onFieldChange. A null entry just ends
        // observation.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its header variable changed. requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(226);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the header, is registered. Any other id returns false and schedules
        // nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
        }
        return false;
    }
    // Marks the dirty flag that belongs to the changed header property.
    private boolean onChangeHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header, int fieldId) {
        // Field id 0 is the data binding id for all properties, so it sets the same bit as a new
        // header, and every text is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 249) {
            // The bits follow what executeBindings reads. 249 and 232 set 0x2 and 0x4, both inside
            // the serie mask 0x207. 44 sets 0x8 for the date, 16 sets 0x10 for the contact, 217
            // sets 0x20 for the payment mode, 64 sets 0x40 for the bank, 183 sets 0x80 for
            // shipping and 73 sets 0x100 for notes.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 217) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // A property this layout does not display returns false, so no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared in one locked step. Bits set by a callback while this
            // pass runs land in the fresh mDirtyFlags and cause another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerShippingName = null;
        java.lang.String headerNotes = null;
        // mHeader is read once into a local, so every getter in this pass uses the same entry even
        // if setHeader runs meanwhile.
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry header = mHeader;
        java.lang.String headerCustomerContactName = null;
        java.lang.String headerPaymentmodeName = null;
        java.lang.String headerDateInvoiceText = null;
        java.lang.String headerSerieName = null;
        java.lang.String headerCode = null;
        java.lang.String stringFormatHeaderSerieNameJavaLangStringHeaderCode = null;
        java.lang.String headerCustomerBankName = null;

        // 0x3ff covers all ten bits, from 0x1 through 0x200.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Example: a shipping change sets 0x80. Then 0x80 & 0x281 is non-zero while every
            // other mask misses, so only getShippingName is called and only valueShipping is
            // rewritten.
            if (((dirtyFlags & 0x281L) != 0)) {
                    if (header != null) {
                        // read header.shippingName
                        headerShippingName = header.getShippingName();
                    }
            }
            if (((dirtyFlags & 0x301L) != 0)) {
                    if (header != null) {
                        // read header.notes
                        headerNotes = header.getNotes();
                    }
            }
            if (((dirtyFlags & 0x211L) != 0)) {
                    if (header != null) {
                        // read header.customerContactName
                        headerCustomerContactName = header.getCustomerContactName();
                    }
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                    if (header != null) {
                        // read header.paymentmodeName
                        headerPaymentmodeName = header.getPaymentmodeName();
                    }
            }
            if (((dirtyFlags & 0x209L) != 0)) {
                    if (header != null) {
                        // read header.dateInvoiceText
                        headerDateInvoiceText = header.getDateInvoiceText();
                    }
            }
            // Both serie parts are read under one mask, and the slash join runs outside the null
            // check. A header with serie A and code 12 gives A/12. With no header, both parts stay
            // null and Java string concatenation writes each as the text null.
            if (((dirtyFlags & 0x207L) != 0)) {
                    if (header != null) {
                        // read header.serieName
                        headerSerieName = header.getSerieName();
                        // read header.code
                        headerCode = header.getCode();
                    }


                        // read (header.serieName) + (\"/\")
                        stringFormatHeaderSerieNameJavaLangStringHeaderCode = (headerSerieName) + ("/");


                        // read ((header.serieName) + (\"/\")) + (header.code)
                        stringFormatHeaderSerieNameJavaLangStringHeaderCode = (stringFormatHeaderSerieNameJavaLangStringHeaderCode) + (headerCode);
            }
            if (((dirtyFlags & 0x241L) != 0)) {
                    if (header != null) {
                        // read header.customerBankName
                        headerCustomerBankName = header.getCustomerBankName();
                    }
            }
        }
        // Each write uses the same mask as its read above. The local it passes is therefore
        // freshly read in this pass; a text whose bits are clear is left untouched rather than
        // blanked.
        if ((dirtyFlags & 0x241L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueBank, headerCustomerBankName);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueContact, headerCustomerContactName);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueDate, headerDateInvoiceText);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueNotes, headerNotes);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valuePaymentmode, headerPaymentmodeName);
        }
        if ((dirtyFlags & 0x207L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueSerie, stringFormatHeaderSerieNameJavaLangStringHeaderCode);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueShipping, headerShippingName);
        }
    }
    // dirty flag: one bit per header property, 0x200 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
