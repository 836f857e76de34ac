/*
 * Keeps a serie row's icon, code and name views in step with a SerieEntry and an OrderRowLabels.
 * setSerie and setDetail store and watch their objects in local field slots 0 and 1, and
 * onFieldChange turns property changes of either object into dirty bits. executeBindings then
 * rereads only what the pending bits need. The row title from the OrderRowLabels goes to both text
 * views through BindingHelper.setText, so a title change rewrites codeView and nameView but not
 * the icon. Bit 0x40, set by invalidateAll, lies in every mask and refreshes all three views.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.R;

public class SerieItemBindingImpl extends SerieItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The check icon is located by its view id R.id.check and stored at index 4 of the
        // bindings array.
        sViewsWithIds.put(R.id.check, 4);
    }
    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public SerieItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: root layout at 0, iconView at 1, codeView at 2, nameView at 3 and the check
        // icon at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SerieItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed objects: the serie in local field slot 0 and the detail in slot 1.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
            );
        // Clears the tags of the tagged views; checkIcon, found by id, is left as it is.
        this.codeView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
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
        // Slot 1 watches the labels object in the same way that slot 0 watches the serie.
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
                    // Of the view masks, bit 0x4 lies only in 0x45, so field id 99 refreshes the
                    // icon alone.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    // Bit 0x8 is in the code mask 0x6b and the title mask 0x7b but not the name
                    // mask 0x73, so id 34 rereads the code and the title and rewrites only
                    // codeView.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    // Bit 0x10 falls in the name mask 0x73 and the title mask 0x7b, so id 153
                    // rewrites only nameView.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetail(com.brinerex.sellforge.base.models.OrderRowLabels Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A whole new detail object sets 0x2. Like 0x20, this bit reaches both text
                    // views but not the icon.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 202) {
            synchronized(this) {
                    // Bit 0x20 is in the code, name and title masks but not in the icon mask 0x45.
                    // A title change therefore also rereads the serie's code and name and rewrites
                    // both text views.
                    mDirtyFlags |= 0x20L;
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
            // for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.brinerex.sellforge.maintenance.models.SerieEntry serie = mSerie;
        com.brinerex.sellforge.base.models.OrderRowLabels detail = mDetail;
        java.lang.String serieCode = null;
        java.lang.String detailTitle = null;
        android.graphics.drawable.Drawable serieDrawable = null;
        java.lang.String serieName = null;

        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x6bL) != 0) {
                // A null serie leaves the code, drawable and name null, and the views receive
                // null.
                if (serie != null) {
                    // read serie.code
                    serieCode = serie.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (serie != null) {
                    // read serie.drawable
                    serieDrawable = serie.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (serie != null) {
                    // read serie.name
                    serieName = serie.getName();
                }
            }
        }
        // Read apart from the serie block because both text views need it; a null detail hands
        // null as the title.
        if ((dirtyFlags & 0x7bL) != 0) {
                if (detail != null) {
                    // read detail.title
                    detailTitle = detail.getTitle();
                }
        }
        if ((dirtyFlags & 0x6bL) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.codeView, (java.lang.String)null, (java.lang.String)null, detailTitle, serieCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, serieDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {

            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.nameView, (java.lang.String)null, (java.lang.String)null, detailTitle, serieName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): serie
        flag 1 (0x2L): detail
        flag 2 (0x4L): serie.drawable
        flag 3 (0x8L): serie.code
        flag 4 (0x10L): serie.name
        flag 5 (0x20L): detail.title
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
