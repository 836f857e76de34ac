/*
 * Declares a compact box row with an icon and a name text, plus bindable OrderRowLabels and
 * BoxEntry slots for a subclass to bind. The two view fields are final and supplied once by the
 * subclass constructor.
 */
package com.brinerex.sellforge.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.brinerex.materialwidgets.widget.MaterialTextView;
import com.brinerex.sellforge.base.models.OrderRowLabels;
import com.brinerex.sellforge.maintenance.models.BoxEntry;

public abstract class BoxSummaryBinding extends ViewDataBinding {

    public final ImageView icon;

    public final MaterialTextView nameText;

    @Bindable
    protected OrderRowLabels itemInfo;

    @Bindable
    protected BoxEntry boxEntry;

    protected BoxSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, MaterialTextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.nameText = nameText;
    }
}
