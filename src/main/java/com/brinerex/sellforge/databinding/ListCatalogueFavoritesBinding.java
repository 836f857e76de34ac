/*
 * Binds one favorite row and its action button. Three variables arrive through setVariable or the
 * setters: labels, favorite and item action listener. Labels and favorite are registered as
 * observables in slots 0 and 1, so their property changes reach onFieldChange and set one dirty
 * bit each. The listener is stored but not observed. executeBindings takes and clears the bits,
 * reads only the getters a hit mask needs, and updates those views. A click on the action button
 * runs _internalCallbackOnClick, which reads the listener at that moment.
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
import com.brinerex.sellforge.base.holder.RecyclerItemHolder;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.catalogue.models.FavoriteEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class ListCatalogueFavoritesBinding extends AbstractFavoriteItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final CheckableConstraintLayout rootLayout;
    /**
     * A single listener created once in the constructor and attached to the action button on full
     * rebinds.
     */
    private final View.OnClickListener clickCallback;
    /**
     * Bits: 1 labels replaced, 2 favorite replaced, 4 listener replaced, 8 and 16 labels fields,
     * 32 to 2048 one favorite field each, 4096 full rebind.
     */
    private long mDirtyFlags = -1L;

    public ListCatalogueFavoritesBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root
    ) {

        // Seven views: 0 root layout, 1 image, 2 name, 3 code, 4 category, 5 subcategory, 6 action
        // button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));

    }

    private ListCatalogueFavoritesBinding(
            @NonNull DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        super(bindingComponent, root, 2, (MaterialTextView) bindings[3], (ImageView) bindings[1], (MaterialTextView) bindings[2], (ImageView) bindings[6], (MaterialTextView) bindings[4], (MaterialTextView) bindings[5]);
        this.codeView.setTag(null);
        this.imageView.setTag(null);
        this.rootLayout = (CheckableConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        this.actionButton.setTag(null);
        this.categoryView.setTag(null);
        this.subcategoryView.setTag(null);
        this.setRootTag(root);

        // The callback id 1 is handed back to _internalCallbackOnClick as its first argument. The
        // callback must exist before invalidateAll queues the first pass that attaches it.
        this.clickCallback = new OnClickListener(this, 1);
        this.invalidateAll();

    }

    public void invalidateAll() {
        synchronized (this) {
            // 4096 is in every view mask, so the first pass fills all views and attaches the click
            // callback.
            this.mDirtyFlags = 4096L;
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
        // Ids 258, 26 and 161 select the labels, listener and favorite setters; any other id
        // returns false.
        if (258 == variableId) {
            this.setItemModel((OrderRowLabels) variable);
        } else if (26 == variableId) {
            this.setItemActionListener((RecyclerItemHolder.ItemActionListener) variable);
        } else {
            if (161 != variableId) {
                variableSet = false;
                return variableSet;
            }
            this.setFavorite((FavoriteEntry) variable);
        }
        return variableSet;
    }

    public void setItemModel(@Nullable OrderRowLabels itemModel) {
        this.updateRegistration(0, itemModel);
        this.itemModel = itemModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(258);
        super.requestRebind();
    }

    /**
     * Not registered as an observable, and bit 4 is in no view mask, so setting it changes no
     * view. Clicks simply pick up the new value.
     */
    public void setItemActionListener(@Nullable RecyclerItemHolder.ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    public void setFavorite(@Nullable FavoriteEntry favorite) {
        // Slot 1 now tracks the new favorite, so its property changes mark bits 32 to 2048.
        this.updateRegistration(1, favorite);
        this.favorite = favorite;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(161);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemModelChanged((OrderRowLabels) object, fieldId);
            case 1:
                return onFavoriteChanged((FavoriteEntry) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field 0 is a whole-object change and sets the replacement bit; 124 and 202 map to 8 and 16;
     * others return false.
     */
    private boolean onItemModelChanged(OrderRowLabels itemModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Eight cases: 0 for the whole favorite, then fields 126, 179, 153, 11, 34, 27 and 226 map to
     * bits 32 through 2048 in that order.
     */
    private boolean onFavoriteChanged(FavoriteEntry favorite1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }

            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }

            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }

            return true;
        } else if (fieldId == 11) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }

            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }

            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }

            return true;
        } else if (fieldId == 226) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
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
            this.mDirtyFlags = 0L;
        }
        String subcategoryName = null;
        boolean available = false;
        String imageUrl = null;
        String title1 = null;
        Drawable placeholder = null;
        String code = null;
        ImageResizer source = null;
        String categoryName = null;
        String title = null;
        OrderRowLabels itemModel = this.itemModel;
        RecyclerItemHolder.ItemActionListener itemActionListener = this.itemActionListener;
        FavoriteEntry favorite = this.favorite;
        // 7931 is every bit except 4 and 256. Bit 4 belongs to the listener, and bit 256 only
        // drives availability, which needs no labels.
        if ((dirtyFlags & 7931L) != 0L) {
            // 4203 is 4096 + 64 + 32 + 8 + 2 + 1, the image mask; the same mask gates the
            // favorite's placeholder and URL below.
            if ((dirtyFlags & 4203L) != 0L && itemModel != null) {
                source = itemModel.getSource();
            }

            // 7827 is the union of the four text masks, so the labels title is read whenever any
            // text view will be redrawn.
            if ((dirtyFlags & 7827L) != 0L && itemModel != null) {
                title1 = itemModel.getTitle();
            }
        }

        // 8187 is every bit except 4, since no favorite getter depends on the listener.
        if ((dirtyFlags & 8187L) != 0L) {
            // 4627 is 4096 + 512 + 16 + 2 + 1: full rebind, favorite field 34, labels field 202,
            // or either object replaced.
            if ((dirtyFlags & 4627L) != 0L && favorite != null) {
                code = favorite.getCode();
            }

            // 4354 is 4096 + 256 + 2: availability depends only on the favorite and its field 11.
            if ((dirtyFlags & 4354L) != 0L && favorite != null) {
                available = favorite.getAvailable();
            }

            // 6163 is 4096 + 2048 + 16 + 2 + 1; for example, a change to favorite field 226 alone
            // sets 2048 and redraws only the subcategory.
            if ((dirtyFlags & 6163L) != 0L && favorite != null) {
                subcategoryName = favorite.getSubcategoryName();
            }

            if ((dirtyFlags & 4243L) != 0L && favorite != null) {
                title = favorite.getName();
            }

            if ((dirtyFlags & 5139L) != 0L && favorite != null) {
                categoryName = favorite.getCategoryName();
            }

            if ((dirtyFlags & 4203L) != 0L && favorite != null) {
                placeholder = favorite.getPlaceholder();
                imageUrl = favorite.getImageUrl();
            }
        }

        // A null favorite leaves code and the other texts null and availability false, and those
        // values are still applied.
        if ((dirtyFlags & 4627L) != 0L) {
            BindingHelper.setText(this.codeView, null, null, title1, code);
        }

        if ((dirtyFlags & 4203L) != 0L) {
            // The target size comes from the listitem_image_size dimension; the labels give the
            // source and the favorite the URL and placeholder.
            BindingHelper.loadImage(this.imageView, source, this.imageView.getResources().getDimension(R.dimen.listitem_image_size), imageUrl, false, placeholder, null);
        }

        if ((dirtyFlags & 4354L) != 0L) {
            // Availability is applied to the name view, not to a separate view.
            this.nameView.setAvailable(available);
        }

        if ((dirtyFlags & 4243L) != 0L) {
            BindingHelper.setText(this.nameView, null, null, title1, title);
        }

        if ((dirtyFlags & 4096L) != 0L) {
            // Attached only on a full rebind, because the callback object never changes.
            this.actionButton.setOnClickListener(this.clickCallback);
        }

        // 5139 is 4096 + 1024 + 16 + 2 + 1: favorite field 27 drives the category text.
        if ((5139L & dirtyFlags) != 0L) {
            BindingHelper.setText(this.categoryView, null, null, title1, categoryName);
        }

        if ((dirtyFlags & 6163L) != 0L) {
            BindingHelper.setText(this.subcategoryView, null, null, title1, subcategoryName);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int position, @Nullable View v) {
        RecyclerItemHolder.ItemActionListener viewModel = this.itemActionListener;
        boolean hasListener = viewModel != null;
        if (hasListener) {
            // Reports action code 2 to the listener.
            viewModel.onItemAction(2);
        }

    }
}
