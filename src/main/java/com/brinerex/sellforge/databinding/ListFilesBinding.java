/*
 * Binds one file row from a single FileEntry. The entry's background colour and image go onto the
 * image view, and its name and size onto two text views. setFile and setVariable store the entry,
 * register it for property callbacks and mark it dirty, and onFileChanged maps each watched
 * property to its own bit in mDirtyFlags. executeBindings snapshots and clears the bits, then
 * calls only the getters and standard binding adapters those bits select. No view model or helper
 * class is involved; the text goes straight to TextViewBindingAdapter.
 */
package com.brinerex.sellforge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.FileEntry;

public class ListFilesBinding extends FileItemBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is located by id; all four slots come from the layout.
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final com.brinerex.materialwidgets.view.CheckableConstraintLayout mboundView0;

    public ListFilesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots: 0 root layout, 1 image, 2 name, 3 size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListFilesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed object: the file, in registration slot 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[2]
                , (com.brinerex.materialwidgets.widget.MaterialTextView) bindings[3]
        );
        this.image.setTag(null);
        this.mboundView0 = (com.brinerex.materialwidgets.view.CheckableConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in all four write masks, so a full refresh sets background, image, name and
            // size.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 161 is the bound entry variable
        if (161 == variableId) {
            setFile((FileEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFile(@Nullable FileEntry File) {
        // Listens on the new entry and drops the previous one, so its callbacks reach
        // onFieldChange case 0.
        updateRegistration(0, File);
        this.mFile = File;
        synchronized (this) {
            // 0x1 is in all four write masks, so a new entry, or null, rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(161);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onFileChanged((FileEntry) object, fieldId);
        }
        return false;
    }

    private boolean onFileChanged(FileEntry File, int fieldId) {
        // fieldId 0, meaning every property changed, is handled like a new entry.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 12) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 123) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 153) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 215) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and clear under one lock keep any bit set during the pass for the next
            // one.
            mDirtyFlags = 0;
        }
        int fileBackgroundColor = 0;
        java.lang.String fileSize = null;
        android.graphics.drawable.Drawable fileImage = null;
        java.lang.String fileName = null;
        com.brinerex.sellforge.base.models.FileEntry file = mFile;

        // 0x3f covers every bit; each inner mask equals the write mask of the view that uses the
        // value.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0) {
                if (file != null) {
                    // With no file bound the colour stays 0, which convertColorToDrawable turns
                    // into a fully transparent colour drawable.
                    fileBackgroundColor = file.getBackgroundColor();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (file != null) {
                    fileSize = file.getSize();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (file != null) {
                    fileImage = file.getImage();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (file != null) {
                    fileName = file.getName();
                }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // Background and image drawable are separate properties of the same image view, so the
            // colour sits behind the image, and each one is refreshed by its own bit.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.image, androidx.databinding.adapters.Converters.convertColorToDrawable(fileBackgroundColor));
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // Example: an image change sets 0x4. Since 0x4 & 0x25 is nonzero, only
            // setImageDrawable runs; 0x4 & 0x23, 0x4 & 0x29 and 0x4 & 0x31 are all zero.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, fileImage);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // A null name or size, as with no file bound, is passed through to the text view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, fileName);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.size, fileSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
