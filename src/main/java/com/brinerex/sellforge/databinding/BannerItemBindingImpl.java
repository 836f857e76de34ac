/*
 * Keeps a banner row's icon and label in step with a banner model, a summary model and the
 * banner's details object. Setters and change callbacks only set bits in mDirtyFlags.
 * executeBindings then takes and clears those bits, reads just the model values whose bits are
 * set, and pushes them to the views. The icon goes through BindingHelper.loadImage, and the label
 * shows the banner's preview URL in the banner's text color.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.catalogue.models.CatalogueModel;
import com.brinerex.sellforge.catalogue.models.SwatchEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class BannerItemBindingImpl extends BannerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public BannerItemBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root) {
        // mapBindings returns three views: index 0 the root RelativeLayout, 1 the icon, 2 the
        // label, which the private constructor casts in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BannerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Three observed slots: 0 for banner, 1 for summary, 2 for the banner's details object.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[1]
            , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // Queues the first full bind, since no setter may have run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops the all-ones start value; 0x100 is part of
                // every mask in executeBindings, so all view updates run on the next pass.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false so the caller knows this layout does not take them.
        if (137 == variableId) {
            setBanner((com.brinerex.sellforge.catalogue.models.SwatchEntry) variable);
        }
        else if (258 == variableId) {
            setSummary((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(@Nullable com.brinerex.sellforge.catalogue.models.SwatchEntry Banner) {
        // Moves the slot 0 listener to the new banner, so its later property changes arrive at
        // onFieldChange case 0.
        updateRegistration(0, Banner);
        this.banner = Banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(137);
        super.requestRebind();
    }
    public void setSummary(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels Summary) {
        updateRegistration(1, Summary);
        this.summary = Summary;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the object was registered in; returning true marks a rebind as
        // needed, false means the change is ignored.
        switch (localFieldId) {
            case 0 :
                return onBannerChanged((com.brinerex.sellforge.catalogue.models.SwatchEntry) object, fieldId);
            case 1 :
                return onSummaryChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
            case 2 :
                return onPriceChanged((com.brinerex.sellforge.catalogue.models.CatalogueModel) object, fieldId);
        }
        return false;
    }

    private boolean onBannerChanged(SwatchEntry Banner, int fieldId) {
            // Field id 0 is a whole-object change and sets the same bit as a new banner; each
            // named field gets its own bit, so field 153 sets only 0x20 and later just the label
            // text is rebound.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            else if (fieldId == 41) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            else if (fieldId == 126) {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            else if (fieldId == 37) {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            else if (fieldId == 153) {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            else if (fieldId == 235) {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        return false;
    }
    private boolean onSummaryChanged(OrderRowLabels Summary, int fieldId) {
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            else if (fieldId == 124) {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        return false;
    }
    private boolean onPriceChanged(CatalogueModel Price, int fieldId) {
            // Details changes share bit 0x4 with banner field 41, so either one reloads the icon.
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change arriving while views are updated sets
        // fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwatchEntry bannerItem = this.banner;
        OrderRowLabels summaryItem = this.summary;
        String bannerName = null;
        String bannerItemImageUrl = null;
        CatalogueModel bannerDetails = null;
        int bannerTextColor = 0;
        String bannerItemBackgroundUrl = null;
        ImageResizer summaryItemSource = null;

        if ((dirtyFlags & 0x1ffL) != 0) {


            // 0x19f covers 0x1, 0x2, 0x4, 0x8, 0x10, 0x80 and 0x100; for example banner field 126
            // sets 0x8 and lands here.
            if ((dirtyFlags & 0x19fL) != 0) {

                    if (bannerItem != null) {
                        // read banner.imageUrl
                        bannerItemImageUrl = bannerItem.getImageUrl();
                        // read banner.details
                        bannerDetails = bannerItem.getDetails();
                        // read banner.name
                        bannerName = bannerItem.getName();
                    }
                    // Re-registers slot 2 on the current details object so its changes reach
                    // onPriceChanged; when banner is null this passes null and drops the slot's
                    // listener.
                    updateRegistration(2, bannerDetails);
            }
            // 0x121 is 0x1, 0x20 or 0x100: a new banner, field 153 or a full rebind.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (bannerItem != null) {
                        // read banner.previewUrl
                        bannerItemBackgroundUrl = bannerItem.getPreviewUrl();
                    }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                    if (bannerItem != null) {
                        // read banner.textColor
                        bannerTextColor = bannerItem.getTextColor();
                    }
            }
        }

        // The summary source is read under the icon mask because it is one of loadImage's inputs.
        if ((dirtyFlags & 0x19fL) != 0) {

                if (summaryItem != null) {
                    // read summary.source
                    summaryItemSource = summaryItem.getSource();
                }
        }
        if ((dirtyFlags & 0x19fL) != 0) {

            // Any of the four inputs may be null here when banner or summary is unset.
            BindingHelper.loadImage(this.iconView, summaryItemSource, bannerItemImageUrl, bannerDetails, bannerName);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.labelView, bannerItemBackgroundUrl);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.labelView.setTextColor(bannerTextColor);
        }
    }
    // dirty flag: bits 0-7 mark changed variables and fields, 0x100 requests a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
