/*
 * Keeps a serie summary's icon and codeView in step with a SerieEntry and an OrderRowLabels.
 * setSerie and setDetail store and watch the objects in local field slots 0 and 1, onFieldChange
 * maps their property changes to dirty bits, and executeBindings consumes the bits. codeView is
 * filled from the serie's name and the labels' title through BindingHelper.setText, and the icon
 * comes from the serie's drawable. Bit 0x20, set by invalidateAll, lies in both view masks, 0x25
 * and 0x3b.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SerieSummaryBindingImpl extends SerieSummaryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public SerieSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: root layout at 0, iconView at 1 and codeView at 2; no view is found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SerieSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed objects: the serie in slot 0 and the detail in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.codeView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the pending bits with 0x20, so the next pass redraws both views.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 161 and 258 are the generated ids of the bound variables
        if (161 == variableId) {
            setSerie((com.brinerex.sellforge.maintenance.models.SerieEntry) variable);
        }
        else if (258 == variableId) {
            setDetail((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSerie(com.brinerex.sellforge.maintenance.models.SerieEntry Serie) {
        // Moves slot 0's change listener to the new serie before the field is replaced.
        updateRegistration(0, Serie);
        this.mSerie = Serie;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    public void setDetail(com.brinerex.sellforge.base.models.OrderRowLabels Detail) {
        // Slot 1's listener moves to the new labels object in the same way.
        updateRegistration(1, Detail);
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSerie((com.brinerex.sellforge.maintenance.models.SerieEntry) object, fieldId);
            case 1 :
                return onChangeDetail((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSerie(com.brinerex.sellforge.maintenance.models.SerieEntry Serie, int fieldId) {
        // field id 0 stands for a change of the whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 99) {
            synchronized(this) {
                    // Bit 0x4 is only in the icon mask 0x25, so field id 99 redraws the icon
                    // alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    // Bit 0x8 is only in the text mask 0x3b, so id 153 rereads the name and title
                    // and rewrites codeView.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Any other field id returns false and requests no rebind.
        return false;
    }
    private boolean onChangeDetail(com.brinerex.sellforge.base.models.OrderRowLabels Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A new detail object sets 0x2, which is in 0x3b but not in 0x25, so only
                    // codeView is redrawn.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    // Bit 0x10 reaches codeView through mask 0x3b and leaves the icon alone.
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
            // Bits are taken and cleared under the lock, so changes made during this pass set bits
            // for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.SerieEntry serie = mSerie;
        com.brinerex.sellforge.base.models.OrderRowLabels detail = mDetail;
        java.lang.String serieName = null;
        java.lang.String detailTitle = null;
        android.graphics.drawable.Drawable serieDrawable = null;

        if ((dirtyFlags & 0x3fL) != 0) {

            // The name read uses the text mask 0x3b. For example, with 0x10 pending alone, 0x10 &
            // 0x3b = 0x10, so the name is reread even though only the title changed.
            if ((dirtyFlags & 0x3bL) != 0) {
                if (serie != null) {
                    // read serie.name
                    serieName = serie.getName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (serie != null) {
                    // read serie.drawable
                    serieDrawable = serie.getDrawable();
                }
            }
        }
        // With a null detail the title stays null and is still passed to BindingHelper.setText.
        if ((dirtyFlags & 0x3bL) != 0) {
                if (detail != null) {
                    // read detail.title
                    detailTitle = detail.getTitle();
                }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, serieDrawable);
        }
        if ((dirtyFlags & 0x3bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeView, (java.lang.String)null, (java.lang.String)null, detailTitle, serieName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): serie
        flag 1 (0x2L): detail
        flag 2 (0x4L): serie.drawable
        flag 3 (0x8L): serie.name
        flag 4 (0x10L): detail.title
        flag 5 (0x20L): invalidate all
    flag mapping end*/
}
