/*
 * Drives a brand list row: it shows the brand entry's code and name (each with the utilities'
 * search text), its image loaded through the utilities' image loader, and its availability on the
 * name view. Setters and observed property changes only OR bits into mDirtyFlags and request a
 * rebind. executeBindings then snapshots and clears the bits under the lock, reads only the values
 * whose masks are hit, and updates only the matching views. The bits are 0x1 entry replaced, 0x2
 * utilities replaced, 0x4 to 0x40 single entry fields, 0x80 and 0x100 utilities fields, and 0x200
 * full invalidation.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.BrandEntry;

public class ListBrandsBindingImpl extends ListBrandsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final CheckableConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ListBrandsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings locates four views: index 0 is the root layout, 1 the image, 2 the code and 3
    // the name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ListBrandsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 2
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        );
    // The views have been located, so their lookup tags are cleared.
    this.code.setTag(null);
    this.image.setTag(null);
    this.mboundView0 = (CheckableConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x200 is in every view mask, so a full invalidation redraws code, image, availability
        // and name.
        mDirtyFlags = 0x200L;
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (137 == variableId) {
      setObj((BrandEntry) variable);
    }
    else if (11 == variableId) {
      setUtils((EntryUtils) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable BrandEntry Obj) {
    updateRegistration(0, Obj);
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(137);
    super.requestRebind();
  }

  @Override
  public void setUtils(@Nullable EntryUtils utils) {
    updateRegistration(1, utils);
    this.mUtils = utils;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onBrandEntryChanged((BrandEntry) object, fieldId);
      case 1 :
        return onBrandUtilsChanged((EntryUtils) object, fieldId);
    }
    return false;
  }

  private boolean onBrandEntryChanged(BrandEntry entry, int fieldId) {
    // Field 0 marks the whole entry; of the specific fields, 121 and 123 reach only the image
    // mask, 232 only the code, 104 only the name text and 80 only availability.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 121) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 123) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 232) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 104) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 80) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  private boolean onBrandUtilsChanged(EntryUtils utils, int fieldId) {
    // Field 0 marks the whole utilities object; field 18 reaches only the image mask, while 174
    // reaches both the code and the name text masks.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 18) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 174) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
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
    // Defaults used when the entry or utilities is null: false for availability and null for every
    // other value.
    boolean objAvailable = false;
    com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
    java.lang.String objCode = null;
    java.lang.String objImageUrl = null;
    java.lang.String objName = null;
    android.graphics.drawable.Drawable objPlaceholder = null;
    java.lang.String utilsSearchText = null;
    com.brinerex.sellforge.maintenance.models.BrandEntry obj = mObj;
    com.brinerex.sellforge.utils.bitmap.ImageResizer utilsImageLoader = null;

    // 0x3ff is every bit, so any pending flag enters this block; each read below is gated by the
    // mask of the view that uses it.
    if ((dirtyFlags & 0x3ffL) != 0) {

        // 0x241 is 0x200|0x40|0x1, so availability is read only on invalidation, field 80 or a new
        // entry.
        if (((dirtyFlags & 0x241L) != 0)) {
                if (obj != null) {
                    // read obj.available
                    objAvailable = obj.getAvailable();
                }
        }
        if (((dirtyFlags & 0x313L) != 0)) {

                if (obj != null) {
                    // read obj.code
                    objCode = obj.getCode();
                }
        }
        // 0x28f is 0x200|0x80|0x8|0x4|0x2|0x1, the image mask; the placeholder below uses the same
        // mask because loadImage needs both values together.
        if (((dirtyFlags & 0x28fL) != 0)) {

                if (obj != null) {
                    // read obj.imageUrl
                    objImageUrl = obj.getImageUrl();
                }
        }
        if (((dirtyFlags & 0x323L) != 0)) {

                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
        }
        if (((dirtyFlags & 0x28fL) != 0)) {

                if (obj != null) {
                    // read obj.placeholder
                    objPlaceholder = obj.getPlaceholder();
                }
        }
    }
    // 0x3bf is every bit except 0x40, so a change to availability alone skips reading the
    // utilities.
    if ((dirtyFlags & 0x3bfL) != 0) {

        if (((dirtyFlags & 0x28fL) != 0)) {
                if (utils != null) {
                    // read utils.imageLoader
                    utilsImageLoader = utils.getImageLoader();
                }
        }
        // 0x333 is the union of the code mask 0x313 and the name mask 0x323, since both texts use
        // the search text.
        if (((dirtyFlags & 0x333L) != 0)) {
                if (utils != null) {
                    // read utils.searchText
                    utilsSearchText = utils.getSearchText();
                }
        }
    }
    if ((dirtyFlags & 0x313L) != 0) {

        com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.code, null, null, utilsSearchText, objCode);
    }
    // Example: entry field 121 changes, giving flags 0x4; 0x4 & 0x28f is nonzero, so the image
    // reloads, while 0x313, 0x241 and 0x323 each give 0, leaving code, availability and name
    // untouched.
    if ((dirtyFlags & 0x28fL) != 0) {

        // The size comes from the listitem_image_size dimension, which getDimension returns in
        // pixels; the image URL and placeholder come from the entry.
        com.brinerex.sellforge.reports_ok.BindingHelper.loadImage(this.image, utilsImageLoader, this.image.getResources().getDimension(R.dimen.listitem_image_size), objImageUrl, false, objPlaceholder, null);
    }
    if ((dirtyFlags & 0x241L) != 0) {

        // A null entry leaves objAvailable false.
        this.name.setAvailable(objAvailable);
    }
    if ((dirtyFlags & 0x323L) != 0) {

        // Both text setters share utilsSearchText, which is why the name and code masks each
        // include utilities bits 0x2 and 0x100.
        com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
    }
  }
}
