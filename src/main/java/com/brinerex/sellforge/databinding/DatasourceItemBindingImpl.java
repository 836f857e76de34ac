/*
 * Fills a datasource row from two observed objects, an entry and an image source, and keeps it
 * current through a bitmask of dirty flags. Each setter and each reported property change ORs in
 * one bit and asks for a rebind. executeBindings later takes the mask and clears it under the
 * lock, then calls only the getters whose bits are set and writes only the views whose masks
 * match. Bit 4096 means a full refresh and sits in every view mask, so invalidateAll, called last
 * in the constructor, fills every view and attaches the click listeners.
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
import com.brinerex.sellforge.generated.callback.OnClickListener;
import com.brinerex.sellforge.main.models.DatasourceEntry;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

/**
 * Row binding for a datasource entry that also serves as the click callback for the options and
 * sync buttons, telling them apart by the id given to each OnClickListener.
 */
public class DatasourceItemBindingImpl extends DatasourceItemBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * root is bindings slot 0 and is kept because the syncLabel view is looked up under it on each
     * pass that changes visibility.
     */
    private final CheckableConstraintLayout root;
    private final View.OnClickListener optionsClickListener;
    private final View.OnClickListener syncClickListener;
    /**
     * Bits: 1 image source replaced, 2 datasource replaced, 4 an image-source property, 8 to 2048
     * one datasource property each, 4096 full refresh; the constructor's invalidateAll replaces
     * the starting -1 with 4096.
     */
    private long dirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DatasourceItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private DatasourceItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings order: 0 root, 1 imageView, 2 optionsButton, 3 openedText, 4 pendingText, 5
        // nameText, 6 userText, 7 lastDownloadText, 8 syncButton; the 2 is the count of observable
        // slots, matching slots 0 and 1 used by the setters.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (MaterialTextView) bindings[7],
                (MaterialTextView) bindings[5], (MaterialTextView) bindings[3], (ImageView) bindings[2],
                (MaterialTextView) bindings[4], (ImageView) bindings[8], (MaterialTextView) bindings[6]);
        this.imageView.setTag(null);
        this.lastDownloadText.setTag(null);
        this.root = (CheckableConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.nameText.setTag(null);
        this.openedText.setTag(null);
        this.optionsButton.setTag(null);
        this.pendingText.setTag(null);
        this.syncButton.setTag(null);
        this.userText.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 here must match the cases in _internalCallbackOnClick, or a click reaches the
        // wrong handler.
        this.optionsClickListener = new OnClickListener(this, 1);
        this.syncClickListener = new OnClickListener(this, 2);
        // Runs last, after the click listeners exist, since the first pass attaches them under bit
        // 4096.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops pending bits without loss, because 4096 lies in every mask
            // executeBindings tests.
            this.dirtyFlags = 4096;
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
        // Any other id returns false and changes nothing; a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (258 == variableId) {
            setImageSource((OrderRowLabels) variable);
        } else if (161 == variableId) {
            setDatasource((DatasourceEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setImageSource(OrderRowLabels ImageSource) {
        // Slot 0 is watched from now on, so property changes on the new image source reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ImageSource);
        this.mImageSource = ImageSource;
        // Bit 1 lies in the image mask 4127 only, so a new image source reloads the image and
        // leaves every text as it is.
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(258);
        // requestRebind schedules executeBindings instead of running it here, so setting both
        // variables in a row leads to one pass.
        super.requestRebind();
    }

    public void setDatasource(DatasourceEntry Datasource) {
        updateRegistration(1, Datasource);
        this.mDatasource = Datasource;
        // Bit 2 is in every datasource mask; with null each getter is skipped and the views get
        // null text, color 0 and VISIBLE.
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; true means the change set a bit
        // and needs a rebind.
        switch (localFieldId) {
            case 0:
                return onImageSourceChanged((OrderRowLabels) object, fieldId);
            case 1:
                return onDatasourceChanged((DatasourceEntry) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onImageSourceChanged(OrderRowLabels ImageSource, int fieldId) {
        // fieldId 0 sets the same bit as replacing the object, 124 sets bit 4, found only in image
        // mask 4127, and any other id returns false without a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId != 124) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
    }

    private boolean onDatasourceChanged(DatasourceEntry Datasource, int fieldId) {
        // Each property id has its own bit, and each bit is in one view mask: 126 and 179 the
        // image, 162 opened, 175 pending, 153 name, 257 user, 80 visibility, 143 last download
        // text, 144 its color. For example 144 sets 2048, which of the view masks only 6146 holds,
        // so setTextColor is the only write.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 126) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 162) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 257) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 80) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 143) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId != 144) {
            return false;
        } else {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags2;
        String openedTextGetOpened;
        String pendingTextGetPending;
        Drawable imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder;
        int lastDownloadTextGetLastDownloadTextColor;
        String userTextGetUser;
        String lastDownloadTextGetLastDownload;
        String nameTextGetName;
        String imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl;
        ImageResizer imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource = null;
        int lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
        synchronized (this) {
            // Taking and zeroing the mask under the setters' lock keeps a bit set during the
            // writes below for the next pass.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Both variables are read once into locals, so one pass works from one pair even if a
        // setter runs meanwhile.
        OrderRowLabels ImageSource = this.mImageSource;
        DatasourceEntry Datasource = this.mDatasource;
        // Read whenever the image mask matches, whether or not a datasource is set; with no image
        // source the argument stays null.
        if ((dirtyFlags2 & 4127) != 0 && ImageSource != null) {
            imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource = ImageSource.getSource();
        }
        // 8191 covers bits 1 through 4096, so any pending bit enters here; each getter then runs
        // only if its own mask matches and the entry is not null, else its local holds null or 0.
        if ((dirtyFlags2 & 8191) != 0) {
            if ((dirtyFlags2 & 4162) == 0 || Datasource == null) {
                pendingTextGetPending = null;
            } else {
                pendingTextGetPending = Datasource.getPending();
            }
            if ((dirtyFlags2 & 4130) == 0 || Datasource == null) {
                openedTextGetOpened = null;
            } else {
                openedTextGetOpened = Datasource.getOpened();
            }
            if ((dirtyFlags2 & 6146) == 0 || Datasource == null) {
                lastDownloadTextGetLastDownloadTextColor = 0;
            } else {
                lastDownloadTextGetLastDownloadTextColor = Datasource.getLastDownloadTextColor();
            }
            if ((dirtyFlags2 & 5122) == 0 || Datasource == null) {
                lastDownloadTextGetLastDownload = null;
            } else {
                lastDownloadTextGetLastDownload = Datasource.getLastDownload();
            }
            // URL and placeholder are fetched together because the one loadImage call takes both
            // along with the image source.
            if ((dirtyFlags2 & 4127) == 0 || Datasource == null) {
                imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = null;
                imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = null;
            } else {
                imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = Datasource.getPlaceholder();
                imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = Datasource.getImageUrl();
            }
            if ((dirtyFlags2 & 4354) == 0 || Datasource == null) {
                userTextGetUser = null;
            } else {
                userTextGetUser = Datasource.getUser();
            }
            if ((dirtyFlags2 & 4226) == 0 || Datasource == null) {
                nameTextGetName = null;
            } else {
                nameTextGetName = Datasource.getName();
            }
            if ((dirtyFlags2 & 4610) != 0) {
                boolean androidDatabindingCollectionsDynamicDatasourceisDemoDatasource = false;
                if (Datasource != null) {
                    androidDatabindingCollectionsDynamicDatasourceisDemoDatasource = Datasource.isDemoDatasource();
                }
                if ((dirtyFlags2 & 4610) != 0) {
                    if (androidDatabindingCollectionsDynamicDatasourceisDemoDatasource) {
                        dirtyFlags2 |= 16384;
                    } else {
                        dirtyFlags2 |= 8192;
                    }
                }
                // These views are gone when the entry is the demo datasource
                if (androidDatabindingCollectionsDynamicDatasourceisDemoDatasource) {
                    // 8 is View.GONE; visibility stays 0 (VISIBLE) for any other datasource,
                    // and a null datasource counts as not demo.
                    lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE = 8;
                }
            } else {
                lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE = 0;
            }
        } else {
            // Reached only with a zero mask, so none of the writes below run.
            lastDownloadTextGetLastDownload = null;
            lastDownloadTextGetLastDownloadTextColor = 0;
            imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder = null;
            imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl = null;
            userTextGetUser = null;
            nameTextGetName = null;
            pendingTextGetPending = null;
            openedTextGetOpened = null;
        }
        if ((dirtyFlags2 & 4127) != 0) {
            // The size is read from the listitem_image_size dimension on every pass that reloads
            // the image.
            BindingHelper.loadImage(this.imageView, imageViewAndroidDatabindingCollectionsDynamicImageSourcegetSource,
                    this.imageView.getResources().getDimension(R.dimen.listitem_image_size),
                    imageViewAndroidDatabindingCollectionsDynamicDatasourcegetImageUrl, false, imageViewAndroidDatabindingCollectionsDynamicDrawableFromDatasourcegetPlaceholder, null);
        }
        if ((dirtyFlags2 & 5122) != 0) {
            // TextViewBindingAdapter.setText does nothing when the new text equals the current
            // one.
            TextViewBindingAdapter.setText(this.lastDownloadText, lastDownloadTextGetLastDownload);
        }
        if ((dirtyFlags2 & 6146) != 0) {
            this.lastDownloadText.setTextColor(lastDownloadTextGetLastDownloadTextColor);
        }
        // The last download text, sync button (with its word) and user text always share one
        // visibility value.
        if ((dirtyFlags2 & 4610) != 0) {
            this.lastDownloadText.setVisibility(lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.syncButton.setVisibility(lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE);
            // syncLabel has no field, so it is found with findViewById under root each time.
            this.root.findViewById(R.id.syncLabel).setVisibility(lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE);
            this.userText.setVisibility(lastDownloadTextAndroidViewViewGONEAndroidViewViewVISIBLE);
        }
        if ((dirtyFlags2 & 4226) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameTextGetName);
        }
        if ((dirtyFlags2 & 4130) != 0) {
            TextViewBindingAdapter.setText(this.openedText, openedTextGetOpened);
        }
        if ((dirtyFlags2 & 4096) != 0) {
            // Only a full refresh attaches the listeners; they read the entry at click time, so
            // replacing the entry needs no new listener.
            this.optionsButton.setOnClickListener(this.optionsClickListener);
            this.syncButton.setOnClickListener(this.syncClickListener);
        }
        if ((dirtyFlags2 & 4162) != 0) {
            TextViewBindingAdapter.setText(this.pendingText, pendingTextGetPending);
        }
        if ((dirtyFlags2 & 4354) != 0) {
            TextViewBindingAdapter.setText(this.userText, userTextGetUser);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int position, View view) {
        DatasourceEntry androidDatabindingCollectionsDynamicDatasource1 = null;
        boolean androidDatabindingCollectionsDynamicDatasource;
        // position is the id each OnClickListener was built with: 1 calls onOptionsClick, 2
        // onSyncClick, any other id nothing; with no entry bound the click is dropped.
        switch (position) {
            case 1:
                androidDatabindingCollectionsDynamicDatasource = this.mDatasource != null;
                if (this.mDatasource != null) {
                    androidDatabindingCollectionsDynamicDatasource1 = this.mDatasource;
                }
                if (androidDatabindingCollectionsDynamicDatasource) {
                    androidDatabindingCollectionsDynamicDatasource1.onOptionsClick(view);
                    return;
                }
                return;
            case 2:
                androidDatabindingCollectionsDynamicDatasource = this.mDatasource != null;
                if (this.mDatasource != null) {
                    androidDatabindingCollectionsDynamicDatasource1 = this.mDatasource;
                }
                if (androidDatabindingCollectionsDynamicDatasource) {
                    androidDatabindingCollectionsDynamicDatasource1.onSyncClick(view);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
