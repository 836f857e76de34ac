/*
 * Binds an invoice charge and its invoice header to the views of this charge layout, and writes
 * the charge-type spinner selection back into the charge. Setters and observable-field callbacks
 * OR bits into mDirtyFlags and request a rebind. executeBindings then snapshots and clears those
 * bits under the lock, reads only the charge properties whose bits are set, and updates only the
 * matching views. The header is not shown directly; it is forwarded to the two included header
 * bindings, which are invalidated, given the lifecycle owner and executed together with this one.
 * The constructor ends with invalidateAll so that the first pass writes every view and installs
 * the spinner listener.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.brinerex.sellforge.R;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class FragmentInvoiceChargeBindingSw500dpImpl extends FragmentInvoiceChargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // Describes the two included header layouts placed inside the container in binding slot 2;
        // their bindings land in slots 11 and 12 of the 24-slot array.
        sIncludes.setIncludes(2, 
            new String[] {"fragment_invoice_header_info", "fragment_invoice_header_totals"},
            new int[] {11, 12},
            new int[] {R.layout.fragment_invoice_header_info,
                R.layout.fragment_invoice_header_totals});
        // Views that have ids but no binding expressions are mapped to slots 13 through 23, so
        // mapBindings finds them by id and the constructor can hand them to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.notEditableSubtitle, 13);
        sViewsWithIds.put(R.id.infoInvoice, 14);
        sViewsWithIds.put(R.id.infoCharge, 15);
        sViewsWithIds.put(R.id.headerDateCharge, 16);
        sViewsWithIds.put(R.id.headerDateDoc, 17);
        sViewsWithIds.put(R.id.headerCharged, 18);
        sViewsWithIds.put(R.id.headerChargeType, 19);
        sViewsWithIds.put(R.id.headerNotes, 20);
        sViewsWithIds.put(R.id.guidelineLeft, 21);
        sViewsWithIds.put(R.id.guidelineRight, 22);
        sViewsWithIds.put(R.id.space, 23);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ConstraintLayout mboundView2;
    // data
    private InverseBindingListener typeSpinnerListener = new InverseBindingListener() {
        // Runs when the spinner selection changes: the selected id is written back into the
        // current charge's typeCharge, and nothing happens while no charge is set. It is installed
        // only on a full invalidation; see the 0x4000 check in executeBindings.
        @Override
        public void onChange() {
            // Inverse of mCharge.getTypeCharge()
            long currentTypeCharge = BindingHelper.getSelectedId(chargeTypeSpinner);
            // Inverse of mCharge
            com.brinerex.sellforge.invoices.models.InvoiceChargeEntry currentCharge = mCharge;
            // Inverse of mCharge != null
            boolean mChargeJavaLangObjectNull = false;
            // mCharge != null
            mChargeJavaLangObjectNull = (currentCharge) != (null);
            if (mChargeJavaLangObjectNull) {
                currentCharge.setTypeCharge(currentTypeCharge);
            }
        }
    };
    /**
     * Pending-change bits, guarded by synchronized(this). Bits 0x1 to 0x8 track the header, the
     * two included bindings and the charge object; 0x10 tracks the image loader; 0x20 to 0x2000
     * track single charge properties; 0x4000 marks a full invalidation. The initial -1 is
     * overwritten by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and fills a 24-element array, with slot 0 the root and slots
     * 11 and 12 the included bindings, which the private constructor then unpacks.
     */
    public FragmentInvoiceChargeBindingSw500dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentInvoiceChargeBindingSw500dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields are observed: 0 header, 1 headerTotals, 2 headerInfo and 3 charge,
        // matching the cases in onFieldChange. Each view is cast out of its slot in the mapped
        // array.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[3]
            , (com.brinerex.sellforge.widget.ReadOnlySpinner) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (Guideline) bindings[21]
            , (Guideline) bindings[22]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[19]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[18]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[16]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[17]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) bindings[11]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[20]
            , (com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) bindings[12]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[15]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[13]
            , (android.widget.Space) bindings[23]
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[10]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[8]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[6]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[7]
            );
        // Bound views carry layout tags that mapBindings uses to locate them; once the views are
        // stored, the tags are cleared.
        this.chargeImage.setTag(null);
        this.chargeTypeSpinner.setTag(null);
        this.deletePicture.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.notEditable.setTag(null);
        this.takePicture.setTag(null);
        this.valueChargeNotes.setTag(null);
        this.valueCharged.setTag(null);
        this.valueDateCharge.setTag(null);
        this.valueDateDoc.setTag(null);
        // setRootTag ties this binding to its root view, and invalidateAll then schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This assigns rather than ORs. The 0x4000 bit alone is enough, because every mask tested
        // in executeBindings includes it, so the next pass refreshes all views.
        synchronized(this) {
                mDirtyFlags = 0x4000L;
        }
        // The included bindings keep their own dirty state, so they are invalidated separately.
        headerInfo.invalidateAll();
        headerTotals.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending if it or either included binding has unflushed changes; the lock
        // covers only this binding's own flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerInfo.hasPendingBindings()) {
            return true;
        }
        if (headerTotals.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps generated variable ids to setters: 226 to header, 18 to imageLoader and 56 to
        // charge. Unknown ids return false and change nothing, and a value of the wrong type fails
        // at the cast with a ClassCastException.
        boolean variableSet = true;
        if (226 == variableId) {
            setHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) variable);
        }
        else if (18 == variableId) {
            setImageLoader((com.brinerex.sellforge.utils.bitmap.ImageResizer) variable);
        }
        else if (56 == variableId) {
            setCharge((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeader(@Nullable com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header) {
        // Registering at local field 0 replaces any previously observed header and routes its
        // change callbacks to onChangeHeader. Bit 0x1 then makes the next pass forward the header
        // to both included bindings.
        updateRegistration(0, Header);
        this.mHeader = Header;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(226);
        super.requestRebind();
    }
    @Override
    public void setImageLoader(@Nullable com.brinerex.sellforge.utils.bitmap.ImageResizer ImageLoader) {
        // Unlike header and charge, the image loader is not registered for observation. Only a
        // call to this setter triggers an image reload, through bit 0x10.
        this.mImageLoader = ImageLoader;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public void setCharge(@Nullable com.brinerex.sellforge.invoices.models.InvoiceChargeEntry Charge) {
        // Registers at local field 3. Bit 0x8 is part of every charge-property mask, so a new
        // charge has all of its properties re-read on the next pass.
        updateRegistration(3, Charge);
        this.mCharge = Charge;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is passed on so that both included bindings follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        headerInfo.setLifecycleOwner(lifecycleOwner);
        headerTotals.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Returning true tells the base
        // class that a rebind is needed, and an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry) object, fieldId);
            case 1 :
                return onChangeHeaderTotals((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding) object, fieldId);
            case 2 :
                return onChangeHeaderInfo((com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding) object, fieldId);
            case 3 :
                return onChangeCharge((com.brinerex.sellforge.invoices.models.InvoiceChargeEntry) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry Header, int fieldId) {
        // fieldId 0 means the whole object changed, so the header bit is set; changes to single
        // header properties return false here.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderTotals(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderTotalsBinding HeaderTotals, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderInfo(com.brinerex.sellforge.databinding.FragmentInvoiceHeaderInfoBinding HeaderInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each observed charge property sets its own bit so that executeBindings re-reads only that
     * property. For example, fieldId 73 sets 0x2000, which only the notes mask 0x6008 tests, while
     * fieldId 0 (all properties) sets 0x8, which every charge mask contains.
     */
    private boolean onChangeCharge(com.brinerex.sellforge.invoices.models.InvoiceChargeEntry Charge, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 206) {
            // fieldId 206 sets 0x20, which only mask 0x4028 tests; that mask re-evaluates
            // isEditable and with it the enabled state and visibility of the editing views.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 121) {
            // This bit 0x40 and the 0x80 below both fall in mask 0x40d8, so either change re-reads
            // the URL and the placeholder together and reloads the image.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 237) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 229) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // Unrecognised property ids are ignored and do not cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared under the lock, so a setter running during this
        // pass sets fresh bits and requests another rebind instead of having its change lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field currentHeader
        com.brinerex.sellforge.invoices.models.InvoiceHeaderEntry currentHeader = mHeader;
        // field currentImageLoader
        com.brinerex.sellforge.utils.bitmap.ImageResizer currentImageLoader = mImageLoader;
        // field currentCharge
        com.brinerex.sellforge.invoices.models.InvoiceChargeEntry currentCharge = mCharge;
        // read currentCharge.notes
        java.lang.String currentChargeNotes = null;
        // read currentCharge.total
        java.math.BigDecimal currentChargeTotal = null;
        // read currentCharge.isEditable
        boolean currentChargeIsEditable = false;
        // read currentCharge.typeCharge
        long currentChargeTypeCharge = 0;
        // read currentCharge.hasImage
        boolean currentChargeHasImage = false;
        // read currentCharge.imageUrl
        java.lang.String currentChargeImageUrl = null;
        // read currentCharge.dateDocumentText
        java.lang.String currentChargeDateDocumentText = null;
        // read currentCharge.dateChargeText
        java.lang.String currentChargeDateChargeText = null;
        // read currentCharge.placeholder
        android.graphics.drawable.Drawable currentChargePlaceholder = null;
        // currentCharge.isEditable ? INVISIBLE : VISIBLE
        int notEditableVisibility = 0;
        // currentCharge.isEditable ? VISIBLE : GONE
        int takePictureVisibility = 0;
        // currentCharge.hasImage ? VISIBLE : GONE
        int deletePictureVisibility = 0;

        // 0x7ff8 covers bits 0x8 through 0x4000, so charge properties are read only when something
        // other than the header or the included bindings changed. With a null charge every local
        // keeps its default: null texts and total, type 0, not editable and no image.
        if ((dirtyFlags & 0x7ff8L) != 0) {

            if ((dirtyFlags & 0x4408L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.dateDocumentText
                    currentChargeDateDocumentText = currentCharge.getDateDocumentText();
                }
            }
            if ((dirtyFlags & 0x4208L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.dateChargeText
                    currentChargeDateChargeText = currentCharge.getDateChargeText();
                }
            }
            if ((dirtyFlags & 0x40d8L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.imageUrl
                    currentChargeImageUrl = currentCharge.getImageUrl();
                    // read currentCharge.placeholder
                    currentChargePlaceholder = currentCharge.getPlaceholder();
                }
            }
            // Example: a change to notes alone gives dirtyFlags 0x2000. The outer test passes
            // (0x2000 & 0x7ff8), but only this mask 0x6008 matches, so only getNotes runs and only
            // valueChargeNotes is updated.
            if ((dirtyFlags & 0x6008L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.notes
                    currentChargeNotes = currentCharge.getNotes();
                }
            }
            if ((dirtyFlags & 0x5008L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.typeCharge
                    currentChargeTypeCharge = currentCharge.getTypeCharge();
                }
            }
            if ((dirtyFlags & 0x4808L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.total
                    currentChargeTotal = currentCharge.getTotal();
                }
            }
            // Editability decides two visibilities at once. An editable charge hides the
            // notEditable label as INVISIBLE, so it still takes space, and shows takePicture. A
            // null charge counts as not editable, so the label shows and takePicture is GONE.
            if ((dirtyFlags & 0x4028L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.isEditable
                    currentChargeIsEditable = currentCharge.getIsEditable();
                }
                if ((dirtyFlags & 0x4028L) != 0) {
                    if (currentChargeIsEditable) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    }
                }
                notEditableVisibility = currentChargeIsEditable ? View.INVISIBLE : View.VISIBLE;
                takePictureVisibility = currentChargeIsEditable ? View.VISIBLE : View.GONE;
            }
            // With no charge, or a charge without an image, deletePicture is GONE.
            if ((dirtyFlags & 0x4108L) != 0) {
                if (currentCharge != null) {
                    // read currentCharge.hasImage
                    currentChargeHasImage = currentCharge.getHasImage();
                }
                if ((dirtyFlags & 0x4108L) != 0) {
                    if (currentChargeHasImage) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                deletePictureVisibility = currentChargeHasImage ? View.VISIBLE : View.GONE;
            }
        }
        // The header is not bound to views here; it is handed to both included bindings, which
        // execute their own bindings at the end of this pass.
        if ((dirtyFlags & 0x4001L) != 0) {

            this.headerInfo.setHeader(currentHeader);
            this.headerTotals.setHeader(currentHeader);
        }
        // The loader, URL and placeholder are passed to BindingHelper.loadImage together whenever
        // any of them, the charge itself or a full invalidation changes.
        if ((dirtyFlags & 0x40d8L) != 0) {

            BindingHelper.loadImage(this.chargeImage, currentImageLoader, 0.0f, currentChargeImageUrl, false, currentChargePlaceholder, null);
        }
        // The enabled state of every editable view follows this one value, so a non-editable or
        // missing charge disables them all.
        if ((dirtyFlags & 0x4028L) != 0) {

            this.chargeImage.setEnabled(currentChargeIsEditable);
            this.chargeTypeSpinner.setEnabled(currentChargeIsEditable);
            this.notEditable.setVisibility(notEditableVisibility);
            this.takePicture.setVisibility(takePictureVisibility);
            this.valueChargeNotes.setEnabled(currentChargeIsEditable);
            this.valueCharged.setEnabled(currentChargeIsEditable);
            this.valueDateCharge.setEnabled(currentChargeIsEditable);
            this.valueDateDoc.setEnabled(currentChargeIsEditable);
        }
        // Moves the spinner to the charge's type id; with no charge the id is 0.
        if ((dirtyFlags & 0x5008L) != 0) {

            BindingHelper.setSelectedId(this.chargeTypeSpinner, currentChargeTypeCharge);
        }
        // Only a full invalidation (bit 0x4000) installs the inverse listener. It is attached on
        // the first pass and after later invalidateAll calls, not on every change.
        if ((dirtyFlags & 0x4000L) != 0) {

            BindingHelper.setSpinnerListeners(this.chargeTypeSpinner, null, typeSpinnerListener);
        }
        if ((dirtyFlags & 0x4108L) != 0) {

            this.deletePicture.setVisibility(deletePictureVisibility);
        }
        if ((dirtyFlags & 0x6008L) != 0) {

            TextViewBindingAdapter.setText(this.valueChargeNotes, currentChargeNotes);
        }
        // The BigDecimal total is turned into text by ConvertersHelper before it is shown.
        if ((dirtyFlags & 0x4808L) != 0) {

            TextViewBindingAdapter.setText(this.valueCharged, com.brinerex.sellforge.utils.databinding.ConvertersHelper.convertBigDecimalToString(currentChargeTotal));
        }
        if ((dirtyFlags & 0x4208L) != 0) {

            TextViewBindingAdapter.setText(this.valueDateCharge, currentChargeDateChargeText);
        }
        if ((dirtyFlags & 0x4408L) != 0) {

            TextViewBindingAdapter.setText(this.valueDateDoc, currentChargeDateDocumentText);
        }
        // The included bindings run last, so they see the header passed to them earlier in this
        // same pass.
        executeBindingsOn(headerInfo);
        executeBindingsOn(headerTotals);
    }
}
