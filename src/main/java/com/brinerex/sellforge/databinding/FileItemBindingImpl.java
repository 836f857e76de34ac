/*
 * Binds a FileEntry and an OrderRowLabels to a row made of a CheckableConstraintLayout and a
 * thumbnail. The two setters and the observable callbacks do no view work. They OR bits into the
 * shared mDirtyFlags mask under the object lock and ask for a rebind. executeBindings then takes
 * and clears the mask, and refreshes only the views whose bits are set: the thumbnail drawable, an
 * image loaded through BindingHelper, and the row background colour. invalidateAll sets bit 0x40,
 * which every mask includes, so the first pass refreshes everything.
 */
package com.brinerex.sellforge.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.brinerex.materialwidgets.view.CheckableConstraintLayout;
import com.brinerex.sellforge.R;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.reports_ok.BindingHelper;
import com.brinerex.sellforge.utils.bitmap.ImageResizer;

public class FileItemBindingImpl extends FileItemBinding {

    /**
     * With no included layouts and no id-only views, mapBindings can locate the two bound views
     * only through their layout tags.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewsWithIds = null;
    private final CheckableConstraintLayout mboundView0;
    /**
     * Starts with every bit set, but the constructor's final invalidateAll replaces it with 0x40
     * before any pass reads it.
     */
    private long mDirtyFlags = -1L;

    public FileItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills an array of two slots. Index 0 is the root layout
        // and index 1 is the thumbnail, and the private constructor casts both.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds));
    }

    private FileItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2,
                (ImageView) bindings[1]
        );
        // Clears the tag that was only needed to find this view while the bindings array was
        // built.
        this.thumbnail.setTag(null);
        this.mboundView0 = (CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass writes defaults even if no variable has been
        // set yet.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x40 lies inside 0x7f, 0x73, 0x45 and 0x49, so this one bit
            // forces all three view updates on the next pass.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including a lone 0x40 left after construction, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 161 and 258 belong to this layout. Any other id returns false, so the caller
        // can see that the variable was not accepted.
        if (161 == variableId) {
            setFileEntry((FileEntry) variable);
        } else if (258 == variableId) {
            setItemModel((OrderRowLabels) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setFileEntry(FileEntry fileEntry) {
        // Moves the change listener onto the new entry under slot 0, which is how its property
        // changes later reach onFieldChange with localFieldId 0.
        updateRegistration(0, fileEntry);
        this.fileEntry = fileEntry;
        synchronized (this) {
            // Bit 0x1 is in all three masks in executeBindings, so a new entry, or null, refreshes
            // the image, the loaded thumbnail and the background.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        // Only schedules a pass, so setting both variables back to back still leads to one
        // executeBindings run.
        super.requestRebind();
    }

    public void setItemModel(OrderRowLabels itemModel) {
        updateRegistration(1, itemModel);
        this.itemModel = itemModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(258);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls in the setters. Slot 0 is the file entry
        // and slot 1 is the item model, and any other slot is ignored.
        switch (localFieldId) {
            case 0:
                return onFileEntryChange((FileEntry) object, fieldId);
            case 1:
                return onItemModelChange((OrderRowLabels) object, fieldId);
        }
        return false;
    }

    private boolean onFileEntryChange(FileEntry FileEntry, int fieldId) {
        // Field id 0 sets the same bit as setFileEntry, so it rereads every fileEntry property.
        // Each later branch sets one narrower bit. Returning true makes the base class schedule a
        // rebind, while an unlisted id returns false and changes nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onItemModelChange(OrderRowLabels OrderRowLabels, int fieldId) {
        // Apart from the whole-object id 0, only id 124 counts here, marking bit 0x20, which feeds
        // just the loadImage call.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 124) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is snapshotted and cleared under the lock. A change that arrives while views
        // are being written sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FileEntry fileEntry = this.fileEntry;
        String fileEntryFullName = null;
        Drawable fileEntryImage = null;
        int fileEntryBackgroundColor = 0;
        OrderRowLabels itemModel = this.itemModel;
        ImageResizer itemModelSource = null;
        Drawable fileSourceDrawable = null;

        // 0x7f covers all seven bits. The getter block runs only when some bit is set, and its
        // reads leave null or 0 defaults when fileEntry is null.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x73 is 0x40, 0x20, 0x10, 0x2 and 0x1. A source change on the item model alone
            // (0x20) still rereads fullName here, because loadImage below needs both values.
            if ((dirtyFlags & 0x73L) != 0) {
                if (fileEntry != null) {
                    // read fileEntry.fullName
                    fileEntryFullName = fileEntry.getFullName();
                }
            }
            // 0x45 is invalidate, backgroundColor (0x4) and the whole entry. It is the same mask
            // that guards setBackground at the end.
            if ((dirtyFlags & 0x45L) != 0) {
                if (fileEntry != null) {
                    // read fileEntry.backgroundColor
                    fileEntryBackgroundColor = fileEntry.getBackgroundColor();
                }
            }
            // 0x49 matches the guard on setImageDrawable below, so the image is read only when it
            // will be written.
            if ((dirtyFlags & 0x49L) != 0) {
                if (fileEntry != null) {
                    // read fileEntry.image
                    fileEntryImage = fileEntry.getImage();
                }
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.thumbnail, fileEntryImage);
        }
        // Example: if only itemModel.source changes, dirtyFlags is 0x20. 0x20 & 0x73 is nonzero,
        // so this block runs, while 0x45 and 0x49 give zero and leave the background and drawable
        // alone.
        if ((dirtyFlags & 0x73L) != 0) {
            if (itemModel != null) {
                // read itemModel.source
                itemModelSource = itemModel.getSource();
            }
            // getDimension returns cellSize in pixels as a float. fileSourceDrawable stays null,
            // so both drawable arguments are null.
            BindingHelper.loadImage(this.thumbnail, itemModelSource, this.thumbnail.getResources().getDimension(R.dimen.cellSize), fileEntryFullName, false, fileSourceDrawable, fileSourceDrawable);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // With a null entry the colour stays 0, so the background becomes a transparent
            // ColorDrawable rather than keeping the old row's colour.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(fileEntryBackgroundColor));
        }
    }

    // flag mapping
    //   bit 0 flag 0 (0x1L)fileEntry._all
    //   bit 1 flag 1 (0x2L)itemModel._all
    //   bit 2 flag 2 (0x4L)fileEntry.backgroundColor
    //   bit 3 flag 3 (0x8L)fileEntry.image
    //   bit 4 flag 4 (0x10L)fileEntry.fullName
    //   bit 5 flag 5 (0x20L)itemModel.source
    //   bit 6 flag 6 (0x40L)null
}
