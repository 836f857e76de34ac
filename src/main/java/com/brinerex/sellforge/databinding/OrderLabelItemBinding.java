/*
 * Binds an order-label row: the label supplies a name and a drawable, and the summary supplies a
 * title that BindingHelper joins with the name. Setters and change callbacks OR bits into
 * mDirtyFlags and request a rebind; executeBindings takes and clears them and updates only the
 * image or title whose mask matches. Bit 0x1 marks the label, 0x2 the summary, 0x4 and 0x8 single
 * label fields, 0x10 a summary field, and 0x20 a full refresh.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.orders.models.OrderLabelEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;

public class OrderLabelItemBinding extends OrderLabelBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * With no id map, all three views are collected into slots 0 to 2 by mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final CheckableConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    public OrderLabelItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OrderLabelItemBinding(DataBindingComponent bindingComponent, View root, final Object[] bindings) {
        // Here observed slot 0 is the label and slot 1 the summary, the reverse of the
        // order-header binding.
        super(bindingComponent, root, 2,
                (ImageView) bindings[1],
                (MaterialTextView) bindings[2]
        );

        this.image.setTag(null);

        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.title.setTag(null);

        this.setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in both view masks, so the next pass sets both the image and the title.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        if (161 == variableId) {
            setLabel((OrderLabelEntry) variable);
        } else if (258 == variableId) {
            setSummary((OrderRowLabels) variable);
        } else {
            return false;
        }

        return true;
    }

    public void setLabel(OrderLabelEntry label) {
        updateRegistration(0, label);

        this.label = label;

        synchronized (this) {
            mDirtyFlags |= 0b1L;
        }

        notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setSummary(OrderRowLabels summary) {
        updateRegistration(1, summary);

        this.summary = summary;

        synchronized (this) {
            mDirtyFlags |= 0b10L;
        }

        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            case 0:
                return onLabelChanged((OrderLabelEntry) object, fieldId);

            case 1:
                return onSummaryChanged((OrderRowLabels) object, fieldId);

        }

        return false;
    }

    private boolean onLabelChanged(OrderLabelEntry object, int fieldId) {

        // Id 0 means the whole label changed; ids 99 and 153 set separate bits so that only the
        // drawable or only the name is read again.
        if (0 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0b1L;
            }
            return true;
        }

        if (99 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }

        if (153 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }

        return false;
    }

    private boolean onSummaryChanged(OrderRowLabels object, int fieldId) {

        // A change to summary field 202 sets 0x10, which only the title mask holds, so the image
        // is left alone.
        if (0 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0b10L;
            }
            return true;
        }

        if (202 == fieldId) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        final OrderLabelEntry label = this.label;
        final OrderRowLabels summary = this.summary;

        String name = null;

        Drawable labelDrawable = null;

        String summaryTitle = null;

        // The outer test covers all six bits, and the inner masks pick the getter each view needs;
        // a null label leaves name and drawable null.
        if ((dirtyFlags & 0b111111L) != 0) {
            if ((dirtyFlags & 0b111011L) != 0) {
                if (label != null) {
                    // read label.name
                    name = label.getName();
                }
            }
            if ((dirtyFlags & 0b100101L) != 0) {
                if (label != null) {
                    // read label.drawable
                    labelDrawable = label.getDrawable();
                }
            }
        }

        // Example: after setSummary only bit 0x2 is set; it matches 0b111011, so the title is
        // rebuilt from the new summary title and the current name, but misses 0b100101, so the
        // image keeps its drawable.
        if ((dirtyFlags & 0b111011L) != 0) {
            if (summary != null) {
                // read summary.title
                summaryTitle = summary.getTitle();
            }
        }

        if ((dirtyFlags & 0b100101L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.image, labelDrawable);
        }

        if ((dirtyFlags & 0b111011L) != 0) {
            // BindingHelper builds the text from the summary title and the label name, as it does
            // for the order-header row.
            BindingHelper.setText(this.title, null, null, summaryTitle, name);
        }
    }
}
