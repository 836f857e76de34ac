/*
 * Drives a selectable size-colour cell from two inputs. The entry supplies availability, ordered
 * state, units, size values, image visibility and url, label text and colours; the order-row
 * labels object supplies only an image source. The labels object is stored in productInfo, and
 * values go to catalogueView, thumbnail and titleText. Changes arrive through setEntry, setItem or
 * the observed objects' property callbacks, each ORing a bit into dirtyFlags and requesting a
 * rebind. executeBindings consumes the bits and updates only the views whose masks match, with bit
 * 4096 forcing all of them.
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

public class SizeColourItemBinding extends CatalogueLineBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    private final CheckableConstraintLayout selectableRoot;
    /**
     * The constructor's invalidateAll call replaces this -1L with 4096 straight away.
     */
    private long dirtyFlags = -1L;

    public SizeColourItemBinding(DataBindingComponent bindingComponent, View root) {
        // Maps four tagged views; the constructor below makes slot 0 selectableRoot, 1
        // catalogueView, 2 titleText and 3 thumbnail.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SizeColourItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: setEntry registers in slot 0 and setItem in slot 1.
        super(bindingComponent, root, 2, (CatalogueView) bindings[1], (ImageView) bindings[3], (MaterialTextView) bindings[2]);
        ((CatalogueView) this.catalogueView).setTag((Object) null);
        this.thumbnail.setTag((Object) null);
        this.selectableRoot = (CheckableConstraintLayout) bindings[0];
        this.selectableRoot.setTag((Object) null);
        this.titleText.setTag((Object) null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 4096 is set, and each mask in executeBindings includes it, so one full pass
            // refreshes every view whether or not an entry or item has been set.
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
        // Accepts variable id 161 for the entry and 258 for the item, the ids their setters
        // announce. Any other id returns false without changing state.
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
        // updateRegistration stops listening to the old entry and listens to the new one, so only
        // the current entry's property changes mark bits.
        this.updateRegistration(0, Entry);
        this.entry = Entry;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setItem(OrderRowLabels Item) {
        this.updateRegistration(1, Item);
        // The labels object is kept in productInfo, which executeBindings reads as item.
        this.productInfo = Item;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so 0 means the entry and 1 means
        // the labels object.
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
        // Property-to-bit table for the entry. Bit 1 (fieldId 0) is shared by every entry mask;
        // each other id gets one bit for one view property. For example, fieldId 260 sets bit 32,
        // which falls in mask 4129 = 4096|32|1 and triggers catalogueView.setValues.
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
            // Properties 127 and 126 both concern the thumbnail: 127 (bit 512) drives its
            // visibility and 126 (bit 1024) its image load.
            synchronized (this) {
                this.dirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemChanged(OrderRowLabels Item, int fieldId) {
        // Besides fieldId 0, only property 124 of the labels object is watched; its bit 2048 feeds
        // just the image load.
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
            // Takes and clears the flags under the same lock the setters use, so no bit set
            // concurrently is dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int imageVisibility = 0;
        String dimenName = null;
        OrderLineSizesColoursEntry entry = this.entry;
        String imageUrl = null;
        CatalogueView.SizeValue[] values = null;
        boolean available = false;
        String units = null;
        // Local copies of both inputs keep the whole pass on one entry and one labels object, even
        // if a setter runs meanwhile.
        OrderRowLabels item = this.productInfo;
        boolean ordered = false;
        int dimenTextColor = 0;
        int textBackgroundColor = 0;
        // All getter calls are skipped when none of bits 0 to 12 is set.
        if ((8191L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 4101L) != 0L && entry != null) {
                available = entry.getAvailable();
            }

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

            // Example: a change to the labels object's property 124 sets bit 2048. 2048 & 7171 is
            // non-zero, so imageUrl and source are both re-read and loadImage runs again, while
            // every other mask misses that bit.
            if ((dirtyFlags & 7171L) != 0L && entry != null) {
                imageUrl = entry.getImageUrl();
            }

            if ((dirtyFlags & 4225L) != 0L && entry != null) {
                dimenName = entry.getDimenName();
            }
        }

        ImageResizer source = null;
        // source stays null when productInfo is null, and loadImage is still called with it.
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

        // A null entry leaves imageVisibility at 0, which is View.VISIBLE.
        if ((dirtyFlags & 4609L) != 0L) {
            this.thumbnail.setVisibility(imageVisibility);
        }

        if ((dirtyFlags & 7171L) != 0L) {
            ImageView imageTarget = this.thumbnail;
            Drawable placeholder = null;
            BindingHelper.loadImage(imageTarget, source, 0.0F, imageUrl, false, placeholder, placeholder);
        }

        if ((dirtyFlags & 4161L) != 0L) {
            // Converters turns the colour int into a ColorDrawable, so a null entry gives a
            // transparent background (colour 0).
            ViewBindingAdapter.setBackground(this.titleText, Converters.convertColorToDrawable(textBackgroundColor));
        }

        if ((dirtyFlags & 4225L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, dimenName);
        }

        // Text colour has its own bit (256, property 85), so updating dimenName alone leaves the
        // colour untouched.
        if ((dirtyFlags & 4353L) != 0L) {
            this.titleText.setTextColor(dimenTextColor);
        }

    }
}
