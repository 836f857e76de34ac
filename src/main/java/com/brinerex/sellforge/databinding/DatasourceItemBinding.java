/*
 * Declares the eight public view slots and two bindable variables of a datasource list row. A
 * subclass hands in the views through the constructor and sets the variables through its own
 * setters, each of which asks for a rebind. Callers reach the row's views through the final
 * fields, while the variables stay protected.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.main.models.DatasourceEntry;

public abstract class DatasourceItemBinding extends ViewDataBinding {

    /**
     * mImageSource gives the source passed to the image loader; mDatasource feeds every text, the
     * image URL, the visibility and both button clicks.
     */
    @Bindable
    protected OrderRowLabels mImageSource;
    @Bindable
    protected DatasourceEntry mDatasource;
    public final ImageView imageView;
    public final MaterialTextView lastDownloadText;
    public final MaterialTextView nameText;
    public final MaterialTextView openedText;
    public final ImageView optionsButton;
    public final MaterialTextView pendingText;
    public final ImageView syncButton;
    public final MaterialTextView userText;

    protected DatasourceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView, MaterialTextView lastDownloadText, MaterialTextView nameText,
            MaterialTextView openedText, ImageView optionsButton, MaterialTextView pendingText,
            ImageView syncButton, MaterialTextView userText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.lastDownloadText = lastDownloadText;
        this.nameText = nameText;
        this.openedText = openedText;
        this.optionsButton = optionsButton;
        this.pendingText = pendingText;
        this.syncButton = syncButton;
        this.userText = userText;
    }
}
