/*
 * Binds an InvoiceChargeEntry and an OrderRowLabels to a charge row. It uses the same dirty-bit
 * scheme as the file row, with thirteen bits. Bits 0x1 and 0x2 mark a whole new entry or item
 * model, ten narrower bits mark single properties, and 0x1000 marks a full invalidate. Setters and
 * listener callbacks only OR bits under the object lock and request a rebind. executeBindings then
 * takes and clears the mask and updates only the text views and image views whose masks intersect
 * it. The total text needs both objects: the amount from the entry and the currency symbol from
 * the item model.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.invoices.models.InvoiceChargeEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.formatting.CurrencyFormatter;

import java.math.BigDecimal;

public class InvoiceChargeItemBindingImpl extends InvoiceChargeItemBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Lists the one view that has an id but no binding expression, so mapBindings can still place
     * it into the array.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final CheckableConstraintLayout mboundView0;
    private final ImageView mboundView2;
    private final ImageView mboundView3;
    private long mDirtyFlags = -1L;

    static {
        // The view with id check lands in bindings[9], which the constructor hands to the base
        // class as checkIcon.
        viewsWithIds.put(R.id.check, 9);
    }

    public InvoiceChargeItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: indexes 0 to 8 are tagged bound views and index 9 is the id-only check view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewsWithIds));
    }

    private InvoiceChargeItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of these casts must match the base constructor's parameters. For example,
        // bindings[4] becomes typeView and bindings[1] becomes thumbnail.
        super(bindingComponent, root, 2,
                (ImageView) bindings[9],
                (MaterialTextView) bindings[5],
                (MaterialTextView) bindings[6],
                (ImageView) bindings[1],
                (MaterialTextView) bindings[8],
                (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[4]
        );
        // Tags are cleared only on views found by tag. checkIcon was found by id, so it is left
        // untouched.
        this.chargeDateView.setTag(null);
        this.documentDateView.setTag(null);
        this.thumbnail.setTag(null);
        this.mboundView0 = (CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.notesView.setTag(null);
        this.totalView.setTag(null);
        this.typeView.setTag(null);
        setRootTag(root);
        // Runs last so that every view field is assigned before the first pass can be scheduled.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1000 is inside every mask in executeBindings, including 0x1fff, so one bit
            // refreshes all eight bound views.
            mDirtyFlags = 0x1000L;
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
        // Uses the same two variable ids as the file row. Anything else returns false and leaves
        // state unchanged.
        if (161 == variableId) {
            setChargeEntry((InvoiceChargeEntry) variable);
        } else if (258 == variableId) {
            setItemModel((OrderRowLabels) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setChargeEntry(InvoiceChargeEntry chargeEntry) {
        // The listener goes into slot 0, which onFieldChange routes to onChargeEntryChange.
        updateRegistration(0, chargeEntry);
        this.chargeEntry = chargeEntry;
        synchronized (this) {
            // 0x1 appears in every per-view mask, so swapping the entry, even to null, rewrites
            // all charge-derived views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setItemModel(OrderRowLabels itemModel) {
        // Slot 1 feeds onItemModelChange. The item model only contributes the currency symbol.
        updateRegistration(1, itemModel);
        this.itemModel = itemModel;
        synchronized (this) {
            // 0x2 appears only in 0x1a03, so a new item model touches just the total text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChargeEntryChange((InvoiceChargeEntry) object, fieldId);
            case 1:
                return onItemModelChange((OrderRowLabels) object, fieldId);
        }
        return false;
    }

    private boolean onChargeEntryChange(InvoiceChargeEntry ChargeEntry, int fieldId) {
        // Each recognised field id sets exactly one bit, from 0x4 up to 0x400, and returns true so
        // the base class schedules a pass. Id 0 is treated like a new entry. An unlisted id
        // returns false and is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 221) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 243) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 66) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 237) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemModelChange(OrderRowLabels OrderRowLabels, int fieldId) {
        // Only the whole object (id 0 gives 0x2) and id 47 (0x800) matter. Bit 0x800 exists only
        // in the total mask.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask together means a property change during this pass sets bits
        // for a later pass rather than being cleared unseen.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InvoiceChargeEntry chargeEntry = this.chargeEntry;
        String chargeEntryNotes = null;
        BigDecimal chargeEntryTotal = null;
        String chargeEntryDateCharge = null;
        String chargeEntryType = null;
        VectorDrawableCompat chargeEntryHasImageDrawable = null;
        VectorDrawableCompat chargeEntryStatusBadge = null;
        VectorDrawableCompat chargeEntryImage = null;
        int chargeEntryBackgroundColor = 0;
        String chargeEntryDateDocument = null;
        OrderRowLabels itemModel = this.itemModel;
        String itemModelCurrencySymbol = null;

        // 0x1fff covers all thirteen bits. Each getter below runs only when its view will be
        // written, and with a null entry the locals keep null or 0.
        if ((dirtyFlags & 0x1fffL) != 0) {


            // 0x1401 is invalidate, notes (0x400) and the whole entry. It is also the guard on
            // setText for notesView.
            if ((dirtyFlags & 0x1401L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.notes
                    chargeEntryNotes = chargeEntry.getNotes();
                }
            }
            // 0x1a03 is 0x1000, 0x800, 0x200, 0x2 and 0x1. For example, a total change gives
            // 0x200, which rereads the total and the currency symbol and rewrites only totalView.
            if ((dirtyFlags & 0x1a03L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.total
                    chargeEntryTotal = chargeEntry.getTotal();
                }
            }
            // 0x1081 adds bit 0x80. Other date or text changes leave this read skipped.
            if ((dirtyFlags & 0x1081L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.dateChargeText
                    chargeEntryDateCharge = chargeEntry.getDateChargeText();
                }
            }
            // 0x1041: only invalidate, type (0x40) or a whole-entry change rereads the type.
            if ((dirtyFlags & 0x1041L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.type
                    chargeEntryType = chargeEntry.getType();
                }
            }
            // 0x1021 pairs with the mboundView3 update, so this drawable is fetched only when that
            // view is redrawn.
            if ((dirtyFlags & 0x1021L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.hasImageDrawable
                    chargeEntryHasImageDrawable = chargeEntry.getHasImageDrawable();
                }
            }
            // 0x1011 pairs with the mboundView2 update, so an unrelated property change never
            // reloads this badge.
            if ((dirtyFlags & 0x1011L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.statusBadge
                    chargeEntryStatusBadge = chargeEntry.getStatusBadge();
                }
            }
            // 0x1009 drives only the thumbnail's foreground drawable, independently of its
            // background.
            if ((dirtyFlags & 0x1009L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.image
                    chargeEntryImage = chargeEntry.getImage();
                }
            }
            // 0x1005 is invalidate, background colour (0x4) and the whole entry. The colour stays
            // 0 when the entry is null.
            if ((dirtyFlags & 0x1005L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.backgroundColor
                    chargeEntryBackgroundColor = chargeEntry.getBackgroundColor();
                }
            }
            // 0x1101 adds bit 0x100 and guards only documentDateView.
            if ((dirtyFlags & 0x1101L) != 0) {
                if (chargeEntry != null) {
                    // read chargeEntry.dateDocumentText
                    chargeEntryDateDocument = chargeEntry.getDateDocumentText();
                }
            }
        }
        // Read outside the entry block because it depends on the item model. It still uses the
        // total's mask, since it is consumed only with the total.
        if ((dirtyFlags & 0x1a03L) != 0) {
            if (itemModel != null) {
                // read itemModel.currencySymbol
                itemModelCurrencySymbol = itemModel.getCurrencySymbol();
            }
        }
        if ((dirtyFlags & 0x1081L) != 0) {
            TextViewBindingAdapter.setText(this.chargeDateView, chargeEntryDateCharge);
        }
        if ((dirtyFlags & 0x1101L) != 0) {
            TextViewBindingAdapter.setText(this.documentDateView, chargeEntryDateDocument);
        }
        if ((dirtyFlags & 0x1005L) != 0) {
            // The colour goes onto the thumbnail as its background, while the image below sets the
            // drawable on the same view. A zero colour gives a transparent ColorDrawable.
            ViewBindingAdapter.setBackground(this.thumbnail, Converters.convertColorToDrawable(chargeEntryBackgroundColor));
        }
        if ((dirtyFlags & 0x1009L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thumbnail, chargeEntryImage);
        }
        if ((dirtyFlags & 0x1011L) != 0) {
            // A null badge clears the view, so reused rows do not keep a previous entry's badge.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView2, chargeEntryStatusBadge);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, chargeEntryHasImageDrawable);
        }
        if ((dirtyFlags & 0x1401L) != 0) {
            TextViewBindingAdapter.setText(this.notesView, chargeEntryNotes);
        }
        if ((dirtyFlags & 0x1a03L) != 0) {
            // Runs when the total, the currency symbol, either whole object or an invalidate
            // changes. The formatted amount and the symbol are passed separately, with null for
            // the other two arguments.
            BindingHelper.setText(this.totalView, null, itemModelCurrencySymbol, null, CurrencyFormatter.formatDecimal(chargeEntryTotal));
        }
        if ((dirtyFlags & 0x1041L) != 0) {
            // Last of the eight writes. Each write is independent, so their order only matters for
            // the two updates on thumbnail.
            TextViewBindingAdapter.setText(this.typeView, chargeEntryType);
        }
    }

    // flag mapping
    //   bit 0 flag 0 (0x1L)chargeEntry._all
    //   bit 1 flag 1 (0x2L)itemModel._all
    //   bit 2 flag 2 (0x4L)chargeEntry.backgroundColor
    //   bit 3 flag 3 (0x8L)chargeEntry.image
    //   bit 4 flag 4 (0x10L)chargeEntry.statusBadge
    //   bit 5 flag 5 (0x20L)chargeEntry.hasImageDrawable
    //   bit 6 flag 6 (0x40L)chargeEntry.type
    //   bit 7 flag 7 (0x80L)chargeEntry.dateCharge
    //   bit 8 flag 8 (0x100L)chargeEntry.dateDocument
    //   bit 9 flag 9 (0x200L)chargeEntry.total
    //   bit 10 flag 10 (0x400L)chargeEntry.notes
    //   bit 11 flag 11 (0x800L)itemModel.currencySymbol
    //   bit 12 flag 12 (0x1000L)null
}
