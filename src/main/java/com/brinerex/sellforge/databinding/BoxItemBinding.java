/*
 * Declares a box row's four views, a thumbnail, code text, box icon and name text, plus two
 * bindable slots, an OrderRowLabels and a BoxEntry, for a subclass to fill and bind. The view
 * fields are final and set once by the constructor from views the subclass has already found.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public abstract class BoxItemBinding extends ViewDataBinding {

    public final MaterialTextView codeText;

    public final ImageView boxIcon;

    public final MaterialTextView nameText;

    public final ImageView thumbnail;

    @Bindable
    protected OrderRowLabels itemInfo;

    @Bindable
    protected BoxEntry boxEntry;

    protected BoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView thumbnail, MaterialTextView codeText, ImageView boxIcon,
        MaterialTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.codeText = codeText;
        this.boxIcon = boxIcon;
        this.nameText = nameText;
    }
}
