/*
 * Fills a dealer contact row from two observed variables, a contact entry for the texts and image
 * URL and an image source for the loader, redrawing only what changed through a bitmask of dirty
 * flags. Setters and reported property changes OR in bits and request a rebind; executeBindings
 * takes and clears the mask under the lock, calls the getters whose masks match and writes the
 * matching views. Bit 1024 means a full refresh and lies in every view mask, so the constructor's
 * invalidateAll fills all six views. The contact is registered in observable slot 0 and the image
 * source in slot 1, the reverse of the datasource row.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.DealerContactEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class DealerContactItemBindingImpl extends DealerContactItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final CheckableConstraintLayout root;
    /**
     * Bits: 1 contact replaced, 2 image source replaced, 4 to 256 one contact property each, 512
     * an image-source property, 1024 full refresh; invalidateAll replaces the starting -1.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DealerContactItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DealerContactItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings order: 0 root, 1 image, 2 nameText, 3 streetText, 4 phoneText, 5 cityText, 6
        // stateText; the 2 matches the two slots the setters register.
        super(bindingComponent, root, 2, (MaterialTextView) bindings[5], (ImageView) bindings[1], (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[4], (MaterialTextView) bindings[6], (MaterialTextView) bindings[3]);
        this.cityText.setTag(null);
        this.image.setTag(null);
        this.root = (CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        this.phoneText.setTag(null);
        this.stateText.setTag(null);
        this.streetText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops pending bits without loss, since every view mask includes 1024.
            this.dirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Two ids are accepted; others return false and leave the binding unchanged.
        boolean variableSet = true;
        if (161 == variableId) {
            setDealerContact((DealerContactEntry) variable);
        } else if (258 == variableId) {
            setImageSource((OrderRowLabels) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDealerContact(DealerContactEntry DealerContact) {
        // Contact property changes now reach onDealerContactChanged; bit 1 is in every contact
        // mask, so a new contact, or null, refreshes all six views, null leaving the texts null.
        updateRegistration(0, DealerContact);
        this.mDealerContact = DealerContact;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    public void setImageSource(OrderRowLabels ImageSource) {
        // Bit 2 lies only in image mask 1551, so a new image source reloads the image and leaves
        // the texts alone.
        updateRegistration(1, ImageSource);
        this.mImageSource = ImageSource;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onDealerContactChanged((DealerContactEntry) object, fieldId);
            case 1:
                return onImageSourceChanged((OrderRowLabels) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onDealerContactChanged(DealerContactEntry DealerContact, int fieldId) {
        // Traced through the masks, 126 and 179 reload the image, 154 sets the name, 225 the
        // street, 177 the phone, 32 the city and 219 the state; 0 acts like replacing the contact
        // and other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 154) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 225) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 177) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId != 219) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
    }

    private boolean onImageSourceChanged(OrderRowLabels ImageSource, int fieldId) {
        // 124 sets bit 512, found only in image mask 1551; 0 acts like replacing the image source,
        // and other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId != 124) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        String androidDatabindingCollectionsDynamicDealerContactgetNameOrTypeName;
        String androidDatabindingCollectionsDynamicDealerContactgetPhone1;
        String imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl;
        Drawable imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder;
        String stateTextAndroidDatabindingCollectionsDynamicDealerContactgetState;
        long dirtyFlags2;
        String streetTextAndroidDatabindingCollectionsDynamicDealerContactgetStreet;
        String cityTextAndroidDatabindingCollectionsDynamicDealerContactgetCity;
        ImageResizer imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource = null;
        synchronized (this) {
            // Zeroed under the lock, so bits set while views are written survive to the next pass.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DealerContactEntry DealerContact = this.mDealerContact;
        OrderRowLabels ImageSource = this.mImageSource;
        // 2047 covers all eleven bits. Example: property 177 sets 64; of the view masks only 1089
        // holds 64, so getPhone1 is the only getter called and phoneText the only view written.
        if ((dirtyFlags2 & 2047) != 0) {
            if ((dirtyFlags2 & 1153) == 0 || DealerContact == null) {
                cityTextAndroidDatabindingCollectionsDynamicDealerContactgetCity = null;
            } else {
                cityTextAndroidDatabindingCollectionsDynamicDealerContactgetCity = DealerContact.getCity();
            }
            if ((dirtyFlags2 & 1057) == 0 || DealerContact == null) {
                streetTextAndroidDatabindingCollectionsDynamicDealerContactgetStreet = null;
            } else {
                streetTextAndroidDatabindingCollectionsDynamicDealerContactgetStreet = DealerContact.getStreet();
            }
            if ((dirtyFlags2 & 1281) == 0 || DealerContact == null) {
                stateTextAndroidDatabindingCollectionsDynamicDealerContactgetState = null;
            } else {
                stateTextAndroidDatabindingCollectionsDynamicDealerContactgetState = DealerContact.getState();
            }
            // The contact's URL and placeholder are fetched even when only the image source
            // changed, because loadImage takes all three together.
            if ((dirtyFlags2 & 1551) == 0 || DealerContact == null) {
                imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = null;
                imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = null;
            } else {
                imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = DealerContact.getImageUrl();
                imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = DealerContact.getPlaceholder();
            }
            if ((dirtyFlags2 & 1041) == 0 || DealerContact == null) {
                androidDatabindingCollectionsDynamicDealerContactgetNameOrTypeName = null;
            } else {
                androidDatabindingCollectionsDynamicDealerContactgetNameOrTypeName = DealerContact.getNameOrTypeName();
            }
            if ((dirtyFlags2 & 1089) == 0 || DealerContact == null) {
                androidDatabindingCollectionsDynamicDealerContactgetPhone1 = null;
            } else {
                androidDatabindingCollectionsDynamicDealerContactgetPhone1 = DealerContact.getPhone1();
            }
        } else {
            // Reached only with a zero mask, so none of the writes below run.
            cityTextAndroidDatabindingCollectionsDynamicDealerContactgetCity = null;
            streetTextAndroidDatabindingCollectionsDynamicDealerContactgetStreet = null;
            stateTextAndroidDatabindingCollectionsDynamicDealerContactgetState = null;
            androidDatabindingCollectionsDynamicDealerContactgetPhone1 = null;
            androidDatabindingCollectionsDynamicDealerContactgetNameOrTypeName = null;
            imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = null;
            imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = null;
        }
        // The image source is its own variable, so it is read outside the contact block; with none
        // set the argument stays null.
        if ((dirtyFlags2 & 1551) != 0 && ImageSource != null) {
            imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource = ImageSource.getSource();
        }
        if ((dirtyFlags2 & 1551) != 0) {
            // The size comes from the listitem_image_size dimension, read each time the image is
            // reloaded.
            BindingHelper.loadImage(this.image, imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource,
                    this.image.getResources().getDimension(R.dimen.listitem_image_size),
                    imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl, true, imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder, null);
        }
        if ((dirtyFlags2 & 1041) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text equals the current one.
            TextViewBindingAdapter.setText(this.nameText, androidDatabindingCollectionsDynamicDealerContactgetNameOrTypeName);
        }
        if ((dirtyFlags2 & 1089) != 0) {
            TextViewBindingAdapter.setText(this.phoneText, androidDatabindingCollectionsDynamicDealerContactgetPhone1);
        }
        if ((dirtyFlags2 & 1281) != 0) {
            TextViewBindingAdapter.setText(this.stateText, stateTextAndroidDatabindingCollectionsDynamicDealerContactgetState);
        }
        if ((dirtyFlags2 & 1057) != 0) {
            TextViewBindingAdapter.setText(this.streetText, streetTextAndroidDatabindingCollectionsDynamicDealerContactgetStreet);
        }
        if ((dirtyFlags2 & 1153) != 0) {
            TextViewBindingAdapter.setText(this.cityText, cityTextAndroidDatabindingCollectionsDynamicDealerContactgetCity);
        }
    }
}
