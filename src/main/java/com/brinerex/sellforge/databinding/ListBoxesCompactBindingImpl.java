/*
 * Drives the compact box row: it shows the box entry's drawable in the image and the entry name,
 * together with the utilities' search text, in the name view. Setters and observed property
 * changes only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock and refreshes only the views whose masks they hit. The bits are
 * 0x1 entry replaced, 0x2 utilities replaced, 0x4 and 0x8 entry fields 17 and 104, 0x10 utilities
 * field 174, and 0x20 full invalidation.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.base.models.EntryUtils;
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public class ListBoxesCompactBindingImpl extends ListBoxesCompactBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final CheckableConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ListBoxesCompactBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings locates three views: index 0 is the root layout, 1 the image and 2 the name.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ListBoxesCompactBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two local field slots: 0 watches the entry and 1 the utilities, matching the
    // updateRegistration calls and the onFieldChange cases.
    super(bindingComponent, root, 2
        , (android.widget.ImageView) bindings[1]
        , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
        );
    this.image.setTag(null);
    this.mboundView0 = (CheckableConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    // Marks everything pending so the first pass fills both views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is in both view masks, so a full invalidation refreshes the image and the name even
        // when no variable changed.
        mDirtyFlags = 0x20L;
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
    // Any other id returns false, telling the caller this layout has no such variable.
    if (137 == variableId) {
      setObj((BoxEntry) variable);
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
  public void setObj(@Nullable BoxEntry Obj) {
    // Moves the observer to the new entry, so its later property changes arrive in onFieldChange
    // as slot 0.
    updateRegistration(0, Obj);
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of this binding itself; requestRebind then schedules executeBindings
    // instead of running it now.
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
        return onBoxEntryChanged((BoxEntry) object, fieldId);
      case 1 :
        return onBoxUtilsChanged((EntryUtils) object, fieldId);
    }
    return false;
  }

  private boolean onBoxEntryChanged(BoxEntry entry, int fieldId) {
    // Field id 0 means every property changed, so it is treated the same as a new entry.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 104) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  private boolean onBoxUtilsChanged(EntryUtils utils, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 174) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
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
      // Clearing inside the lock means a change raised while this pass runs sets fresh bits for
      // the next pass rather than being lost.
      mDirtyFlags = 0;
    }
    com.brinerex.sellforge.maintenance.models.BoxEntry obj = mObj;
    com.brinerex.sellforge.base.models.EntryUtils utils = mUtils;
    java.lang.String objName = null;
    java.lang.String utilsSearchText = null;
    android.graphics.drawable.Drawable objDrawable = null;

    // 0x25 is 0x20|0x4|0x1 and drives the drawable; 0x3b is 0x20|0x10|0x8|0x2|0x1 and drives the
    // name text. If only utilities field 174 changed, the flags are 0x10: 0x10 & 0x25 is 0, so the
    // image is left alone, while 0x10 & 0x3b is nonzero, so the name is redrawn.
    if ((dirtyFlags & 0x3fL) != 0) {



        if (((dirtyFlags & 0x25L) != 0)) {
                // A null entry leaves the drawable null, which clears the image.
                if (obj != null) {
                    // read obj.drawable
                    objDrawable = obj.getDrawable();
                }
        }
        if (((dirtyFlags & 0x3bL) != 0)) {

                if (obj != null) {
                    // read obj.name
                    objName = obj.getName();
                }
        }
    }
    if ((dirtyFlags & 0x3bL) != 0) {

        if (utils != null) {
            // read utils.searchText
            utilsSearchText = utils.getSearchText();
        }
    }
    if ((dirtyFlags & 0x25L) != 0) {

        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, objDrawable);
    }
    if ((dirtyFlags & 0x3bL) != 0) {

        // A null entry or null utilities passes null for the name or the search text.
        com.brinerex.sellforge.reports_ok.BindingHelper.setText(this.name, null, null, utilsSearchText, objName);
    }
  }
}
