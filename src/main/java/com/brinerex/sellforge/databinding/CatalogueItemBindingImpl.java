/*
 * Binds a size-colour entry and an order-row labels object to a selectable cell. The CatalogueView
 * gets availability, ordered state, units and size values; the image view gets visibility and an
 * image load; the text view gets name, text colour and background. Setters and property callbacks
 * record what changed as bits in dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and updates only the views whose bit mask overlaps them. Bit
 * 4096 marks a full refresh and is part of every mask, so invalidateAll repaints every view.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.orders.models.OrderLineSizesColoursEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;
import com.brinerex.sellforge.view.CatalogueView;

public class CatalogueItemBindingImpl extends CatalogueItemBaseBinding {

    /**
     * There are no included layouts and no views looked up by id alone, so mapBindings finds views
     * only through their binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final CheckableConstraintLayout selectableRoot;
    /**
     * Starts as -1L with all bits set, but the constructor's invalidateAll call overwrites it with
     * 4096 before any binding runs.
     */
    private long dirtyFlags = -1L;

    public CatalogueItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 4 tagged views. The private constructor reads slot 0 as the root, 1
        // as the CatalogueView, 2 as the text view and 3 as the image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CatalogueItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives two observable slots: 0 for the entry and 1 for the item,
        // matching updateRegistration and onFieldChange.
        super(bindingComponent, root, 2, (CatalogueView) bindings[1], (ImageView) bindings[3], (MaterialTextView) bindings[2]);
        ((CatalogueView) this.catalogueView).setTag((Object) null);
        this.imageView.setTag((Object) null);
        this.selectableRoot = (CheckableConstraintLayout) bindings[0];
        this.selectableRoot.setTag((Object) null);
        this.textView.setTag((Object) null);

        // setRootTag links the root view to this binding. invalidateAll then schedules the first
        // full bind, after every view reference is in place.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: any pending bits no longer matter, because 4096 is in every
            // executeBindings mask.
            this.dirtyFlags = 4096L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 161 is the entry variable id and 258 is the item id; these are the same ids each setter
        // passes to notifyPropertyChanged. Any other id returns false, so the caller learns this
        // layout has no such variable.
        if (161 == variableId) {
            this.setEntry((OrderLineSizesColoursEntry) variable);
        } else {
            if (258 != variableId) {
                return false;
            }

            this.setItem((OrderRowLabels) variable);
        }

        return true;
    }

    public void setEntry(OrderLineSizesColoursEntry Entry) {
        // Moves slot 0's property listener to the new entry before storing it. Later property
        // changes on that entry then reach onFieldChange with localFieldId 0.
        this.updateRegistration(0, Entry);
        this.entry = Entry;
        synchronized (this) {
            // Bit 1 is in every entry-derived mask, so a new entry rebinds all entry-backed views
            // and reruns the image load.
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setItem(OrderRowLabels Item) {
        // Bit 2 appears only in mask 7171, so replacing the item reloads the image and leaves the
        // other views alone.
        this.updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes by registration slot: 0 came from setEntry and 1 from setItem. Returning true
        // tells ViewDataBinding that a rebind is needed.
        switch (localFieldId) {
            case 0:
                return this.onEntryChanged((OrderLineSizesColoursEntry) object, fieldId);
            case 1:
                return this.onItemChanged((OrderRowLabels) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEntryChanged(OrderLineSizesColoursEntry Entry, int fieldId) {
        // fieldId 0 stands for a change of the whole entry and sets the same bit as setEntry. Each
        // other id sets one bit that executeBindings ties to one view property; for example, 11
        // sets bit 4, which falls in mask 4101 = 4096|4|1 and so triggers setAvailable.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 169) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 246) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 260) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 234) {
            synchronized (this) {
                this.dirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                this.dirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 85) {
            synchronized (this) {
                this.dirtyFlags |= 256L;
            }
            return true;
        } else if (fieldId == 127) {
            synchronized (this) {
                this.dirtyFlags |= 512L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.dirtyFlags |= 1024L;
            }
            return true;
        }
        // Property ids not listed return false, so no rebind is requested for them.
        return false;
    }

    private boolean onItemChanged(OrderRowLabels Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                this.dirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshots and clears the flags under the lock. Bits set by other threads while this
            // pass runs then stay for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // These defaults stand when the entry is null. The views then receive false, 0 and null:
        // visibility 0 is View.VISIBLE and background colour 0 is transparent.
        int imageVisibility = 0;
        String dimenName = null;
        OrderLineSizesColoursEntry entry = this.entry;
        String imageUrl = null;
        CatalogueView.SizeValue[] values = null;
        boolean available = false;
        String units = null;
        OrderRowLabels item = this.item;
        boolean ordered = false;
        int dimenTextColor = 0;
        int textBackgroundColor = 0;
        // 8191 covers bits 0 through 12, every bit this class sets, so the getters are skipped
        // only when nothing is dirty.
        if ((8191L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 4101L) != 0L && entry != null) {
                available = entry.getAvailable();
            }

            // Mask 4609 = 4096|512|1, so visibility refreshes on a full refresh, a new entry, or a
            // change to entry property 127.
            if ((dirtyFlags & 4609L) != 0L && entry != null) {
                imageVisibility = entry.getImageVisibility();
            }

            if ((dirtyFlags & 4105L) != 0L && entry != null) {
                ordered = entry.getOrdered();
            }

            if ((dirtyFlags & 4113L) != 0L && entry != null) {
                units = entry.getUnits();
            }

            if ((dirtyFlags & 4129L) != 0L && entry != null) {
                values = entry.getValues();
            }

            if ((dirtyFlags & 4353L) != 0L && entry != null) {
                dimenTextColor = entry.getDimenTextColor();
            }

            if ((dirtyFlags & 4161L) != 0L && entry != null) {
                textBackgroundColor = entry.getTextBackgroundColor();
            }

            // imageUrl is read under the same 7171 mask as the item's source below. A change on
            // either side therefore re-reads both before the image loads.
            if ((dirtyFlags & 7171L) != 0L && entry != null) {
                imageUrl = entry.getImageUrl();
            }

            if ((dirtyFlags & 4225L) != 0L && entry != null) {
                dimenName = entry.getDimenName();
            }
        }

        ImageResizer source = null;
        // source depends on the item, not the entry. It stays null while the item is null and is
        // passed to loadImage that way.
        if ((dirtyFlags & 7171L) != 0L && item != null) {
            source = item.getSource();
        }

        if ((dirtyFlags & 4101L) != 0L) {
            ((CatalogueView) this.catalogueView).setAvailable(available);
        }

        if ((dirtyFlags & 4105L) != 0L) {
            ((CatalogueView) this.catalogueView).setOrdered(ordered);
        }

        if ((dirtyFlags & 4113L) != 0L) {
            ((CatalogueView) this.catalogueView).setUnits(units);
        }

        if ((dirtyFlags & 4129L) != 0L) {
            ((CatalogueView) this.catalogueView).setValues(values);
        }

        if ((dirtyFlags & 4609L) != 0L) {
            this.imageView.setVisibility(imageVisibility);
        }

        if ((dirtyFlags & 7171L) != 0L) {
            ImageView imageTarget = this.imageView;
            Drawable placeholder = null;
            // Both drawable arguments are null and the float argument is 0. loadImage receives the
            // url from the entry and the source from the item in one call.
            BindingHelper.loadImage(imageTarget, source, 0.0F, imageUrl, false, placeholder, placeholder);
        }

        if ((dirtyFlags & 4161L) != 0L) {
            // The entry's colour int becomes a ColorDrawable background; with a null entry the
            // colour is 0.
            ViewBindingAdapter.setBackground(this.textView, Converters.convertColorToDrawable(textBackgroundColor));
        }

        if ((dirtyFlags & 4225L) != 0L) {
            // Text and text colour use separate masks: 4225 for property 84 and 4353 for property
            // 85. Changing one therefore leaves the other as it was.
            TextViewBindingAdapter.setText(this.textView, dimenName);
        }

        if ((dirtyFlags & 4353L) != 0L) {
            this.textView.setTextColor(dimenTextColor);
        }

    }
}
