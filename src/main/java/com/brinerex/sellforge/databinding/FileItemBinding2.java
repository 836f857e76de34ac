/*
 * Declares the image, name and size views of a file list row and the bindable FileEntry they show.
 * A subclass supplies the views and performs the binding, with no view model involved.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.sellforge.base.models.FileEntry;

public abstract class FileItemBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView image;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView name;
    @NonNull
    public final com.brinerex.materialwidgets.widget.MaterialTextView size;
    /**
     * Only the subclass setter writes this, and that setter also schedules the rebind that copies
     * the entry's values into the views.
     */
    @Bindable
    protected FileEntry mFile;

    protected FileItemBinding2(Object _bindingComponent, View _root,
                               int _localFieldCount, ImageView image,
                               com.brinerex.materialwidgets.widget.MaterialTextView name,
                               com.brinerex.materialwidgets.widget.MaterialTextView size) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.name = name;
        this.size = size;
    }

}
