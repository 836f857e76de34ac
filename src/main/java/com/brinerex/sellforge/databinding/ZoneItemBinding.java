/*
 * Binds a ZoneEntry and an OrderRowLabels to a checkable row. The zone's drawable goes to
 * thumbnail, and productInfo's title goes through BindingHelper.setText twice: once with the zone
 * code into titleText and once with the zone name into subtitleText. Setters and property changes
 * on either object set bits in mDirtyFlags, and executeBindings reads only the values whose masks
 * hit those bits. Bits are 0x1 for a new zone, 0x2 for a new productInfo, 0x4, 0x8 and 0x10 for
 * zone fields 99, 34 and 153, 0x20 for productInfo field 202, and 0x40 for invalidateAll.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinerex.sellforge.maintenance.models.ZoneEntry;

public class ZoneItemBinding extends ZoneItemBindingBase {


    private static  final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final  android.util.SparseIntArray sViewsWithIds = null;

    // views
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout checkableLayout;

    // pending rebind bits
    private long mDirtyFlags = -1L;


    /**
     * mapBindings collects four views: [0] the root CheckableConstraintLayout, [1] the thumbnail,
     * [2] the title and [3] the subtitle. The superclass takes them in title, thumbnail, subtitle
     * order.
     */
    public ZoneItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ZoneItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        );
        //initializing views
        titleText.setTag(null);
        thumbnail.setTag(null);
        this.checkableLayout = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.checkableLayout.setTag(null);
        subtitleText.setTag(null);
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

    /**
     * Id 161 takes a ZoneEntry and id 258 an OrderRowLabels. A value of the wrong type fails the
     * cast, and any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (161 == variableId) {
                setZone((ZoneEntry) variable);
            }
        else if (258 == variableId) {
                setProductInfo((com.brinerex.sellforge.base.models.OrderRowLabels) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves slot 0's listener to the new zone. 0x1 is in all three masks, so a null zone gives a
     * null drawable, code and name.
     */
    public void setZone(@Nullable ZoneEntry zone) {
        updateRegistration(0, zone);
        this.zone = zone;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in both text masks but not in the drawable mask 0x45, so a new productInfo redoes
     * both texts and leaves the thumbnail alone.
     */
    public void setProductInfo(@Nullable com.brinerex.sellforge.base.models.OrderRowLabels productInfo) {
        updateRegistration(1, productInfo);
        this.productInfo = productInfo;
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
                return onZoneChanged((ZoneEntry) object, fieldId);
            case 1 :
                return onProductInfoChanged((com.brinerex.sellforge.base.models.OrderRowLabels) object, fieldId);
        }
        return false;
    }

    /**
     * Field 99 sets 0x4 (drawable), field 34 sets 0x8 (code and title text) and field 153 sets
     * 0x10 (name and subtitle text). Field 0 sets 0x1, the same as a new zone.
     */
    private boolean onZoneChanged(ZoneEntry Zone, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 99: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 34: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 153: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Field 202 sets 0x20, which both text masks contain. Field 0 sets 0x2, the same as a new
     * productInfo.
     */
    private boolean onProductInfoChanged(com.brinerex.sellforge.base.models.OrderRowLabels ProductInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 202: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ZoneEntry zone = this.zone;
        java.lang.String productInfoTitle = null;
        java.lang.String zoneCode = null;
        java.lang.String zoneName = null;
        android.graphics.drawable.Drawable zoneDrawable = null;
        com.brinerex.sellforge.base.models.OrderRowLabels productInfo = this.productInfo;

        // 0x7f covers every bit. The code mask 0x6b and the name mask 0x73 both include
        // productInfo's bits, because each setText call also takes productInfo's title.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x6bL) != 0) {
                if (zone != null) {
                    // read zone.Code
                    zoneCode = zone.getCode();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (zone != null) {
                    // read zone.Drawable
                    zoneDrawable = zone.getDrawable();
                }
            }
            if ((dirtyFlags & 0x73L) != 0) {
                if (zone != null) {
                    // read zone.Name
                    zoneName = zone.getName();
                }
            }
        }
        // The title mask 0x7b is the union of 0x6b and 0x73, so the title is read fresh whenever
        // either text is rebound. Example: zone field 34 gives flags 0x8. 0x8 & 0x6b and 0x8 &
        // 0x7b are nonzero, so code and title are read and titleText is set, while 0x8 & 0x73 and
        // 0x8 & 0x45 are zero, so subtitle and thumbnail are skipped.
        if ((dirtyFlags & 0x7bL) != 0) {
            if (productInfo != null) {
                // read productInfo.title
                productInfoTitle = productInfo.getTitle();
            }
        }
        if ((dirtyFlags & 0x6bL) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.titleText, null, null, productInfoTitle, zoneCode);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.thumbnail, zoneDrawable);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.subtitleText, null, null, productInfoTitle, zoneName);
        }
    }
}
