/*
 * Binds one brand row. A brand entry and a labels object arrive through setVariable or the typed
 * setters, and each change ORs a bit into mDirtyFlags. executeBindings later copies and clears
 * those bits and updates only the views whose masks they hit. Both inputs are registered as
 * observables in slots 0 and 1, so a property change on either reaches onFieldChange and marks
 * just that property's bit. Bit 512 marks a full rebind and is part of every view mask. Each read
 * and write of mDirtyFlags after construction is synchronized on the binding.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BrandEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ListBrandsBinding extends BrandItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CheckableConstraintLayout rootLayout;
    /**
     * Pending-update bits: 1 brand replaced, 2 labels replaced, 4 to 64 one brand property each,
     * 128 and 256 one labels property each, 512 full rebind. The constructor's invalidateAll
     * replaces the initial -1 with 512.
     */
    private long mDirtyFlags = -1L;

    public ListBrandsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root
    ) {

        // mapBindings collects four views: index 0 root layout, 1 icon, 2 title text, 3 subtitle
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));

    }

    private ListBrandsBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        // Two local observable slots, one each for the brand and the labels object.
        super(bindingComponent, root, 2, (MaterialTextView) bindings[2], (ImageView) bindings[1], (MaterialTextView) bindings[3]);
        this.titleText.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.setRootTag(root);

        // Marks a full rebind so the first executeBindings fills every view even before any
        // variable is set.
        this.invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 512 alone is enough, because it is in the mask of every
            // view update.
            this.mDirtyFlags = 512L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // An id this layout does not use returns false and leaves the bindings untouched, so the
        // caller can tell the variable was not applied.
        if (161 == variableId) {
            this.setBrand((BrandEntry) variable);
        } else {
            if (258 != variableId) {
                variableSet = false;
                return variableSet;
            }
            this.setItemModel((OrderRowLabels) variable);
        }
        return variableSet;
    }

    public void setBrand(@Nullable BrandEntry Brand) {
        int localFieldId = 0;
        // Moves the listener in slot 0 to the new brand, so later property changes on it reach
        // onFieldChange.
        this.updateRegistration(localFieldId, Brand);
        this.brandEntry = Brand;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setItemModel(@Nullable OrderRowLabels itemModel) {
        this.updateRegistration(1, itemModel);
        this.itemInfo = itemModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    /**
     * The local id says which registered object changed; returning true asks for a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onBrandChanged((BrandEntry) object, fieldId);
            case 1:
                return onItemModelChanged((OrderRowLabels) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBrandChanged(@Nullable BrandEntry Brand1, int fieldId) {
        // Field id 0 means the whole brand changed, which counts as a replacement; each other
        // known field maps to one bit, and an unknown field returns false so no rebind is queued.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same scheme for the labels object: 0 for the whole object, 124 sets bit 128, 202 sets bit
     * 256.
     */
    private boolean onItemModelChanged(OrderRowLabels itemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Clearing the flags under the lock before reading any values means a change that
            // lands during the update sets fresh bits and triggers a later pass.
            this.mDirtyFlags = 0L;
        }

        BrandEntry brandEntry = this.brandEntry;
        String imageUrl = null;
        String code = null;
        OrderRowLabels itemModel = this.itemInfo;
        boolean available = false;
        String title1 = null;
        String name = null;
        ImageResizer source = null;
        Drawable placeholder = null;
        // 1023 covers all ten bits. The brand getters are skipped when the brand is null, so its
        // views get null or false.
        if ((dirtyFlags & 1023L) != 0L) {
            // 785 is 512 + 256 + 16 + 1: a full rebind, labels field 202, brand field 34 or a new
            // brand. These are the same bits that redraw the title.
            if ((dirtyFlags & 785L) != 0L && brandEntry != null) {
                code = brandEntry.getCode();
            }

            if ((dirtyFlags & 577L) != 0L && brandEntry != null) {
                available = brandEntry.getAvailable();
            }

            // 655 is 512 + 128 + 8 + 4 + 2 + 1; the image depends on both objects, so either one
            // being replaced or any of three fields counts.
            if ((dirtyFlags & 655L) != 0L && brandEntry != null) {
                placeholder = brandEntry.getPlaceholder();
                imageUrl = brandEntry.getImageUrl();
            }

            if ((dirtyFlags & 803L) != 0L && brandEntry != null) {
                name = brandEntry.getName();
            }
        }

        // 959 is every bit except 64, which only the brand's availability uses.
        if ((dirtyFlags & 959L) != 0L) {
            if ((dirtyFlags & 655L) != 0L && itemModel != null) {
                source = itemModel.getSource();
            }

            // 819 is the union of the title mask 785 and the subtitle mask 803, so the labels
            // title is read whenever either text view will be redrawn.
            if ((dirtyFlags & 819L) != 0L && itemModel != null) {
                title1 = itemModel.getTitle();
            }
        }

        if ((dirtyFlags & 785L) != 0L) {
            // The brand code goes into the title view and the brand name into the subtitle, both
            // with the labels title as the extra argument.
            BindingHelper.setText(this.titleText, null, null, title1, code);
        }

        if ((dirtyFlags & 655L) != 0L) {
            // The target size comes from the listitem_image_size dimension.
            BindingHelper.loadImage(this.icon, source, this.icon.getResources().getDimension(R.dimen.listitem_image_size), imageUrl, false, placeholder, null);
        }

        if ((dirtyFlags & 577L) != 0L) {
            // Runs only for 577, which is 512 + 64 + 1: a full rebind, brand field 11 or a new
            // brand.
            this.subtitleText.setAvailable(available);
        }

        if ((dirtyFlags & 803L) != 0L) {
            BindingHelper.setText(this.subtitleText, null, null, title1, name);
        }

    }
}
